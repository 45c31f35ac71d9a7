package yw.mz.game.b.log;

import android.util.Log;

/**
 * The SDK's log: every line goes to the Android log under one tag.
 */
public class Debug {
    /**
     * All of the game SDK's lines share this one tag at debug level.
     */
    private static final String TAG = "MZSDK";

    public static void mPrintLog(String msg) {
        Log.d(TAG, msg);
    }
}
