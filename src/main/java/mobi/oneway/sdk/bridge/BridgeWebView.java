package mobi.oneway.sdk.bridge;

import android.content.Context;
import android.webkit.JavascriptInterface;

import org.json.JSONArray;
import org.json.JSONException;

import mobi.oneway.sdk.webview.JsWebView;
import mobi.oneway.sdk.webview.TaskRunner;
import mobi.oneway.sdk.webview.WebLogger;

/** The bridge's web view: scripts go in through execJs, the page's calls come out through "webviewbridge". */
public class BridgeWebView extends JsWebView {

  public BridgeWebView(Context context) {
    super(context);
    getSettings().setJavaScriptEnabled(true);
    // The page reaches JsInterface under the global name webviewbridge. Only methods marked
    // @JavascriptInterface are visible to it.
    addJavascriptInterface(new JsInterface(), "webviewbridge");
  }

  /** What the page calls; the work moves to the main thread. */
  public static class JsInterface {

    // calls: [[className, methodName, [params], callbackId], ...]; the answers go back as one batch.
    @JavascriptInterface
    public void handleInvocation(final String calls) {
      // JavascriptInterface methods run on a WebView background thread, so the work is posted to
      // the main thread.
      TaskRunner.execute(new Runnable() {
        @Override
        public void run() {
          // One batch answers every call in the string, so the page gets a single reply even when
          // some calls fail.
          CallbackBatch batch = new CallbackBatch();
          try {
            JSONArray list = new JSONArray(calls);
            for (int i = 0; i < list.length(); i++) {
              JSONArray call = list.getJSONArray(i);
              // Element 2 must be an array. If it is not, the JSONException ends the loop, and
              // only the answers gathered so far are sent.
              JSONArray params = call.getJSONArray(2);
              Object[] args = new Object[params.length()];
              for (int j = 0; j < args.length; j++) {
                // Values are passed on exactly as JSONArray.get returns them (Integer, String,
                // JSONObject, JSONObject.NULL and so on). The target method's parameter types must
                // accept them.
                args[j] = params.get(j);
              }
              try {
                batch.add(Invocation.OK, null, call.optString(3), BridgeInitializer.invoke(call.getString(0), call.getString(1), args));
              } catch (Exception e) {
                WebLogger.error("page call failed: " + call, e);
                // Method.invoke wraps the target's exception in InvocationTargetException, so its
                // cause is reported to the page when there is one.
                batch.add(Invocation.ERROR, null, call.optString(3), String.valueOf(e.getCause() != null ? e.getCause() : e));
              }
            }
          } catch (JSONException e) {
            WebLogger.error("bad page calls: " + calls, e);
          }
          // This is sent even after a parse error, so the page always receives an answer, even an
          // empty one.
          NativeBridge.getInstance().invokeBatchCallback(batch);
        }
      });
    }

    // The page's answer to NativeBridge.invokeMethod: params is a JSON array.
    @JavascriptInterface
    public void handleCallback(final String id, final String status, final String params) {
      TaskRunner.execute(new Runnable() {
        @Override
        public void run() {
          NativeBridge bridge = NativeBridge.getInstance();
          // Ids come from JsCallback. An unknown or already answered id is logged and dropped.
          JsCallback callback = bridge.getCallback(id);
          if (callback == null) {
            WebLogger.warn("no callback " + id);
            return;
          }
          // The callback is removed before it is invoked, so each one runs at most once, even if
          // it throws.
          bridge.removeCallback(callback);
          try {
            // Two arguments are passed, the status String and the parsed JSONArray, so the
            // callback method must take exactly those.
            callback.invoke(status, new JSONArray(params));
          } catch (Exception e) {
            WebLogger.error("callback " + id + " failed", e);
          }
        }
      });
    }
  }
}
