package mobi.oneway.sdk.webview;

import android.os.Build;

import mobi.oneway.sdk.util.Logger2;

class JsWebView$1 implements Runnable {
  final JsWebView val$webView;
  final String val$script;

  JsWebView$1(JsWebView jsWebView, String script) {
    this.val$webView = jsWebView;
    this.val$script = script;
  }

  @Override
  public void run() {
    if (Build.VERSION.SDK_INT >= 19) {
      try {
        this.val$webView.evaluateJavascript(this.val$script, null);
      } catch (Exception e) {
        Logger2.error("run js fail", e);
        this.val$webView.loadUrl(this.val$script);
      }
    } else {
      this.val$webView.loadUrl(this.val$script);
    }
  }
}
