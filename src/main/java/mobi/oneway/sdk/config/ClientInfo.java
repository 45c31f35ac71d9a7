package mobi.oneway.sdk.config;

import android.content.Context;

/** Who asks for the ad page: the host app's package and the SDK version. */
public class ClientInfo {
  /**
   * This goes to the page as the version query parameter.
   */
  private static final String VERSION = "1.0";
  private final String origin;

  public ClientInfo(Context context) {
    this.origin = context.getPackageName();
  }

  public String getOrigin() {
    return origin;
  }

  public String getVersion() {
    return VERSION;
  }
}
