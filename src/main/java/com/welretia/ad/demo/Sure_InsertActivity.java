/*
 * Interstitial test screen whose single button asks ADManager to show an interstitial in this
 * activity. Nothing is requested until the button is pressed.
 */
package com.welretia.ad.demo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.welretia.ad.ADManager;

public class Sure_InsertActivity extends Activity {

	private Button show_insert;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sure_insert);

			
		show_insert = (Button)findViewById(R.id.show_insert);
		
		show_insert.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ADManager.getInstance().instl(Sure_InsertActivity.this);
				
			}
		});
	}
}
