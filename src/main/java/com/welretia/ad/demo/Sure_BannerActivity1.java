/*
 * Second banner test screen. Its show button requests a banner with location "1", and button1
 * closes this screen.
 */
package com.welretia.ad.demo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.welretia.ad.ADManager;

public class Sure_BannerActivity1 extends Activity {

	private Button button1;
	
	private Button show_banner;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sure_banner1);

			
		show_banner = (Button)findViewById(R.id.show_banner);
		button1 = (Button) findViewById(R.id.button1);
		
		show_banner.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ADManager.getInstance().banner(Sure_BannerActivity1.this, "1");
				
			}
		});
		
		button1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Finishing returns to the activity that launched this one, Sure_BannerActivity in
				// this demo.
				Sure_BannerActivity1.this.finish();
			}
		});
	}
}
