package com.welretia.ad.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.fenrono.AppCheckRequester;
import com.fenrono.Manager;
import com.fenrono.ads.base.AdManager;
import com.sun.net.httpserver.HttpServer;
import com.unity3d.player.UnityPlayer;
import com.welretia.ad.ADManager;
import com.welretia.ad.ADMultiInitException;
import com.welretia.ad.ADTools;
import com.welretia.ad.Loader.ADViewLoader;
import mobi.oneway.sdk.bridge.NativeBridge;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

import start.AppHost;
import testsupport.TestSupport;

/** The demo app as it starts, with the AD (com.welretia.cn, mobi.oneway.sdk) and BD (com.fenrono) loaders. */
@RunWith(RobolectricTestRunner.class)
public class DemoAppTest {
    private HttpServer server;
    private final AppHost host = new AppHost();

    /**
     * Each loader keeps static singletons and init flags. All of them are reset so every test
     * starts as a fresh process would, whichever test ran before it.
     */
    @Before
    public void setUp() throws Exception {
        server = TestSupport.serve(new File("stubs/data"));
        TestSupport.setStatic(ADManager.class, "instance", null);
        TestSupport.setStatic(Manager.class, "initialized", false);
        TestSupport.setStatic(AppCheckRequester.class, "instance", null);
        TestSupport.setStatic(AdManager.class, "instance", null);
        TestSupport.setStatic(AdManager.class, "initialized", false);
        TestSupport.setStatic(NativeBridge.class, "instance", null);
    }

    @After
    public void tearDown() {
        // A zero delay stops the stub server at once, so the next test can serve stubs/data again.
        server.stop(0);
    }

    /**
     * This waits up to 20000 ms for the launch, then 1000 ms more so the spread or splash screen
     * can close. MainActivity must be on top when it returns.
     */
    private void start(String loader) throws Exception {
        host.setLoader(loader);
        host.launch();
        host.idleUntilLaunched(20000);
        host.idle(1000);
        assertEquals(MainActivity.class, host.top().getClass());
    }

    /**
     * This is a substring match over every message logged under the tag. It returns false when the
     * tag has no messages.
     */
    private static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) return true;
        }
        return false;
    }

    /**
     * The banner is found by the view tag ADTools.getKey(activity) under the content view. Only
     * the vertical part of the gravity is kept, so TOP and BOTTOM compare equal whatever the
     * horizontal bits are.
     */
    private int bannerGravity() {
        View banner = host.top().findViewById(android.R.id.content).findViewWithTag(ADTools.getKey(host.top()));
        return ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity & Gravity.VERTICAL_GRAVITY_MASK;
    }

    @Test
    public void adLaunchShowsSpreadThenMainActivity() throws Exception {
        start("AD");
        assertTrue(logged("ADViewLoader", "AdViewSpreadManager:onAdClose"));
        // The launch has already initialised ADManager, so both init and initVedio must throw
        // ADMultiInitException. fail is reached only if one of them returns normally.
        for (boolean video : new boolean[]{false, true}) {
            try {
                if (video) ADManager.getInstance().initVedio(host.top(), null);
                else ADManager.getInstance().init(host.top());
                fail("a second init must throw");
            } catch (ADMultiInitException expected) {
            }
        }
    }

    @Test
    public void adInsertAndBannersFromMainActivity() throws Exception {
        start("AD");
        host.click("bt_insert");
        host.idle(500);
        host.click("show_insert");
        host.idle(500);
        assertEquals(Sure_InsertActivity.class, host.top().getClass());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        host.click("bt_banner");
        host.idle(500);
        host.click("show_banner");
        host.idle(500);
        // On the first screen the banner sits at the top. After button1 the next screen places it
        // at the bottom.
        assertEquals(Gravity.TOP, bannerGravity());
        host.click("button1");
        host.idle(500);
        host.click("show_banner");
        host.idle(500);
        assertEquals(Sure_BannerActivity1.class, host.top().getClass());
        assertEquals(Gravity.BOTTOM, bannerGravity());
    }

    @Test
    public void adVideoPaysAndDestroyRemovesBanner() throws Exception {
        start("AD");
        host.click("bt_video");
        host.idle(500);
        assertTrue(logged("MainActivity", "result=true"));
        Activity main = host.top();
        ADManager.getInstance().banner(main, "1");
        host.idle(200);
        View content = main.findViewById(android.R.id.content);
        assertTrue(content.findViewWithTag(ADTools.getKey(main)) != null);
        // content is taken before finish() so the same view tree can be searched afterwards.
        // Finishing the activity must remove the banner carrying its key.
        main.finish();
        host.idle(200);
        assertEquals(null, content.findViewWithTag(ADTools.getKey(main)));
    }

    @Test
    public void unityVideoResultReachesUnityAsJson() throws Exception {
        host.setLoader("AD");
        Activity game = Robolectric.setupActivity(Activity.class);
        ADManager.getInstance().init(game);
        new ADViewLoader().initVedioForUnity(game, "GameObject");
        // This polls up to 100 times with 100 ms of idling each, about 10 s in all, until the
        // video placement reports ready. Calling video() before that would not reach onAdFinish.
        for (int i = 0; i < 100 && !logged("ADViewLoader", "onAdReady placementID = video"); i++) {
            host.idle(100);
        }
        ADManager.getInstance().video(game);
        host.idle(500);
        // The pay result reaches Unity as "object.method: json", with result and failReason
        // fields.
        assertTrue(UnityPlayer.messages.contains(
                "GameObject.payResult: {\"result\":true,\"failReason\":\"onAdFinish\"}"));
    }

    @Test
    public void bdLaunchShowsSplashOnceStartedThenAdsStayOnTheirScreens() throws Exception {
        start("BD");
        assertTrue(logged("BDViewLoader", "广告回调结果: Splash|onADExposure"));
        assertTrue(logged("BDViewLoader", "广告回调结果: Splash|onADClosed"));
        host.click("bt_insert");
        host.idle(500);
        // The first show loads the interstitial for this screen; the second shows it.
        host.click("show_insert");
        host.idle(1000);
        host.click("show_insert");
        host.idle(1000);
        assertTrue(logged("BDViewLoader", "广告回调结果: Insert|onADOpened"));
        assertEquals(Sure_InsertActivity.class, host.top().getClass());
        assertTrue(host.screen().contains("GDT Interstitial"));
        host.click("bt_banner");
        host.idle(500);
        host.click("show_banner");
        host.idle(4000);
        assertTrue(logged("BDViewLoader", "广告回调结果: Banner|onADExposure"));
        assertEquals(Sure_BannerActivity.class, host.top().getClass());
        assertTrue(host.screen().contains("GDT Banner"));
        host.click("bt_video");
        host.idle(500);
        ShadowDialog.getLatestDialog().dismiss();
        host.idle(200);
        assertTrue(logged("BDViewLoader", "广告回调结果: Incent|onADComplete"));
        // Only one start of MainActivity is allowed, so none of the ad screens may launch it a
        // second time.
        assertEquals(1, host.started(MainActivity.class));
    }

    @Test
    public void sharePopupRowHandsShareToThatApp() throws Exception {
        host.installShareTarget("org.example.messenger");
        start("AD");
        host.click("bt_share");
        host.idle(200);
        host.click("share_list");
        Intent sent = shadowOf(host.top().getApplication()).getNextStartedActivity();
        assertEquals("org.example.messenger", sent.getComponent().getPackageName());
        // The shared text is the app label, a colon, then the market link for the demo package.
        assertEquals("AD Demo:market://details?id=com.welretia.ad.demo", sent.getStringExtra(Intent.EXTRA_TEXT));
    }
}
