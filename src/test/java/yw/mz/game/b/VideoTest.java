package yw.mz.game.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import mobi.oneway.sdk.bridge.NativeBridge;
import start.AppHost;
import testsupport.TestSupport;
import yw.mz.game.b.db.DBTool;
import yw.mz.game.b.util.PubBean;
import yw.mz.game.b.util.constant;
import yw.mz.game.b.views.QPView;
import yw.mz.game.b.views.videos.players.MVideoPlayActivity;
import yw.mz.game.b.views.videos.players.Player;

@RunWith(RobolectricTestRunner.class)
public class VideoTest extends YwTest {
    private final List<String> results = Collections.synchronizedList(new ArrayList<String>());

    @Test
    public void ownVideoSkipAfterCountdownShowsFullScreen() throws Exception {
        MVideoPlayActivity video = playOwnVideo();
        // The skip label ends with this text. It becomes clickable only after its countdown, and
        // skipping marks the ad played and opens the full screen.
        TextView skip = find(video.getWindow().getDecorView(), "跳过");
        assertFalse(skip.isClickable());
        assertTrue(idleUntil(skip::isClickable));
        skip.performClick();
        assertEquals(DBTool.stateIsPlay, DBTool.getInstance(activity).hasPackage("com.example.demogame").getStatess());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Depth-first search; returns the first TextView whose text ends with the given text, or null.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().endsWith(text)) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Serves the data, preloads a video and waits until it can play. */
    private Init preloadedVideo(File data) throws Exception {
        serve(data);
        Init init = Init.getInstance(activity);
        init.preloadingVidos();
        assertTrue(idleUntil(init::isPlayAble));
        return init;
    }

    private MVideoPlayActivity playOwnVideo() throws Exception {
        mobvistaIds();
        Init init = preloadedVideo(data(constant.numId_MZ, Init.VIDEO));
        // The player has to know the file before it can open it: a 10000 ms video that prepares
        // with no delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(DBTool.getInstance(activity).getDateToBean().getMovie_files()),
                new ShadowMediaPlayer.MediaInfo(10000, 0));
        init.playVideo(keep(results));
        // Robolectric only records the started intent, so the video screen is built from it by
        // hand.
        return Robolectric.buildActivity(MVideoPlayActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
    }

    @Test
    public void ownVideoVoiceToggleSeekBarAndScreenOffOn() throws Exception {
        MVideoPlayActivity video = playOwnVideo();
        ShadowMediaPlayer player = shadowOf(Player.mediaPlayer);
        ReflectionHelpers.setField(player, "videoWidth", 640); // a video with a picture: its prepared report starts it
        ReflectionHelpers.setField(player, "videoHeight", 360);
        player.invokePreparedListener();
        assertTrue(Player.mediaPlayer.isPlaying());
        View voice = ReflectionHelpers.getField(video, "voiceIcon");
        voice.performClick();
        // The voice icon toggles between muted (0) and full volume (1).
        assertEquals(0f, player.getLeftVolume(), 0);
        voice.performClick();
        assertEquals(1f, player.getLeftVolume(), 0);

        SeekBar bar = ReflectionHelpers.getField(video, "seekBar");
        // Progress 50 on a 10000 ms video seeks to 5000 ms, so the bar runs from 0 to 100.
        bar.setProgress(50);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5000, Player.mediaPlayer.getCurrentPosition());
        assertTrue(idleUntil(() -> bar.getProgress() > 50)); // the bar follows the playback

