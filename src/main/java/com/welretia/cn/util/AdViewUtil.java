package com.welretia.cn.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class AdViewUtil {
    private static final String TAG = "AdView";

    /**
     * The display scale factor widened to double, e.g. 2.0 on a 320 dpi screen.
     */
    public static double getDensity(Activity activity) {
        return activity.getResources().getDisplayMetrics().density;
    }

    /** Screen width in pixels. */
    public static int getDeviceWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static void logInfo(String msg) {
        Log.i(TAG, msg);
    }
}
