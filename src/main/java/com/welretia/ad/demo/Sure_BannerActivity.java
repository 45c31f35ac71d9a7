/*
 * Banner test screen. One button asks ADManager for a banner in this activity with location "0".
 * The other opens Sure_BannerActivity1, which requests location "1", so two banner positions can
 * be tried on stacked screens.
 */
package com.welretia.ad.demo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.welretia.ad.ADManager;

public class Sure_BannerActivity extends Activity {

	private Button btnButton;
	
	
	private Button show_banner;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sure_banner);

			
		show_banner = (Button)findViewById(R.id.show_banner);
		btnButton = (Button) findViewById(R.id.button1);
		
		show_banner.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ADManager.getInstance().banner(Sure_BannerActivity.this, "0");
				
			}
		});
		
		btnButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Sure_BannerActivity.this,Sure_BannerActivity1.class);
				startActivity(i);
			}
		});
	}
}
