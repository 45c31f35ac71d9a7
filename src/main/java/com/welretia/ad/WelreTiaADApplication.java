/*
 * Application subclass whose only addition is a debug log line, written after super has attached
 * the base context.
 */
package com.welretia.ad;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public class WelreTiaADApplication extends Application {
    private static final String TAG = WelreTiaADApplication.class.getSimpleName();

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Log.d(TAG, "Invoke SuperSDK attachBaseContext");
    }

}
