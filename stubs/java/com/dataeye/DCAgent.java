package com.dataeye;

import android.content.Context;
import android.util.Log;

/** Stand-in for the DataEye analytics agent: it logs each call. */
public class DCAgent {
    private static boolean debugMode;
    private static int reportMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void setReportMode(int mode) {
        reportMode = mode;
    }

    public static void initConfig(Context context, String appId, String channelId) {
        Log.i("DCAgent", "initConfig " + appId + "/" + channelId + ", report mode " + reportMode
                + (debugMode ? " (debug)" : ""));
    }

    public static void onResume(Context context) {
        Log.i("DCAgent", "onResume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        Log.i("DCAgent", "onPause " + context.getClass().getName());
    }
}
