package mobi.oneway.sdk.bridge;

import java.util.ArrayList;

/** The answers to one batch of the page's calls: each item holds status, error and (callback id, values...). */
public class CallbackBatch {
  private final ArrayList items = new ArrayList();

  /**
   * error may be null. BridgeWebView always passes null here.
   */
  public void add(Invocation status, Enum error, Object... params) {
    ArrayList item = new ArrayList();
    item.add(status);
    item.add(error);
    // params is stored as a single element, so every item is exactly [status, error, params[]].
    item.add(params);
    items.add(item);
  }

  public ArrayList getItems() {
    return items;
  }
}
