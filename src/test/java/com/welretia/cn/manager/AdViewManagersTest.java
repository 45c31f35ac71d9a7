package com.welretia.cn.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.sun.net.httpserver.HttpServer;
import com.welretia.cn.AdViewLayout;
import com.welretia.cn.InitConfiguration;
import com.welretia.cn.interfaces.AdViewBannerListener;
import com.welretia.cn.interfaces.AdViewSpreadListener;
import com.welretia.cn.interfaces.AdViewVideoListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import testsupport.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class AdViewManagersTest {
    private static final String KEY = "demo-key-7";
    /**
     * The list is synchronized because listener callbacks may add to it from a thread other than
     * the test thread while await reads it.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private Activity activity;
    private InitConfiguration config;
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // All three managers are singletons. They are reset so each test's init and listener are
        // the ones used.
        TestSupport.setStatic(AdViewBannerManager.class, "instance", null);
        TestSupport.setStatic(AdViewSpreadManager.class, "instance", null);
        TestSupport.setStatic(AdViewVideoManager.class, "instance", null);
        activity = Robolectric.setupActivity(Activity.class);
        // CANCLOSED makes the banner carry a close button, which the child count and the touch
        // below rely on.
        config = new InitConfiguration.Builder(activity)
                .setBannerCloseble(InitConfiguration.BannerSwitcher.CANCLOSED).build();
    }

    @After
    public void tearDown() {
        if (server != null) server.stop(0);
    }

    /**
     * This idles the looper until the named event has been recorded and returns whatever
     * TestSupport.idleUntil reports.
     */
    private boolean await(String event) throws Exception {
        return TestSupport.idleUntil(() -> events.contains(event));
    }

    @Test
    public void bannerShowsThenClosesByItsCloseArea() throws Exception {
        AdViewBannerManager manager = AdViewBannerManager.getInstance(activity);
        manager.init(config, new String[] {KEY});
        AdViewLayout layout = (AdViewLayout) manager.getAdViewLayout(activity, KEY);
        // The layout is added to the window so it is laid out, and the touch below uses its
        // height.
        activity.addContentView(layout, new FrameLayout.LayoutParams(-2, -2));
        manager.requestAd(activity, KEY, new AdViewBannerListener() {
            public void onAdReady(String key) { events.add("ready"); }
            public void onAdFailed(String key) { events.add("failed"); }
            public void onAdDisplay(String key) { events.add("display"); }
            public void onAdClose(String key) { events.add("close:" + key); }
            public void onAdClick(String key) { events.add("click"); }
        });
        assertTrue(await("display"));
        assertEquals(2, layout.getChildCount()); // the placeholder banner and the close button

        int width = activity.getResources().getDisplayMetrics().widthPixels;
        // The close area is the screen width divided by 6.4 and then by 3, truncated. For a width
        // of 480 px that is 480 / 6.4 = 75, then 25 px. A touch at x = 455 therefore falls inside
        // the area at the right edge.
        int button = (int) (width / 6.4d / 3.0d);
        MotionEvent up = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, width - button, layout.getHeight() / 2, 0);
        // An ACTION_UP inside the close area is intercepted and closes the banner. No click event
        // is recorded for it.
        assertTrue(layout.onInterceptTouchEvent(up));
        assertEquals(List.of("ready", "display", "close:" + KEY), events);
    }

    @Test
    public void spreadFillsItsGroupThenCloses() throws Exception {
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        AdViewSpreadManager manager = AdViewSpreadManager.getInstance(activity);
        manager.init(config, new String[] {KEY});
        manager.request(activity, KEY, new AdViewSpreadListener() {
            public void onAdSpreadNotifyCallback(String key, ViewGroup group, int w, int h) { events.add("notify"); }
            public void onAdRecieved(String key) { events.add("recieved"); }
            public void onAdFailed(String key) { events.add("failed"); }
            // The child count is read when each callback fires. The ad adds one view to the group
            // while shown and removes it by close time.
            public void onAdDisplay(String key) { events.add("display:" + container.getChildCount()); }
            public void onAdClose(String key) { events.add("close:" + container.getChildCount()); }
            public void onAdClick(String key) { events.add("click"); }
        }, new ViewGroup[] {container});
        assertTrue(await("close:0"));
        assertEquals(List.of("recieved", "display:1", "close:0"), events);
    }

    private void requestVideo() {
        requestVideo(activity);
    }

    private void requestVideo(Context context) {
        // The manager is always fetched with the activity, while the request uses the given
        // context. This lets one test pass an application context to the request alone.
        AdViewVideoManager manager = AdViewVideoManager.getInstance(activity);
        manager.init(config, new String[] {KEY});
        manager.requestAd(context, KEY, new AdViewVideoListener() {
            public void onAdRecieved(String key) { events.add("recieved"); }
            public void onAdPlayStart(String key) { events.add("start"); }
            public void onAdPlayEnd(String key, Boolean complete) { events.add("end:" + complete); }
            public void onAdFailed(String key) { events.add("failed"); }
            public void onAdClose(String key) { events.add("close"); }
        });
    }

    @Test
    public void videoRequestReachesServerThenPlays() throws Exception {
        server = TestSupport.serve(new File("stubs/data"));
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream out = System.out;
        // The request line appears on System.out. It is restored in finally so a failed await does
        // not leave stdout captured for later tests.
        System.setOut(new PrintStream(printed, true));
        try {
            requestVideo();
            assertTrue(await("recieved"));
        } finally {
            System.setOut(out);
        }
        // The body is form-encoded, with bi set to the package name and aid set to the key between
        // separators.
        assertTrue(printed.toString().contains("POST /agent/video bi=" + activity.getPackageName()));
        assertTrue(printed.toString().contains("&aid=" + KEY + "&"));

        AdViewVideoManager.getInstance(activity).adapters.get(KEY).showInstl(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        VideoView video = (VideoView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://cn.welretia.example/media/demo.mp4", shadowOf(video).getVideoURIString());
        // Robolectric's VideoView does not play anything, so the prepared and completion listeners
        // are called by hand to produce start and end:true.
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertTrue(await("close"));
        assertEquals(List.of("recieved", "start", "end:true", "close"), events);
    }

    @Test
    public void videoAnswerWithoutAdFails() throws Exception {
        File data = Files.createTempDirectory("video").toFile();
        new File(data, "agent").mkdir();
        // An answer with res 0 must produce failed alone, with no recieved first.
        Files.writeString(new File(data, "agent/video").toPath(), "{\"res\":0,\"mg\":\"no ad\"}");
        server = TestSupport.serve(data);
        requestVideo();
        assertTrue(await("failed"));
        assertEquals(List.of("failed"), events);
    }

    @Test
    public void videoAnswerWithAMalformedEventFieldStillFills() throws Exception {
        File data = Files.createTempDirectory("video").toFile();
        new File(data, "agent").mkdir();
        // Here the event tracking entry is a plain string instead of a list. The response must
        // still be accepted and reported as received.
        Files.writeString(new File(data, "agent/video").toPath(), new String(Files.readAllBytes(
                new File("stubs/data/agent/video").toPath())).replace("{\"0\":[\"http://cn.welretia.example/track/start\"]}",
                "{\"0\":\"http://cn.welretia.example/track/start\"}"));
        server = TestSupport.serve(data);
        requestVideo();
        assertTrue(await("recieved"));
    }

    @Test
    public void videoRequestThatFailsInsideReportsFailure() throws Exception {
        server = TestSupport.serve(new File("stubs/data"));
        // With an application context the request fails partway. It must report failed through the
        // listener rather than throw.
        requestVideo(activity.getApplicationContext());
        assertTrue(await("failed"));
    }

    @Test
    public void secondVideoRequestWithin3sIsRefused() throws Exception {
        server = TestSupport.serve(new File("stubs/data"));
        requestVideo();
        assertTrue(await("recieved"));
        // A second request right after a received one is refused, so it adds failed and no second
        // recieved.
        requestVideo();
        assertTrue(await("failed"));
        assertEquals(List.of("recieved", "failed"), events);
    }
}
