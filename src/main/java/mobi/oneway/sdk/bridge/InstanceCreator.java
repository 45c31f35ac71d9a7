package mobi.oneway.sdk.bridge;

import mobi.oneway.sdk.config.AppConfig;
import mobi.oneway.sdk.config.ClientInfo;
import mobi.oneway.sdk.core.ContextHolder;
import mobi.oneway.sdk.webview.PageLoader;

/** Creates the bridge on the main thread and starts loading the ad page into it. */
public class InstanceCreator implements Runnable {
  private final AppConfig config;

  public InstanceCreator(AppConfig config) {
    this.config = config;
  }

  @Override
  public void run() {
    // The instance must be set before loading, because PageLoader takes its web view from
    // NativeBridge.getInstance().
    NativeBridge.setInstance(new NativeBridge(config));
    PageLoader.load(new ClientInfo(ContextHolder.getContext()));
  }
}
