package yw.mz.game.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import yw.mz.game.b.db.DBTool;
import yw.mz.game.b.util.PubBean;
import yw.mz.game.b.util.constant;
import yw.mz.game.b.views.ViewMethead;
import yw.mz.game.b.views.banners.BannerView;

@RunWith(RobolectricTestRunner.class)
public class AdsTest extends YwTest {

    @Test
    public void dianViewFullScreenShowsAndItsDismissalPreloadsAgain() throws Exception {
        mobvistaIds();
        serve(data(constant.numId_DianView, Init.QP));
        Init init = Init.getInstance(activity);
        init.preloadingQP();
        // A full-screen ad counts as showable only after its preload has finished.
        assertTrue(idleUntil(() -> PubBean.getInstance().isShowAbleQP()));
        assertTrue(init.isShowAbleQP());
        init.showQP(activity);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, adRequests());
        // Dismissing the dialog must start a second preload: a second ad request, after which the
        // ad is showable again.
        ShadowDialog.getLatestDialog().dismiss();
        assertTrue(idleUntil(() -> adRequests() == 2 && PubBean.getInstance().isShowAbleQP()));
    }

    @Test
    public void iconShowsItsPageAndMarksTheAdPlayed() throws Exception {
        Init init = Init.getInstance(activity);
        // The icon is a group whose first child is its page.
        WebView page = (WebView) showIcon(init).getChildAt(0);
        assertEquals("http://page.mz.example/mz/h5/101.html", shadowOf(page).getLastLoadedUrl());
        assertFalse(init.isShowAbleRec());
        // The icon counts as shown only when its page reaches 100 percent; at that point its row
        // in the database is marked played.
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
        assertTrue(init.isShowAbleRec());
        assertEquals(DBTool.stateIsPlay, DBTool.getInstance(activity).hasPackage("com.example.demogame").getStatess());
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeIconTakesTheShortSideAndItsFailedPageIsShownOnlyAfterItsReload() throws Exception {
        Init init = Init.getInstance(activity);
        ViewGroup icon = showIcon(init);
        WebView page = (WebView) icon.getChildAt(0);
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // The page side is the shorter screen side divided by 7, with integer division; for
        // example, 480 by 800 gives 480 / 7 = 68 px.
        assertEquals(Math.min(metrics.widthPixels, metrics.heightPixels) / 7, page.getLayoutParams().width);
        shadowOf(page).getWebViewClient().onReceivedError(page, -2, "offline", shadowOf(page).getLastLoadedUrl());
        // A page that reported an error must not count as shown, even though its error page
        // reaches 100.
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 100); // the error page
        assertFalse(init.isShowAbleRec());
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS); // 30 polls: the page is loaded again
        // The reload reuses the same page view and does not replace it.
        assertSame(page, icon.getChildAt(0));
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeBannerReportsSucOnceAndIsDismissedWhenItsPageFails() throws Exception {
        serve(new File("stubs/data"));
        ContentValues values = new ContentValues();
        values.put("ggid", "101");
        values.put("vdPich5Url", "http://page.mz.example/mz/h5/101.html");
        // A banner shows only with a row that carries the ad id and its page URL.
        DBTool.getInstance(activity).insert(values, "101");
        List<String> results = new ArrayList<>();
        ViewMethead.getInstance(activity).showBanner(keep(results));
        WebView page = bannerPage();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        assertEquals(Math.min(metrics.widthPixels, metrics.heightPixels) / 7, page.getLayoutParams().height);
        // Only progress 100 counts, and the result is reported once.
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 90);
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
        assertEquals("[suc]", results.toString());
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "mzclose://");
        // Five seconds of looper time let the banner's delayed check run.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        ViewMethead.getInstance(activity).showBanner(null); // its page never loads: the 5 s check dismisses it
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertFalse(BannerView.isShow);
        ViewMethead.getInstance(activity).showBanner(null); // closed before it loads, then the 5 s check
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "mzclose://");
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertFalse(BannerView.isShow);
    }

    @Test
    public void bannerClickOpensTheFullScreen() throws Exception {
        serve(new File("stubs/data"));
        ContentValues values = new ContentValues();
        values.put("ggid", "101");
        values.put("vdPich5Url", "http://page.mz.example/mz/h5/101.html");
        values.put("states", DBTool.stateNoPlay);
        DBTool.getInstance(activity).insert(values, "101");
        // The full screen must open on the newest activity given to getInstance, not on this
        // earlier one.
        ViewMethead.getInstance(Robolectric.setupActivity(Activity.class)); // an earlier screen
        ViewMethead.getInstance(activity).showBanner(null);
        assertTrue(BannerView.isShow);
        WebView page = bannerPage();
        // Any link other than the close scheme counts as a click: the banner closes and the
        // full-screen dialog opens.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://page.mz.example/mz/click");
        assertFalse(BannerView.isShow);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertSame(activity, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
    }

    /** Preloads the icon ad that the server names and shows it. */
    private ViewGroup showIcon(Init init) throws Exception {
        mobvistaIds();
        serve(data(constant.numId_MZ, Init.HJ));
        init.preloadingRec(0, 0);
        assertTrue(idleUntil(() -> init.iconBean != null));
        return (ViewGroup) init.showRec(null);
    }

    private WebView bannerPage() {
        // The banner is added straight to the window manager, not to the activity's layout, so it
        // is looked up among the window's views.
        return (WebView) ((ShadowWindowManagerImpl) Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE))).getViews().stream()
                .map(v -> ((ViewGroup) v).getChildAt(0)).filter(v -> v instanceof WebView).findFirst().get();
    }

    @Test
    public void presentApkIsInstalledAndInstallIsLogged() throws Exception {
        serve(new File("stubs/data"));
        Init.getInstance(activity);
        String url = "http://page.mz.example/mz/demogame.apk";
        // The APK's name is the MD5 of its URL plus ".apk". Because the file already exists,
        // isDownLoad starts the install intent for that file and does not download.
        File apk = new File(constant.getApkDownPath(activity), constant.getMD5Str(url) + ".apk");
        apk.createNewFile();
        yw.mz.game.b.net.downfile.downapks.DownLoadApk.isDownLoad(activity, url, "Downloading...", null);
        assertEquals(Uri.fromFile(apk), shadowOf(activity.getApplication()).getNextStartedActivity().getData());

        ContentValues values = new ContentValues();
        values.put("ggid", "101");
        values.put("appPackageName", "com.example.demogame");
        DBTool.getInstance(activity).insert(values, "101");
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.demogame"));
        List<ResolveInfo> receivers = activity.getPackageManager().queryBroadcastReceivers(added, 0);
        // Exactly one receiver must be declared for added packages. It is built by name and called
        // directly, and it must send one log body for the matching row.
        assertEquals(1, receivers.size());
        ((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance()).onReceive(activity, added);
        assertTrue(idleUntil(() -> bodies.size() == 1));
    }

    /** The system's answer for a download's file, which Robolectric's cursor leaves unimplemented. */
    @Implements(DownloadManager.class)
    public static class ShadowFileNames extends ShadowDownloadManager {
        /**
         * Only the local file name column is derived, from the path of the local URI; every other
         * column passes through unchanged.
         */
        @Implementation
        protected Cursor query(DownloadManager.Query query) {
            return new CursorWrapper(super.query(query)) {
                public String getString(int column) {
                    return column != getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME) ? super.getString(column)
                            : Uri.parse(super.getString(getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))).getPath();
                }
            };
        }
    }

    @Test
    @Config(shadows = ShadowFileNames.class)
    public void finishedSystemDownloadIsInstalledByItsReceiver() throws Exception {
        serve(new File("stubs/data"));
        Init.getInstance(activity);
        ContentValues values = new ContentValues();
        values.put("ggid", "101");
        values.put("style", "1");
        values.put("appName", "Demo Game");
        values.put("appPackageName", "com.example.demogame");
        DBTool.getInstance(activity).insert(values, "101");
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // This takes id 0, so the APK download gets id 1, which the status change and the
        // broadcast below name.
        manager.enqueue(new DownloadManager.Request(Uri.parse("http://other.example/a"))); // id 0 is taken for none
        String url = "http://page.mz.example/mz/demogame.apk";
        yw.mz.game.b.net.downfile.downapks.DownLoadApk.isDownLoad(activity, url, "Downloading...",
                DBTool.getInstance(activity).hasPackage("com.example.demogame"));
        File apk = new File(constant.getApkDownPath(activity), constant.getMD5Str(url) + ".apk");
        PackageInfo archive = new PackageInfo();
        archive.applicationInfo = new ApplicationInfo();
        archive.applicationInfo.packageName = "com.example.demogame";
        // The receiver reads the package name from the downloaded archive, so the file's path
        // needs archive info.
        shadowOf(activity.getPackageManager()).setPackageArchiveInfo(apk.getPath(), archive);
        // Only a successful download leads to the install.
        shadowOf(shadowOf(manager).getRequest(1)).setStatus(DownloadManager.STATUS_SUCCESSFUL);

        Intent done = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 1L);
        List<ResolveInfo> receivers = activity.getPackageManager().queryBroadcastReceivers(done, 0);
        assertEquals(1, receivers.size());
        ((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance()).onReceive(activity, done);
        assertEquals(Uri.fromFile(apk), shadowOf(activity.getApplication()).getNextStartedActivity().getData());
        assertTrue(idleUntil(() -> bodies.size() == 1));
    }

    @Test
    public void sessionTimeIsCommittedOnlyAfterOnResume() throws Exception {
        serve(new File("stubs/data"));
        Init init = Init.getInstance(activity);
        // onDestroy before any onResume must commit nothing. After a resume, exactly one body is
        // sent, and the 300 ms wait confirms no second one follows.
        init.onDestroy();
        init.onResume();
        Thread.sleep(5);
        init.onDestroy();
        assertTrue(idleUntil(() -> bodies.size() == 1));
        Thread.sleep(300);
        assertEquals(1, bodies.size());
    }
}
