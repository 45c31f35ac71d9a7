package mobi.oneway.sdk.webview;

import java.io.UnsupportedEncodingException;

import mobi.oneway.sdk.config.AppConfig;
import mobi.oneway.sdk.config.ClientInfo;
import mobi.oneway.sdk.config.SdkSettings;
import mobi.oneway.sdk.util.Logger2;
import mobi.oneway.sdk.util.QueryBuilder;

final class PageLoader$1 implements Runnable {
  final ClientInfo val$batch;

  PageLoader$1(ClientInfo batch) {
    this.val$batch = batch;
  }

  @Override
  public void run() {
    PageLoader loader = new PageLoader(this.val$batch, null);

    String url = "?platform=android";
    try {
      url = QueryBuilder.build(
          url,
          PageLoader.buildParam("origin", this.val$batch.getOrigin()),
          PageLoader.buildParam("version", this.val$batch.getVersion()),
          PageLoader.buildParam("appId", AppConfig.getAppId())
      );
    } catch (UnsupportedEncodingException e1) {
      e1.printStackTrace();
      Logger2.error("Unsupported charset when encoding origin url", e1);
    }

    String baseUrl;
    if (SdkSettings.useAssets) {
      baseUrl = "/android_asset/onewayAds.html";
    } else {
      baseUrl = SdkSettings.getBaseUrl();
    }
    loader.getWebView().loadUrl("file://" + baseUrl + url);
    PageLoader.finishLoad(loader);
  }
}
