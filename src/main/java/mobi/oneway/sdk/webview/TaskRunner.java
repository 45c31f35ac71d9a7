package mobi.oneway.sdk.webview;

import android.os.Handler;
import android.os.Looper;

/** Runs the web view's work on the main thread, where a WebView must be used. */
public class TaskRunner {

  public static void execute(Runnable task) {
    // This always posts, even from the main thread, so the task runs later and never inline.
    new Handler(Looper.getMainLooper()).post(task);
  }
}
