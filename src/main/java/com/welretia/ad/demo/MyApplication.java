/*
 * Hands the base context to ADManager as soon as it is attached, before any activity is created.
 */
package com.welretia.ad.demo;

import android.app.Application;
import android.content.Context;

import com.welretia.ad.ADManager;

public class MyApplication extends Application{

	@Override
	public void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		ADManager.getInstance().applicationAttachBaseContext(base);
	}
}
