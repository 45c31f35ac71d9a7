package mobi.oneway.sdk.bridge;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

import mobi.oneway.sdk.webview.WebLogger;

/** Passes the page's console lines to the log. */
public class BridgeChromeClient extends WebChromeClient {
  private final NativeBridge bridge;

  public BridgeChromeClient(NativeBridge bridge) {
    this.bridge = bridge;
  }

  @Override
  public boolean onConsoleMessage(ConsoleMessage message) {
    // Lines logged before onPageFinished get a "(loading) " prefix, so output from a page that is
    // still loading can be told apart.
    WebLogger.debug((bridge.isLoaded() ? "" : "(loading) ") + message.message());
    // Returning true marks the message as handled, so the WebView does not log it a second time.
    return true;
  }
}
