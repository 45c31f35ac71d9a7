/*
 * Demo screen with four buttons. Insert and banner open their test activities, while share and
 * video call ADManager directly. onCreate registers a video result listener with ADManager that
 * only logs the result, and onDestroy hands the activity back to ADManager for release.
 */
package com.welretia.ad.demo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.welretia.ad.ADManager;
import com.welretia.ad.ADMultiInitException;
import com.welretia.ad.SuperADPayListener;

public class MainActivity extends Activity implements View.OnClickListener {

	private Button bt_insert,bt_banner,bt_share,bt_video;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		bt_insert = (Button) findViewById(R.id.bt_insert);
		bt_banner = (Button) findViewById(R.id.bt_banner);
		bt_share = (Button) findViewById(R.id.bt_share);
		bt_video = (Button) findViewById(R.id.bt_video);
		
		bt_insert.setOnClickListener(this);
		bt_banner.setOnClickListener(this);
		bt_share.setOnClickListener(this);
		bt_video.setOnClickListener(this);
		
		// An ADMultiInitException from initVedio is only printed, so the screen still opens when
		// registration fails.
		try {
			ADManager.getInstance().initVedio(this, new SuperADPayListener() {

				@Override
				public void payResult(boolean result, String failReason) {
					Log.d("MainActivity","result="+result);
				}
			});
		} catch (ADMultiInitException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		//到这声明周期结束了释放资源
		ADManager.getInstance().ondestroy(this);
	}
	
	@Override
	public void onClick(View v) {
		// Buttons are told apart by view id, and an unmatched id does nothing.
		if (v.getId() == R.id.bt_insert) {
			Intent i = new Intent(this, Sure_InsertActivity.class);
			startActivity(i);
		}else if (v.getId() == R.id.bt_banner) {
			Intent i = new Intent(this, Sure_BannerActivity.class);
			startActivity(i);
		}else if (v.getId() == R.id.bt_share) {
			ADManager.getInstance().share(this);
		}else if (v.getId() == R.id.bt_video) {
			ADManager.getInstance().video(this);
		}
	}
}
