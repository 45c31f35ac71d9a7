package mobi.oneway.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.webkit.SslErrorHandler;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mobi.oneway.sdk.bridge.BridgeWebView;
import mobi.oneway.sdk.bridge.NativeBridge;
import mobi.oneway.sdk.config.SdkSettings;

import testsupport.TestSupport;

/**
 * Listener calls are recorded as strings in arrival order, so one string comparison checks which
 * callbacks came and in what order.
 */
@RunWith(RobolectricTestRunner.class)
public class OnewaySdkTest {
    private HttpServer server;
    private Activity activity;
    /**
     * The polling loop reads this list while the callbacks add to it, so the list is synchronized.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    private final OnewaySdkListener listener = new OnewaySdkListener() {
        public void onAdReady(String placementID) {
            events.add("ready:" + placementID);
        }

        public void onAdStart(String placementID) {
            events.add("start:" + placementID);
        }

        public void onAdFinish(String placementID, OnewayVideoFinishType finishType) {
            events.add("finish:" + placementID + ":" + finishType);
        }

        public void onSdkError(OnewaySdkError error, String message) {
            events.add("error:" + error);
        }
    };

    @Before
    public void setUp() throws Exception {
        server = TestSupport.serve(new File("stubs/data"));
        // Clearing the singleton makes init build a new bridge and web view. Otherwise the
        // previous test's view, with its URL already loaded, would satisfy the wait in init at
        // once.
        TestSupport.setStatic(NativeBridge.class, "instance", null);
        activity = Robolectric.setupActivity(Activity.class);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    // Inits the SDK and waits until the bridge's web view has been asked to load the page.
    private ShadowWebView init() throws Exception {
        OnewaySdk.init(activity, "key-1", listener);
        assertTrue(TestSupport.idleUntil(() -> NativeBridge.getInstance() != null
                && shadowOf(NativeBridge.getInstance().getWebView()).getLastLoadedUrl() != null));
        return shadowOf(NativeBridge.getInstance().getWebView());
    }

    // The web view finishes loading the page, which then calls the SDK as the placeholder page does.
    private ShadowWebView loadAndCall(String method, String params) throws Exception {
        ShadowWebView web = init();
        // Until onPageFinished runs, the bridge refuses calls (see callsRefusedBeforePageLoaded).
        // The invocation then follows the [[class, method, params, callbackId]] shape, and the
        // answer echoes callback id "7".
        web.getWebViewClient().onPageFinished(NativeBridge.getInstance().getWebView(), web.getLastLoadedUrl());
        ((BridgeWebView.JsInterface) web.getJavascriptInterface("webviewbridge")).handleInvocation(
                "[[\"Events\",\"" + method + "\"," + params + ",\"7\"]]");
        // idleUntil gives up after 30 s without failing, so every caller must pass a call that
        // makes the listener fire.
        TestSupport.idleUntil(() -> !events.isEmpty());
        // The answer to the page is posted to the main looper, so the looper must be idled before
        // the last evaluated script can be read.
        shadowOf(Looper.getMainLooper()).idle();
        return web;
    }

    @Test
    public void initLoadsFetchedPageAndReportsReady() throws Exception {
        ShadowWebView web = loadAndCall("onAdReady", "[\"video\"]");
        // The loaded URL is the fetched file's path plus query parameters; appId carries the key
        // given to init.
        assertEquals("file://" + SdkSettings.getBaseUrl() + "?platform=android&origin=com.welretia.ad.demo"
                + "&version=1.0&appId=key-1", web.getLastLoadedUrl());
        assertTrue(new File(SdkSettings.getBaseUrl()).length() > 0);
        assertEquals("[ready:video]", events.toString());
        assertEquals("javascript:window.nativebridge.handleCallback([[\"7\",\"OK\",[null]]]);",
                web.getLastEvaluatedJavascript());
    }

    @Test
    public void showAdVideoAsksPageToPlay() throws Exception {
        ShadowWebView web = loadAndCall("onAdReady", "[\"video\"]");
        OnewaySdk.showAdVideo(activity);
        shadowOf(Looper.getMainLooper()).idle();
        // Each invocation gets its own numeric id, so only the id's shape is matched.
        assertTrue(web.getLastEvaluatedJavascript(), web.getLastEvaluatedJavascript()
                .matches("javascript:window\\.nativebridge\\.handleInvocation\\(\\[\"ad\",\"show\",\"\\d+\"\\]\\);"));
    }

    @Test
    public void finishEventReachesListenerAsCompleted() throws Exception {
        loadAndCall("onAdFinish", "[\"video\",\"COMPLETED\"]");
        assertEquals("[finish:video:COMPLETED]", events.toString());
    }

    @Test
    public void callsRefusedBeforePageLoaded() throws Exception {
        ShadowWebView web = init();
        NativeBridge bridge = NativeBridge.getInstance();
        // Before the page has finished loading, both calls return false. showAdVideo reports
        // SHOW_ERROR to the listener and evaluates no script.
        assertFalse(bridge.sendEvent(OnewaySdkError.SHOW_ERROR, OnewayVideoFinishType.ERROR));
        assertFalse(bridge.invokeMethod("ad", "show", null));
        OnewaySdk.showAdVideo(activity);
        assertEquals("[error:SHOW_ERROR]", events.toString());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(web.getLastEvaluatedJavascript());
    }

    @Test
    public void sslErrorDialogButtonsProceedAndCancel() throws Exception {
        ShadowWebView web = init();
        SslErrorHandler handler = new SslErrorHandler() {
            public void proceed() {
                events.add("proceed");
            }

            public void cancel() {
                events.add("cancel");
            }
        };
        int[] buttons = {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE};
        for (int button : buttons) {
            // Each round raises a new SSL error, so the latest dialog belongs to that round. The
            // positive button must proceed and the negative must cancel, in that order.
            web.getWebViewClient().onReceivedSslError(NativeBridge.getInstance().getWebView(), handler, null);
            ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("[proceed, cancel]", events.toString());
    }
}
