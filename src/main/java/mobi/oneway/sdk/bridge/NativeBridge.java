/*
 * Connects native code to a web page hosted in a BridgeWebView by running JavaScript calls on the
 * page's nativebridge object, and keeps one shared bridge in a static field. createInstance starts
 * construction on a TaskRunner task and then waits on a static ConditionVariable, which setReady
 * opens. sendEvent, invokeMethod and invokeBatchCallback each pack their arguments into a
 * JSONArray and pass it to callJs, but only after setLoaded(true). Callbacks registered by
 * invokeMethod stay in a map keyed by id until removeCallback.
 */
package mobi.oneway.sdk.bridge;

import android.os.ConditionVariable;
import android.os.Looper;
import android.webkit.WebViewClient;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

import mobi.oneway.sdk.config.AppConfig;
import mobi.oneway.sdk.core.ContextHolder;
import mobi.oneway.sdk.webview.TaskRunner;
import mobi.oneway.sdk.webview.WebLogger;

import org.json.JSONArray;

public class NativeBridge extends WebViewClient {
  private static NativeBridge instance;
  private AppConfig config;
  private boolean loaded = false;
  private BridgeWebView webView;
  /**
   * Maps callback id to the JsCallback registered by invokeMethod; reads, writes and removals all
   * lock on the map object itself.
   */
  private HashMap callbacks = new HashMap();
  private boolean ready = false;
  /**
   * Recreated by each createInstance call and opened by setReady, which wakes the thread waiting
   * in createInstance.
   */
  private static ConditionVariable readyCondition;
  public static String pageUrl = "";

  public NativeBridge() {

  }

  NativeBridge(AppConfig config) {
    this.setConfig(config);
    // Bridge classes are registered before the WebView is built, and both web clients receive this
    // bridge so page events can reach it.
    BridgeInitializer.init(this.getConfig().getBridgeClasses());
    this.webView = new BridgeWebView(ContextHolder.getContext());
    this.webView.setWebViewClient(new BridgeWebViewClient(this));
    this.webView.setWebChromeClient(new BridgeChromeClient(this));
  }

  private void callJs(String namespace, String functionName, JSONArray params) {
    // Example: namespace nativebridge, function handleEvent and params ["A",1] give
    // javascript:window.nativebridge.handleEvent(["A",1]); the params are inserted as JSON text,
    // so strings arrive quoted.
    String script = "javascript:window." + namespace + "." + functionName + "(" + params.toString() + ");";
    this.getWebView().execJs(script);
  }

  public static void setInstance(NativeBridge bridge) {
    instance = bridge;
  }

  // Blocks the calling thread for up to 60 seconds until the bridge reports ready.
  public static boolean createInstance(AppConfig config) {
    // Waiting on the main thread would block the looper that the WebView work needs, so such calls
    // are refused.
    if (Thread.currentThread().equals(Looper.getMainLooper().getThread())) {
      throw new IllegalThreadStateException("onewaysdk can't create from main thread!");
    } else {
      // The condition must exist before the task starts, because setReady opens whichever
      // condition this field holds.
      readyCondition = new ConditionVariable();
      TaskRunner.execute(new InstanceCreator(config));
      // Returns true once setReady opens the condition, or false after 60000 ms without it.
      return readyCondition.block(60000L);
    }
  }

  public static NativeBridge getInstance() {
    return instance;
  }

  public JsCallback getCallback(String id) {
    synchronized (callbacks) {
      return (JsCallback) callbacks.get(id);
    }
  }

  public void setConfig(AppConfig config) {
    this.config = config;
  }

  public void addCallback(JsCallback callback) {
    if (callbacks == null) {
      callbacks = new HashMap();
    }

    // The null check above runs outside the lock; only the put itself is guarded.
    synchronized (callbacks) {
      callbacks.put(callback.getId(), callback);
    }
  }

  public void setWebView(BridgeWebView webView) {
    this.webView = webView;
  }

  public void setLoaded(boolean loaded) {
    this.loaded = loaded;
  }

  public boolean isLoaded() {
    return loaded;
  }

