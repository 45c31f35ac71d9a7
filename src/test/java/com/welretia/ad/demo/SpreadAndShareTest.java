package com.welretia.ad.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.welretia.script.ADSpreadActivty;
import com.welretia.supersdk.SuperSDKShare;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import start.AppHost;

/** com.welretia.script.ADSpreadActivty, and SuperSDKShare's calls. */
@RunWith(RobolectricTestRunner.class)
public class SpreadAndShareTest {
    private final AppHost host = new AppHost();

    /**
     * This returns the class name of the next started activity, with " (finished)" appended when
     * the source is finishing. One assert then checks both the jump and the finish. It returns
     * null when nothing was started.
     */
    private static String jumpedTo(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName() + (activity.isFinishing() ? " (finished)" : "");
    }

    @Test
    public void scriptSpreadStartsServicesShowsAdAndJumpsOnClose() throws Exception {
        ADSpreadActivty spread = Robolectric.setupActivity(ADSpreadActivty.class);
        assertEquals("init com.welretia.ad.demo (debug)", ShadowLog.getLogsForTag("JPushInterface").get(0).msg);
        assertTrue(ShadowLog.getLogsForTag("DCAgent").get(0).msg.startsWith("initConfig demo-dataeye-app/demo-channel"));
        assertTrue(((ViewGroup) spread.findViewById(android.R.id.content)).getChildAt(0) instanceof ViewGroup);
        assertTrue(((ViewGroup) ((ViewGroup) spread.findViewById(android.R.id.content)).getChildAt(0)).getChildCount() > 0);
        // The main looper is advanced 6 s so the ad display and its close timer both run before
        // the jump is checked.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName() + " (finished)", jumpedTo(spread));
    }

    @Test
    public void scriptSpreadJumpsOnFailureAndOnReturnFromBackground() {
        ADSpreadActivty failed = Robolectric.setupActivity(ADSpreadActivty.class);
        failed.onAdFailed("none");
        assertEquals(MainActivity.class.getName() + " (finished)", jumpedTo(failed));
        // pause, stop and restart stand in for going to the background and coming back. That must
        // also jump to MainActivity and finish the spread screen.
        ActivityController<ADSpreadActivty> left = Robolectric.buildActivity(ADSpreadActivty.class).setup();
        left.pause().stop().restart();
        assertEquals(MainActivity.class.getName() + " (finished)", jumpedTo(left.get()));
    }

    @Test
    public void superSdkShareCalls() throws Exception {
        host.installShareTarget("org.example.messenger");
        Activity activity = Robolectric.setupActivity(Activity.class);
        SuperSDKShare share = SuperSDKShare.getInstance();

        share.shareText(activity, "Title", "Text", null);
        // shareText starts a chooser, and the actual share intent is nested in its EXTRA_INTENT.
        Intent text = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Text", text.getStringExtra(Intent.EXTRA_TEXT));
        share.shareImg(activity, "/sdcard/a.png");
        Intent image = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("file:///sdcard/a.png", image.getParcelableExtra(Intent.EXTRA_STREAM).toString());

        assertEquals("org.example.messenger", share.getShareAppList(activity).get(0).getAppName());
        Bitmap full = share.captureWithStatusBar(activity);
        Bitmap below = share.captureWithoutStatusBar(activity);
        View decor = activity.getWindow().getDecorView();
        assertEquals(decor.getWidth(), full.getWidth());
        assertEquals(decor.getHeight(), full.getHeight());
        // Android's status bar is 24 dp high.
        assertEquals(full.getHeight() - Math.round(24 * activity.getResources().getDisplayMetrics().density), below.getHeight());

        File shot = File.createTempFile("shot", ".jpg");
        assertTrue(share.scanMedia(shot.getPath(), activity));
        // scanMedia returns false for a path that does not exist.
        assertFalse(share.scanMedia(shot.getPath() + ".missing", activity));
        host.idle(100);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shadowOf(activity).getBroadcastIntents().get(0).getAction());

        share.shareforUnity(activity, "Title", "Text", "u");
        host.idle(100);
        // The Unity share opens a popup window rather than starting an activity.
        assertTrue(shadowOf(activity.getApplication()).getLatestPopupWindow().isShowing());
    }
}
