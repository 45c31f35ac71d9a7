package mobi.oneway.sdk.webview;

import android.util.Log;

public class WebLogger {
  /**
   * This tag is separate from Logger's, so page and bridge lines can be filtered apart.
   */
  private static final String TAG = "OnewayWeb";

  public static void debug(String message) {
    Log.d(TAG, message);
  }

  public static void warn(String message) {
    Log.w(TAG, message);
  }

  public static void error(String message, Throwable thrown) {
    Log.e(TAG, message, thrown);
  }
}
