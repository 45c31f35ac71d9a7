package mobi.oneway.sdk.core;

import android.content.Context;

/** The context (the host's activity) that the SDK builds its web view and dialogs on. */
public class ContextHolder {
  private static Context context;

  public static Context getContext() {
    return context;
  }

  public static void setContext(Context context) {
    // The context is held in a static field, so it stays referenced until it is replaced.
    ContextHolder.context = context;
  }
}
