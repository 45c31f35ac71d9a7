package com.fenrono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.unity3d.player.UnityPlayer;
import com.fenrono.ads.base.AdManager;
import com.fenrono.ads.channel.gdt.SplashActivity;
import com.qq.e.ads.banner.BannerView;
import com.util.Logger;
import com.util.ResourceUtil;
import com.util.SystemUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import testsupport.TestSupport;

/** Each ad call through Manager after a start against the stand-ins, then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class ManagerAdsTest {
    private HttpServer server;
    private Activity activity;
    /**
     * Synchronized, since callbacks and server threads add while the test thread reads.
     */
    private final List<String> results = Collections.synchronizedList(new ArrayList<String>());
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    private final ManagerListener listener = new ManagerListener() {
        public void adCallBack(String message) {
            results.add(message);
        }

        public void initSuccess() {
            results.add("success");
        }

        public void initFail(String errorMsg) {
            results.add("fail:" + errorMsg);
        }
    };

    @Before
    public void setUp() throws Exception {
        // Static state carries from one test to the next, so each test starts with Manager and
        // both singletons unset.
        TestSupport.setStatic(Manager.class, "initialized", false);
        TestSupport.setStatic(AppCheckRequester.class, "instance", null);
        TestSupport.setStatic(AdManager.class, "instance", null);
        TestSupport.setStatic(AdManager.class, "initialized", false);
        activity = Robolectric.setupActivity(Activity.class);
    }

    @After
    public void tearDown() throws Exception {
        if (server != null) server.stop(0);
        TestSupport.setStatic(Manager.class, "isUnity", false);
    }

    /** Serves stubs/data (the config replaced when given), records stat events, starts as an app does. */
    private void serve(final String config) throws Exception {
        server = TestSupport.serve(new File("stubs/data"));
        server.createContext("/receive/rest/event", exchange -> {
            events.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // Length -1 answers 200 with no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        // HttpServer picks the context with the longest matching path, so this answer replaces the
        // file's config.
        if (config != null) server.createContext("/api/app/check", exchange -> {
            byte[] answer = config.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
    }

    private void start(String config) throws Exception {
        serve(config);
        Manager.start("demo-publisher-7", listener);
        await("success");
    }

    private void await(String result) throws Exception {
        // After the result arrives the main looper runs once more, so work posted by the callback
        // is done.
        assertTrue("no " + result + " in " + results, TestSupport.idleUntil(() -> results.contains(result)));
        ShadowLooper.idleMainLooper();
    }

    private void awaitEvent(String what) throws Exception {
        assertTrue("no " + what + " in " + events,
                TestSupport.idleUntil(() -> events.toString().contains("\"what\":\"" + what + "\"")));
    }

    private static String stubConfig() throws Exception {
        return new String(Files.readAllBytes(new File("stubs/data/api/app/check").toPath()), StandardCharsets.UTF_8);
    }

    /** The config of the stand-in server with the platform entries given, quotes written as '. */
    private static String config(String... platforms) {
        // config("{'a':1}") gives {"config":[{"a":1}]}.
        return ("{'config':[" + String.join(",", platforms) + "]}").replace('\'', '"');
    }

    private static List<View> windows() {
        WindowManager windowManager = (WindowManager) app().getSystemService(Activity.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static Intent nextSplash() {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void bannerShowsAtTheTopWithItsCloseMarkAndCloses() throws Exception {
        // Both settings are made before start.
        Manager.setBannerUp(true);
        Manager.setBannerClose(true);
        start(null);
        Manager.showBanner();
        await("Banner|onADReceive");
        ViewGroup container = null;
        for (View view : windows()) {
            if (view instanceof ViewGroup && ((ViewGroup) view).getChildAt(0) instanceof BannerView) {
                container = (ViewGroup) view;
            }
        }
        assertEquals(Gravity.TOP, ((WindowManager.LayoutParams) container.getLayoutParams()).gravity);
        // Two children: the banner and its close mark.
        assertEquals(2, ((ViewGroup) container.getChildAt(0)).getChildCount());
        Manager.closeBanner();
        // Closing empties the container; the window itself stays.
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void insertLoadsShowsAndCloses() throws Exception {
        start(null);
        await("Insert|onADReceive");
        // The insert is already loaded once by start; clearing makes the next wait see only the
        // explicit load.
        results.clear();
        Manager.loadInsert();
        await("Insert|onADReceive");
        assertTrue(Manager.isInsertReady());
        Manager.showInsert();
        await("Insert|onADOpened");
        ShadowDialog.getLatestDialog().dismiss();
        await("Insert|onADClosed");
        // Closing uses the insert up; it must be loaded again before it is ready.
        assertFalse(Manager.isInsertReady());
    }

    @Test
    public void nativeLoadsShowsFilledLayoutAndCloses() throws Exception {
        start(null);
        Manager.loadNative();
        await("Native|onADReceive");
        assertTrue(Manager.isNativeReady());
        Manager.showNative();
        await("Native|onADOpened");
        int titleId = activity.getResources().getIdentifier("tj_native_text_title", "id", activity.getPackageName());
        TextView title = null;
        for (View view : windows()) {
            if (title == null) title = view.findViewById(titleId);
        }
        assertEquals("GDT Native", title.getText().toString());
        Manager.closeNative();
        await("Native|onADClosed");
        // Closing hides the native layout as GONE rather than removing it.
        assertEquals(View.GONE, ((View) title.getParent().getParent()).getVisibility());
    }

    @Test
    public void incentPlaysThroughLanmeiUntilClosed() throws Exception {
        start(null);
        // Ready right after start, with no load call.
        assertTrue(Manager.isIncentReady());
        Manager.showIncent();
        ShadowDialog.getLatestDialog().dismiss();
        await("Incent|onADClosed");
        assertTrue(results.contains("Incent|onADComplete"));
    }

    @Test
    public void gameSplashShowsInGameModeAndFinishes() throws Exception {
        start(null);
        Manager.showSplash();
        Intent intent = nextSplash();
        assertEquals("demo-game-splash", intent.getStringExtra("GDTSPLASHKEY"));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        await("Splash|onADExposure");
        await("Splash|onADClosed");
        assertTrue(splash.isFinishing());
        awaitEvent("GDT|gameSplash|onADExposure");
    }

    @Test
    public void wakeSplashShowsAfterTheAppCameBackFromTheBackground() throws Exception {
        // The wake time is cut from 30 to 1 so that the 2.5 s spent in the background is enough.
        start(stubConfig().replace("\"AdWakeTime\":30", "\"AdWakeTime\":1"));
        RunningAppProcessInfo process = new RunningAppProcessInfo(activity.getPackageName(), 1, null);
        process.importance = RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        ActivityManager activityManager = (ActivityManager) activity.getSystemService(Activity.ACTIVITY_SERVICE);
        shadowOf(activityManager).setProcesses(Collections.singletonList(process));
        Thread.sleep(2500);
        process.importance = RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        assertTrue(TestSupport.idleUntil(() -> shadowOf(app()).peekNextStartedActivity() != null));
        Intent intent = nextSplash();
        assertTrue(intent.getBooleanExtra("IsAwake", false));
        Robolectric.buildActivity(SplashActivity.class, intent).setup();
        await("Awake|onADExposure");
    }

    @Test
    public void launchPageShowsStoredSplashThenLauncherAndNextStartReportsIt() throws Exception {
        start(null);
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(TestSupport.idleUntil(() -> shadowOf(app()).peekNextStartedActivity() != null));
        assertEquals("com.welretia.ad.demo.MainActivity", shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        // Resets the statics and stops the server as for a new process; the exposure of the launch
        // splash is reported by the next start.
        setUp();
        server.stop(0);
        start(null);
        awaitEvent("GDT|splash|onADExposure");
    }

    @Test
    public void unityEntryRoutesCallbacksToTheObjectSetByCallBack() throws Exception {
        serve(null);
        // The one-argument start takes no listener, so it is set directly.
        TestSupport.setStatic(Manager.class, "mManagerListener", listener);
        Manager.start("demo-publisher-7");
        Manager.setCallBack("Game", "OnAd");
        await("success");
        assertTrue(TestSupport.idleUntil(() -> UnityPlayer.messages.contains("Game.OnAd: Insert|onADReceive")));
        // With a callback object set, ad results go to UnityPlayer and not to the listener.
        assertFalse(results.contains("Insert|onADReceive"));
    }

    @Test
    public void startWithoutRequiredActivityFailsAndReportsItsCode() throws Exception {
        serve(null);
        // Without SplashActivity in the manifest, start fails and reports code 1002.
        shadowOf(activity.getPackageManager()).removeActivity(new ComponentName(activity, SplashActivity.class));
        Manager.start("demo-publisher-7", listener);
        await("fail:缺少Activity");
        awaitEvent("InitError|1002");
    }

    @Test
    public void startFailsAfterRetriesWhenServerAnswersErrorThenStartsAgain() throws Exception {
        serve(null);
        server.createContext("/api/app/check", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        Manager.start("demo-publisher-7", listener);
        assertTrue(TestSupport.idleUntil(() -> !results.isEmpty()));
        assertTrue(results.get(0), results.get(0).startsWith("fail:数据请求失败"));
        // Every request answers 500; three fail results come before start gives up.
        assertTrue(results.toString(), TestSupport.idleUntil(() -> results.size() == 3));
        // failed for good: a new start is taken
        server.removeContext("/api/app/check");
        Manager.start("demo-publisher-7", listener);
        await("success");
    }

    @Test
    public void ipLookupAnsweringAnUnknownRegionStillStarts() throws Exception {
        serve(null);
        server.createContext("/getip.aspx", exchange -> {
            // An IP answer naming no known region must not stop start.
            byte[] answer = "未知国家".getBytes();
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        Manager.start("demo-publisher-7", listener);
        await("success");
    }

    @Test
    public void launchPageWithoutMetaDataFallsBackToTheDefaultLauncher() throws Exception {
        ActivityInfo info = app().getPackageManager().getActivityInfo(new ComponentName(app(), SplashActivity.class), PackageManager.GET_META_DATA);
        // With no meta-data the page shows a toast and goes to the default launcher.
        info.metaData = null;
        shadowOf(app().getPackageManager()).addOrUpdateActivity(info);
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals("未设置跳转Activity", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bannerShownAgainAfterCloseKeepsOneWindow() throws Exception {
        start(null);
        Manager.showBanner();
        await("Banner|onADReceive");
        int count = windows().size();
        // Closing and showing twice must leave the window count as it was.
        for (int i = 0; i < 2; i++) {
            Manager.closeBanner();
            Manager.showBanner();
        }
        assertEquals(count, windows().size());
    }

    @Test
    public void basicEventsCarryTheReYunKeyOfTheConfig() throws Exception {
        start(config("{'name':'ReYun','formats':[],'rates':[],'settings':{'AppId':'reyun-7'}}"));
        // Waiting for this event makes sure events have arrived before the appid is checked.
        awaitEvent("DataError|2005");
        assertTrue(events.toString(), events.toString().contains("\"appid\":\"reyun-7\""));
    }

    @Test
    public void quitGameAsksBeforeExit() throws Exception {
        Manager.quitGame();
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("确定要退出吗?", dialog.getMessage().toString());
        Activity next = Robolectric.setupActivity(Activity.class);
        SystemUtil.showExitDialog(next);
        // The exit dialog is built on the activity passed in.
        assertSame(next, ((ContextWrapper) ShadowAlertDialog.getLatestAlertDialog().getContext()).getBaseContext());
    }

    @Test
    public void requiredServiceIsFoundInADebugBuild() throws Exception {
        PackageInfo debug = new PackageInfo();
        debug.packageName = app().getPackageName() + ".debug";
        ServiceInfo service = new ServiceInfo();
        service.name = "com.example.DebugOnlyService";
        debug.services = new ServiceInfo[] {service};
        shadowOf(app().getPackageManager()).installPackage(debug);
        ContextWrapper debugBuild = new ContextWrapper(app()) {
            @Override
            public String getPackageName() {
                return debug.packageName;
            }
        };
        // Null means no service is missing; the service is looked up in the package named with
        // ".debug".
        assertNull(SystemUtil.findMissingService(debugBuild, new ArrayList<String>(List.of(service.name))));
    }

    @Test
    public void failedResourceLookupIsLoggedUnderItsClass() throws Exception {
        Logger.showLog(true);
        try {
            // An unknown id name gives 0 and is logged under TJAP_ plus the class name.
            assertEquals(0, ResourceUtil.getIdResId(activity, "no_such_view"));
        } finally {
            Logger.showLog(false);
        }
        assertFalse(ShadowLog.getLogsForTag("TJAP_com.util.ResourceUtil").isEmpty());
    }

    @Test
    public void callsBeforeStartAreRefused() throws Exception {
        start(null);
        await("Insert|onADReceive");
        // Only the flag is cleared; the loaded insert stays, so the refusal comes from the flag
        // alone.
        TestSupport.setStatic(Manager.class, "initialized", false);
        assertFalse(Manager.isInsertReady());
        Manager.showSplash();
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void secondStartOnlyLogsReinit() throws Exception {
        start(null);
        Manager.start("demo-publisher-8", listener);
        assertTrue(TestSupport.idleUntil(() -> ShadowLog.getLogsForTag("TJAP").toString().contains("code:1001")));
        // A second start only logs code 1001; the first publisher id stays and success is reported
        // once.
        assertEquals("demo-publisher-7", Manager.config.publisherId);
        assertEquals(1, Collections.frequency(results, "success"));
    }

    @Test
    public void unknownAndDisabledPlatformsGetNoChannel() throws Exception {
        // None of these entries gives an interstitial channel, so no insert is ever ready.
        start(config("{'name':'Vungle','formats':['banners'],'rates':['100'],'settings':{}}",
                "{'name':'Baidu','formats':['banners'],'rates':['100'],'settings':{'BannerID':'b'}}",
                "{'name':'GDT','formats':[],'rates':[],'settings':{'MediaAppID':'g'}}"));
        awaitEvent("DataError|2005");
        assertFalse(Manager.isInsertReady());
    }

    @Test
    public void channelIsChosenByRate() throws Exception {
        // Rates 1, 3 and 0: "one" should win about 1 in 4, about 100 of 400, and the bounds 50 to
        // 150 leave room for chance; rate 0 is never chosen.
        String splash = "{'name':'%s','formats':['gameSplash'],'rates':['%s'],"
                + "'settings':{'MediaAppID':'g','AdGameSplashID':'%s'}}";
        start(config(String.format(splash, "GDT", "1", "one"), String.format(splash, "GDT2", "3", "three"),
                String.format(splash, "GDT2", "0", "none")));
        int one = 0;
        for (int i = 0; i < 400; i++) {
            Manager.showSplash();
            String id = nextSplash().getStringExtra("GDTSPLASHKEY");
            assertTrue(id, !id.equals("none"));
            if (id.equals("one")) one++;
        }
        assertTrue("one chosen " + one + " of 400", one > 50 && one < 150);
    }

    @Test
    public void choiceErrorsAreReportedWithTheirCodes() throws Exception {
        // Each call below must report its own choice error code.
        start(config("{'name':'GDT','formats':['nativeAd','staticInterstitial'],'rates':['0','100'],"
                + "'settings':{'MediaAppID':'g','AdNativeID':'n','AdInterstitialID':'i'}}"));
        Manager.showInsert();
        awaitEvent("AdChoiceError|3|3001");
        Manager.showNative();
        awaitEvent("AdChoiceError|5|3002");
        Manager.showBanner();
        awaitEvent("AdChoiceError|2|3003");
    }
}
