package yw.mz.game.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.ContentValues;
import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import yw.mz.game.b.db.DBTool;
import yw.mz.game.b.net.downfile.downapks.DownLoadApk;
import yw.mz.game.b.net.jsons.JsonImpl;
import yw.mz.game.b.net.jsons.bean.MZBeanData;
import yw.mz.game.b.net.jsons.bean.ThreeSdkQuanZhongBean.QuanZhongItem;
import yw.mz.game.b.util.DataTools;
import yw.mz.game.b.util.MoreThanNmuTools;
import yw.mz.game.b.util.PubBean;

@RunWith(RobolectricTestRunner.class)
public class RulesTest extends YwTest {

    private static QuanZhongItem item(int numId, int styleId, int weight) {
        QuanZhongItem item = new QuanZhongItem();
        item.setNumId(numId);
        item.setStyleId(styleId);
        item.setWeight(weight);
        return item;
    }

    @Test
    public void weightedChoiceTakesTheStylesWeightedNetworkOrTheOwnAds() {
        JsonImpl json = JsonImpl.getInstance(activity);
        ArrayList<QuanZhongItem> list = new ArrayList<>(Arrays.asList(
                item(7, 1, 0), item(15, 1, 10), item(10, 4, 100)));
        for (int i = 0; i < 20; i++) {
            assertEquals(15, json.getQuanZhongGuangGao(list, 1));
        }
        // A style with no items returns 1.
        assertEquals(1, json.getQuanZhongGuangGao(list, 5));
    }

    @Test
    public void retryCountersAllowThreeRetriesAfterAReset() {
        PubBean bean = PubBean.getInstance();
        // Passing true resets the counter and returns true. The next three calls return false,
        // because retries are allowed; the fourth returns true once the limit is hit, and the
        // count then starts over. isMoreThanCi keeps the same rule per key.
        assertTrue(bean.isMoreThanThresLogCommi(true));
        assertEquals(Arrays.asList(false, false, false, true, false), Arrays.asList(bean.isMoreThanThresLogCommi(false),
                bean.isMoreThanThresLogCommi(false), bean.isMoreThanThresLogCommi(false),
                bean.isMoreThanThresLogCommi(false), bean.isMoreThanThresLogCommi(false)));
        MoreThanNmuTools tools = MoreThanNmuTools.getInstance();
        assertEquals(Arrays.asList(false, false, false, true, false), Arrays.asList(tools.isMoreThanCi("k", true),
                tools.isMoreThanCi("k", false), tools.isMoreThanCi("k", false),
                tools.isMoreThanCi("k", false), tools.isMoreThanCi("k", false)));
    }

    @Test
    public void newUserReportIsRetriedThreeTimesOnAFailingServer() throws Exception {
        // An empty folder makes every request fail: 1 first try plus 3 retries gives 4 bodies. The
        // pause and the extra idle confirm that no fifth request comes and nothing is stored.
        serve(Files.createTempDirectory("empty").toFile());
        Init.getInstance(activity).initialization("project-1", "channel-1");
        assertTrue(idleUntil(() -> bodies.size() == 4));
        Thread.sleep(300);
        idleUntil(() -> true);
        assertEquals(4, bodies.size());
        assertEquals(0, DataTools.getInstance(activity).getLong("", 0));
    }

    @Test
    public void dbStatesAcrossInsertPathUpdateAndPlay() {
        DBTool db = DBTool.getInstance(activity);
        ContentValues values = new ContentValues();
        values.put("ggid", "101");
        values.put("style", "1");
        values.put("states", DBTool.stateNoFilePathNoPlay);
        db.insert(values, "101");
        db.insert(values, "101");
        // A row without its file path is found only by the VIDEO lookup, never by the plain one.
        assertEquals("101", db.getDateToBean(Init.VIDEO).getId());
        assertNull(db.getDateToBean());
        // IfTwoInfors reads this folder, so it has to exist.
        new File(yw.mz.game.b.util.constant.getMovePath(activity)).mkdirs();
        assertFalse(db.IfTwoInfors(activity)); // a row without its file yet
        db.updateFilePath("/movie.mp4", "101");
        db.updateState("101", DBTool.stateNoPlay);
        // With a file path and the no-play state, the row moves to the plain lookup. Once it is
        // played, neither lookup returns it.
        assertEquals("/movie.mp4", db.getDateToBean().getMovie_files());
        assertNull(db.getDateToBean(Init.VIDEO));
        db.updateState("101", DBTool.stateIsPlay);
        assertNull(db.getDateToBean());
    }

    @Test
    public void noNetworkAtEachEntry() throws Exception {
        serve(new File("stubs/data"));
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Init init = Init.getInstance(activity);
        List<String> results = Collections.synchronizedList(new ArrayList<String>());
        PubBean.getInstance().setPlayAble(true);
        // Without a network, isPlayAble stays false even though the flag is set.
        assertFalse(init.isPlayAble());
        init.playVideo(keep(results));
        init.preloadingVidos();
        init.preloadingRec(0, 0);
        init.showRec(null); // before any icon was preloaded
        init.onResume();
        init.onDestroy();
        idleUntil(() -> true);
        // Only playVideo reports to its callback, giving "35", and the code is logged once across
        // all these entries.
        assertEquals(Arrays.asList("35"), results);
        assertEquals(1, ShadowLog.getLogsForTag("MZSDK").stream().filter(l -> l.msg.endsWith("erreCode=35")).count());
        assertEquals(0, bodies.size());
    }

    @Test
    public void missingApkIsDownloadedAndItsFailureLogged() throws Exception {
        serve(new File("stubs/data"));
        Init.getInstance(activity);
        MZBeanData bean = new MZBeanData();
        bean.setId("101");
        bean.setStyle("1");
        bean.setAppName("Demo Game");
        MZBeanData other = new MZBeanData(); // a second app, its ad without a style
        other.setId("102");
        other.setAppName("Other Game");
        String url = "http://page.mz.example/mz/demogame.apk";
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // the stand-in manager gives its first download id 0, which SysDLTool takes for none
        manager.enqueue(new DownloadManager.Request(android.net.Uri.parse("http://other.example/a")));
        // With no file present, both calls start a system download and return false. The ad
        // without a style is still queued.
        assertFalse(DownLoadApk.isDownLoad(activity, url, "Downloading...", bean));
        assertFalse(DownLoadApk.isDownLoad(activity, url + "?other", "Downloading...", other));
        ShadowDownloadManager downloads = shadowOf(manager);
        // The three requests are the placeholder, the first app and the second app.
        assertEquals(3, downloads.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(1));
        assertEquals(url, request.getUri().toString());
        // A running download sends nothing; each failure sends one log body.
        shadowOf(downloads.getRequest(2)).setStatus(DownloadManager.STATUS_RUNNING);
        request.setStatus(DownloadManager.STATUS_FAILED);
        assertTrue(idleUntil(() -> bodies.size() == 1));
        shadowOf(downloads.getRequest(2)).setStatus(DownloadManager.STATUS_FAILED);
        assertTrue(idleUntil(() -> bodies.size() == 2));
    }
}
