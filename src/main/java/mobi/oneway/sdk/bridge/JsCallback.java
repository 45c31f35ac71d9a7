package mobi.oneway.sdk.bridge;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicInteger;

/** A static method that receives the page's answer (status, values) to NativeBridge.invokeMethod. */
public class JsCallback {
  private static final AtomicInteger count = new AtomicInteger();
  /**
   * Ids count up from 1 across all callbacks in the process, so each one is unique until the int
   * wraps.
   */
  private final String id = String.valueOf(count.incrementAndGet());
  private final Method method;

  public JsCallback(Method method) {
    this.method = method;
  }

  public String getId() {
    return id;
  }

  public void invoke(Object... params) throws Exception {
    // The receiver is null, so the method must be static, or invoke throws NullPointerException.
    method.invoke(null, params);
  }
}
