package mobi.oneway.sdk.config;

/** The host's key (app id) and the bridge settings: the classes whose static methods the ad page may call. */
public class AppConfig {
  private static String appId;
  private final Class[] bridgeSettings;

  public AppConfig(String appId, Class... bridgeSettings) {
    AppConfig.appId = appId;
    this.bridgeSettings = bridgeSettings;
  }

  public static String getAppId() {
    return appId;
  }

  public Class[] getBridgeSettings() {
    return bridgeSettings;
  }
}
