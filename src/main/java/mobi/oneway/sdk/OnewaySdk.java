package mobi.oneway.sdk;

import android.app.Activity;

import org.json.JSONArray;

import mobi.oneway.sdk.bridge.NativeBridge;
import mobi.oneway.sdk.config.AppConfig;
import mobi.oneway.sdk.config.SdkSettings;
import mobi.oneway.sdk.core.ContextHolder;
import mobi.oneway.sdk.webview.PageLoader;
import mobi.oneway.sdk.webview.TaskRunner;

/**
 * Entry of the video SDK: init keeps the key and the listener and creates the bridge to the ad
 * page; showAdVideo asks the page to play.
 */
public class OnewaySdk {
    private static OnewaySdkListener listener;

    public static void init(Activity activity, String key, OnewaySdkListener listener) {
        // Static, so a second init replaces the listener for every Events callback.
        OnewaySdk.listener = listener;
        ContextHolder.setContext(activity);
        final AppConfig config = new AppConfig(key, Events.class);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // With useAssets set, the page is not fetched. Init fails if the page is neither
                // local nor fetched, or if the bridge cannot be created.
                if (!(SdkSettings.useAssets || PageLoader.fetch()) || !NativeBridge.createInstance(config)) {
                    TaskRunner.execute(new Runnable() {
                        @Override
                        public void run() {
                            OnewaySdk.listener.onSdkError(OnewaySdkError.INITIALIZE_FAILED, "ad page not ready");
                        }
                    });
                }
            }
        }).start();
    }

    public static void showAdVideo(Activity activity) {
        NativeBridge bridge = NativeBridge.getInstance();
        boolean asked = false;
        try {
            // The page's answer is routed to onShowResult. A missing bridge or a false result
            // counts as not asked.
            asked = bridge != null && bridge.invokeMethod("ad", "show",
                    Events.class.getMethod("onShowResult", String.class, JSONArray.class));
        } catch (NoSuchMethodException e) {
            // onShowResult is declared below with this signature, so this throws only if that
            // signature changes.
            throw new IllegalStateException(e);
        }
        if (!asked && listener != null) {
            listener.onSdkError(OnewaySdkError.SHOW_ERROR, "ad page not loaded");
        }
    }

    /** What the ad page calls through the bridge; each call reaches the listener on the main thread. */
    public static class Events {

        public static void onAdReady(String placementId) {
            // The bridge is marked ready before the listener is told.
            NativeBridge.getInstance().setReady(true);
            listener.onAdReady(placementId);
        }

        public static void onAdStart(String placementId) {
            listener.onAdStart(placementId);
        }

        public static void onAdFinish(String placementId, String finishType) {
            // valueOf throws IllegalArgumentException unless the text matches a constant's name
            // exactly; onSdkError below does the same.
            listener.onAdFinish(placementId, OnewayVideoFinishType.valueOf(finishType));
        }

        public static void onSdkError(String error, String message) {
            listener.onSdkError(OnewaySdkError.valueOf(error), message);
        }

        // The page's answer to showAdVideo: ERROR carries its message first.
        public static void onShowResult(String status, JSONArray params) {
            if ("ERROR".equals(status)) {
                // optString(0) gives "" when the array has no first element.
                listener.onSdkError(OnewaySdkError.SHOW_ERROR, params.optString(0));
            }
        }
    }
}
