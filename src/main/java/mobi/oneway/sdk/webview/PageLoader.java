package mobi.oneway.sdk.webview;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;

import mobi.oneway.sdk.bridge.BridgeWebView;
import mobi.oneway.sdk.bridge.NativeBridge;
import mobi.oneway.sdk.config.AppConfig;
import mobi.oneway.sdk.config.ClientInfo;
import mobi.oneway.sdk.config.SdkSettings;
import mobi.oneway.sdk.util.Closeables;
import mobi.oneway.sdk.util.Logger;
import mobi.oneway.sdk.util.QueryBuilder;

/** Loads the ad page, with the client's parameters, into the bridge's web view. */
public class PageLoader {
  private final ClientInfo clientInfo;
  private final BridgeWebView webView;

  // webView: the view to load into; null loads into the bridge's own.
  public PageLoader(ClientInfo clientInfo, BridgeWebView webView) {
    this.clientInfo = clientInfo;
    // When webView is null, NativeBridge's instance must already exist.
    this.webView = webView != null ? webView : NativeBridge.getInstance().getWebView();
  }

  public BridgeWebView getWebView() {
    return webView;
  }

  public static void load(final ClientInfo clientInfo) {
    TaskRunner.execute(new Runnable() {
      @Override
      public void run() {
        PageLoader loader = new PageLoader(clientInfo, null);

        // The query starts here so QueryBuilder can append with '&'. A null value, such as an
        // unset appId, is left out.
        String url = "?platform=android";
        try {
          url = QueryBuilder.build(
              url,
              PageLoader.buildParam("origin", clientInfo.getOrigin()),
              PageLoader.buildParam("version", clientInfo.getVersion()),
              PageLoader.buildParam("appId", AppConfig.getAppId())
          );
        } catch (UnsupportedEncodingException e) {
          // On failure the query stays "?platform=android", and the page still loads.
          e.printStackTrace();
          Logger.error("Unsupported charset when encoding origin url", e);
        }

        String baseUrl;
        if (SdkSettings.useAssets) {
          baseUrl = "/android_asset/onewayAds.html";
        } else {
          baseUrl = SdkSettings.getBaseUrl();
        }
        loader.getWebView().loadUrl("file://" + baseUrl + url);
        // This runs right after loading starts, not when the page finishes; the finished state
        // comes through onPageFinished.
        PageLoader.finishLoad(loader);
      }
    });
  }

  // Copies the ad page from the ad server to the file that the web view loads; off the main thread.
  public static boolean fetch() {
    InputStream in = null;
    OutputStream out = null;
    // This is blocking network and file I/O. On the main thread, Android throws
    // NetworkOnMainThreadException.
    try {
      in = new URL(SdkSettings.getServerUrl()).openStream();
      // The copy is overwritten in place. If the download breaks midway, the file holds a partial
      // page and false is returned.
      out = new FileOutputStream(SdkSettings.getBaseUrl());
      byte[] buffer = new byte[4096];
      int read;
      while ((read = in.read(buffer)) != -1) {
        out.write(buffer, 0, read);
      }
      return true;
    } catch (IOException e) {
      Logger.error("fetch ad page fail", e);
      return false;
    } finally {
      // Both streams are closed on every path, and either one may still be null.
      Closeables.closeAll(in, out);
    }
  }

  static String[] buildParam(String name, String value) {
    return new String[] {name, value};
  }

  // Records the page that the bridge now shows.
  static void finishLoad(PageLoader loader) {
    // pageUrl is a static field, so the last loader's page is the one recorded.
    NativeBridge.pageUrl = loader.getWebView().getUrl();
    WebLogger.debug("loading " + NativeBridge.pageUrl + " for " + loader.clientInfo.getOrigin());
  }
}
