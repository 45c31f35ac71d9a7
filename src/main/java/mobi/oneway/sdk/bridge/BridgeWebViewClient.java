package mobi.oneway.sdk.bridge;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import mobi.oneway.sdk.webview.SslWebView;
import mobi.oneway.sdk.webview.WebLogger;

/** Tells the bridge when its page has loaded, and asks the user about certificate errors. */
public class BridgeWebViewClient extends WebViewClient {
  private final NativeBridge bridge;

  public BridgeWebViewClient(NativeBridge bridge) {
    this.bridge = bridge;
  }

  @Override
  public void onPageFinished(WebView view, String url) {
    super.onPageFinished(view, url);
    // The bridge counts as loaded once a page finishes. BridgeChromeClient reads this flag for its
    // log prefix.
    bridge.setLoaded(true);
  }

  @Override
  public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
    // The cast means this client may only be set on an SslWebView; any other WebView throws
    // ClassCastException. The load waits until the user chooses proceed or cancel.
    WebLogger.warn("ssl error: " + error);
    ((SslWebView) view).showSslErrorDialog(handler);
  }
}