  public boolean sendEvent(Enum category, Enum event, Object... params) {
    boolean result;

    // Events are dropped, not queued, until setLoaded(true) has been called.
    if (!isLoaded()) {
      WebLogger.warn("sendEvent fail: h5 is not loaded");
      result = false;
    } else {
      // Example: category FOO, event BAR and params (3, "x") give ["FOO","BAR",3,"x"] for
      // handleEvent.
      JSONArray data = new JSONArray();
      data.put(category.name());
      data.put(event.name());

      for (int index = 0; index < params.length; ++index) {
        data.put(params[index]);
      }

      try {
        this.callJs("nativebridge", "handleEvent", data);
        result = true;
      } catch (Exception e) {
        WebLogger.error("send event to h5 fail", e);
        result = false;
      }
    }

    return result;
  }

  public boolean invokeMethod(String category, String method, Method callback, Object... params) {
    boolean result;

    if (!isLoaded()) {
      WebLogger.warn("invokeMethod ignored because web app is not loaded");
      result = false;
    } else {
      JSONArray data = new JSONArray();
      data.put(category);
      data.put(method);
      // The third slot holds the new callback id or null, so the page finds params from index 3
      // on.
      if (callback != null) {
        JsCallback jsCallback = new JsCallback(callback);
        this.addCallback(jsCallback);
        data.put(jsCallback.getId());
      } else {
        data.put(null);
      }

      // Unlike sendEvent, a null varargs array is accepted here and adds nothing.
      if (params != null) {
        for (int index = 0; index < params.length; ++index) {
          data.put(params[index]);
        }
      }

      try {
        this.callJs("nativebridge", "handleInvocation", data);
        result = true;
      } catch (Exception e) {
        WebLogger.error("Error invoking javascript method", e);
        result = false;
      }
    }

    return result;
  }

  public boolean invokeBatchCallback(CallbackBatch batch) {
    boolean result;

    if (!isLoaded()) {
      WebLogger.warn("invokeBatchCallback ignored because web app is not loaded");
      result = false;
    } else {
      JSONArray responses = new JSONArray();
      // Each item is a three-element list: the Invocation, an error enum or null, and an Object[]
      // whose first element is the callback id.
      ArrayList list = batch.getItems();
      if (list != null && !list.isEmpty()) {
        Iterator iterator = list.iterator();

        while (iterator.hasNext()) {
          ArrayList batchItem = (ArrayList) iterator.next();
          Invocation invocation = (Invocation) batchItem.get(0);
          Enum error = (Enum) batchItem.get(1);
          Object[] realParams = (Object[]) batchItem.get(2);
          String callbackId = (String) realParams[0];
          // Example: params {"cb1", 7} with no error give the entry ["cb1", invocation text, [7]];
          // with error E, the values become ["E", 7].
          Object[] rest = Arrays.copyOfRange(realParams, 1, realParams.length);
          ArrayList item = new ArrayList();
          item.add(callbackId);
          item.add(invocation.toString());
          JSONArray values = new JSONArray();
          if (error != null) {
            values.put(error.name());
          }

          for (int index = 0; index < rest.length; ++index) {
            values.put(rest[index]);
          }

          item.add(values);
          JSONArray entry = new JSONArray();
          Iterator itemIterator = item.iterator();

          while (itemIterator.hasNext()) {
            entry.put(itemIterator.next());
          }

          responses.put(entry);
        }
      }

      // A null or empty item list still calls handleCallback, with [].
      try {
        this.callJs("nativebridge", "handleCallback", responses);
        result = true;
      } catch (Exception e) {
        WebLogger.error("Error while invoking batch response for WebView", e);
        result = false;
      }
    }

    return result;
  }

  public BridgeWebView getWebView() {
    return this.webView;
  }

  public void removeCallback(JsCallback callback) {
    if (callbacks != null) {
      synchronized (callbacks) {
        callbacks.remove(callback.getId());
      }
    }

  }

  /**
   * Opens readyCondition whatever the flag is, so passing false also wakes the waiter in
   * createInstance.
   */
  public void setReady(boolean ready) {
    this.ready = ready;
    readyCondition.open();
  }

  public AppConfig getConfig() {
    return config;
  }

}
