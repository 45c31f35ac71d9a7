package mobi.oneway.sdk.config;

import com.util.HttpUtil;

import java.io.File;

import mobi.oneway.sdk.core.ContextHolder;

/**
 * Where the ad page comes from and where its local copy is kept.
 */
public class SdkSettings {
  // When set, the page shipped in the app's assets is loaded instead of the ad server's.
  public static boolean useAssets = false;

  // The ad page on the ad server.
  public static String getServerUrl() {
    return HttpUtil.serverUrl("http://sdk.oneway.example/oneway/onewayAds.html");
  }

  // The local copy of the ad page, fetched from getServerUrl(), that the web view loads.
  public static String getBaseUrl() {
    return new File(ContextHolder.getContext().getFilesDir(), "onewayAds.html").getAbsolutePath();
  }
}
