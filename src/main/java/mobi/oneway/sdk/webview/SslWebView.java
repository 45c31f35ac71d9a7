package mobi.oneway.sdk.webview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

/** A web view that lets the user decide whether to open a page whose certificate fails. */
public class SslWebView extends WebView {

  public SslWebView(Context context) {
    super(context);
  }

  public void showSslErrorDialog(final SslErrorHandler handler) {
    // The dialog is built on the view's context, which must be an Activity for it to show. The
    // message asks whether to continue after the certificate check failed; the buttons are
    // Continue and Cancel.
    new AlertDialog.Builder(getContext())
        .setMessage("SSL证书验证失败，是否继续？")
        .setPositiveButton("继续", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            handler.proceed();
          }
        })
        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            handler.cancel();
          }
        })
        .show();
  }
}
