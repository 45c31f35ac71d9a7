package mobi.oneway.sdk.config;

/** The host's key (app id) and the bridge settings: the classes whose static methods the ad page may call. */
public class AppConfig {
  private static String appId;
  private final Class[] bridgeClasses;

  public AppConfig(String appId, Class... bridgeClasses) {
    // appId is static. Every new AppConfig replaces it for the whole process, including for older
    // instances.
    AppConfig.appId = appId;
    this.bridgeClasses = bridgeClasses;
  }

  public static String getAppId() {
    return appId;
  }

  public Class[] getBridgeClasses() {
    return bridgeClasses;
  }
}