        // Screen off pauses playback; unlocking the device resumes it.
        video.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(Player.mediaPlayer.isPlaying());
        video.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Player.mediaPlayer.isPlaying());
    }

    @Test
    public void ownVideoPlaysThenItsFullScreenClosesWithSuc() throws Exception {
        mobvistaIds();
        Init init = preloadedVideo(data(constant.numId_MZ, Init.VIDEO));
        assertEquals(DBTool.stateNoPlay, DBTool.getInstance(activity).hasPackage("com.example.demogame").getStatess());
        String movie = DBTool.getInstance(activity).getDateToBean().getMovie_files();
        assertTrue(new File(movie).isFile());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(movie), new ShadowMediaPlayer.MediaInfo(1000, 0));

        init.playVideo(keep(results));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The timer threads present before and after the screen is created are compared, so only
        // those the screen started are counted.
        Set<Thread> timers = timerThreads();
        ActivityController<MVideoPlayActivity> screen = Robolectric.buildActivity(MVideoPlayActivity.class, intent).setup();
        MVideoPlayActivity video = screen.get();
        Set<Thread> started = timerThreads();
        started.removeAll(timers);
        WebView page = (WebView) QPView.getInstance(video).getViews();
        // The page must be loaded before playback ends, or the full screen would not show.
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
        shadowOf(Player.mediaPlayer).invokeCompletionListener();
        assertEquals(DBTool.stateIsPlay, DBTool.getInstance(activity).hasPackage("com.example.demogame").getStatess());
        Dialog qp = ShadowDialog.getLatestDialog();
        assertTrue(qp.isShowing());

        // Closing the full screen reports "suc" and finishes the video screen.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "mzclose://");
        assertTrue(idleUntil(() -> !results.isEmpty()));
        assertEquals("suc", results.get(0));
        assertTrue(video.isFinishing());
        screen.destroy();
        assertEquals(2, started.size()); // the seek bar's timers end with the screen
        for (Thread timer : started) {
            timer.join(5000);
            assertFalse(timer.isAlive());
        }
    }

    private static Set<Thread> timerThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).collect(Collectors.toSet());
    }

    @Test
    public void ownVideoThatCannotBeOpenedClosesItsScreen() throws Exception {
        mobvistaIds();
        Init init = preloadedVideo(data(constant.numId_MZ, Init.VIDEO));
        // Opening the file now throws, so the screen must finish itself and leave the play flag
        // false.
        ShadowMediaPlayer.addException(DataSource.toDataSource(DBTool.getInstance(activity).getDateToBean().getMovie_files()),
                new IOException("unreadable"));
        init.playVideo(keep(results));
        MVideoPlayActivity video = Robolectric.buildActivity(MVideoPlayActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertTrue(idleUntil(video::isFinishing));
        assertFalse(PubBean.getInstance().getNoPlayOk());
    }

    @Test
    public void videoPageReportsAnErrorOnceAndATimeoutAsTimeout() throws Exception {
        TestSupport.setStatic(MVideoPlayActivity.class, "isRuns", true);
        List<String> reports = new ArrayList<>();
        QPView view = QPView.getInstance(activity);
        WebView page = (WebView) view.getView("http://page.mz.example/mz/h5/101.html", (ok, timeout) -> reports.add(ok + "/" + timeout));
        shadowOf(page).getWebViewClient().onReceivedError(page, -2, "offline", "http://page.mz.example/mz/h5/101.html");
        // The error page must report false/false once. A second page that never loads must report
        // false/true after its polls time out.
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 100); // the error page
        ShadowLooper.idleMainLooper(25, TimeUnit.SECONDS);
        assertFalse(view.isSuc());
        view.getView("http://page.mz.example/mz/h5/101.html", (ok, timeout) -> reports.add(ok + "/" + timeout));
        ShadowLooper.idleMainLooper(25, TimeUnit.SECONDS); // 20 polls without the page
        assertEquals("[false/false, false/true]", reports.toString());
    }

    @Test
    public void mobvistaVideoPlaysThroughInitGame() throws Exception {
        Init init = preloadedVideo(new File("stubs/data"));
        init.playVideo(keep(results));
        // Dismissing the dialog counts as the end of the video and reports "suc".
        ShadowDialog.getLatestDialog().dismiss();
        assertTrue(idleUntil(() -> !results.isEmpty()));
        assertEquals("suc", results.get(0));
    }

    @Test
    public void mobvistaVideoClosedBeforeItsEndIsNoSuccess() throws Exception {
        Init init = preloadedVideo(new File("stubs/data"));
        init.playVideo(keep(results));
        // Closing without the reward reports PlayFail and clears isPlayAble.
        Object handler = ReflectionHelpers.getStaticField(yw.mz.game.b.sdk.mobvistas.InitMobvista.class, "mMvRewardVideoHandler");
        ((com.mobvista.msdk.out.RewardVideoListener) ReflectionHelpers.getField(handler, "listener")).onAdClose(false, "reward", 1);
        assertTrue(idleUntil(() -> !results.isEmpty()));
        assertEquals(Init.PlayFail, results.get(0));
        assertFalse(init.isPlayAble()); // the next show preloads again
    }

    @Test
    public void oneWayVideoPlaysThroughInitGame() throws Exception {
        mobvistaIds();
        File dir = data(constant.numId_oneway_mobi, Init.VIDEO);
        // The ad page is copied into the served folder so the bridge can fetch it.
        new File(dir, "oneway").mkdirs();
        Files.copy(Paths.get("stubs/data/oneway/onewayAds.html"), dir.toPath().resolve("oneway/onewayAds.html"));
        serve(dir);
        TestSupport.setStatic(NativeBridge.class, "instance", null);
        AppHost host = new AppHost(); // runs the ad page, which reports ready, and on show a completed video
        Init init = Init.getInstance(activity);
        init.preloadingVidos();
        // Each poll also runs the host's page; otherwise it would never report ready or completed.
        assertTrue(idleUntil(() -> { host.idle(100); return init.isPlayAble(); }));
        init.playVideo(keep(results));
        assertTrue(idleUntil(() -> { host.idle(100); return !results.isEmpty(); }));
        assertEquals("[suc]", results.toString());
    }

    @Test
    public void dianViewVideoPlaysThroughInitGame() throws Exception {
        mobvistaIds();
        Init init = preloadedVideo(data(constant.numId_DianView, Init.VIDEO));
        init.playVideo(keep(results));
        // Dismissing the dialog counts as the end of this video too, reported as "suc".
        ShadowDialog.getLatestDialog().dismiss();
        assertTrue(idleUntil(() -> !results.isEmpty()));
        assertEquals("suc", results.get(0));
    }
}
