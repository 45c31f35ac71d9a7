package mobi.oneway.sdk.webview;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class SslWebView$2 implements DialogInterface.OnClickListener {

  final SslWebView val$view;
  final SslErrorHandler val$handler;

  SslWebView$2(SslWebView sslWebView, SslErrorHandler sslErrorHandler) {
    this.val$view = sslWebView;
    this.val$handler = sslErrorHandler;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    this.val$handler.cancel();
  }
}
