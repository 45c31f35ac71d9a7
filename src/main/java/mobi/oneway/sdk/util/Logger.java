package mobi.oneway.sdk.util;

import android.util.Log;

public class Logger {
    /**
     * This tag is separate from WebLogger's, which covers page and bridge messages.
     */
    private static final String TAG = "OnewaySdk";

    public static void error(String message, Throwable thrown) {
        Log.e(TAG, message, thrown);
    }
}
