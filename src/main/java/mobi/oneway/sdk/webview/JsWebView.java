package mobi.oneway.sdk.webview;

import android.content.Context;
import android.os.Build;

import mobi.oneway.sdk.util.Logger;

/** A web view that runs scripts from any thread. */
public class JsWebView extends SslWebView {

  public JsWebView(Context context) {
    super(context);
  }

  public void execJs(final String script) {
    TaskRunner.execute(new Runnable() {
      @Override
      public void run() {
        // evaluateJavascript exists from API 19 (KITKAT). Older versions hand the script to
        // loadUrl.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
          try {
            evaluateJavascript(script, null);
          } catch (Exception e) {
            Logger.error("run js fail", e);
            // The fallback runs the script only if it is written as a javascript: URL.
            loadUrl(script);
          }
        } else {
          loadUrl(script);
        }
      }
    });
  }
}
