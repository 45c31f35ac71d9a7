package yw.mz.game.b.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.webkit.WebView;

import java.io.File;
import java.io.InputStream;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;

import yw.mz.game.b.log.Debug;

/**
 * The SDK's constants and small helpers.
 */
public class constant {
    /** 服务器地址 */
    public static String GgXf = "http://sdk.mz.example/mz/gg";

    /** 广告平台的numId */
    public static final int numId_NO = 0;//没有选定
    public static final int numId_MZ = 1;//自己的广告
    public static final int numId_Vungle = 2;
    public static final int numId_appcoach = 3;
    public static final int numId_google = 4;
    public static final int numId_unity = 5;
    public static final int numId_DianView = 7;
    public static final int numId_YuMi = 8;
    public static final int numId_oneway_mobi = 10;
    public static final int numId_DuoMeng = 12;
    /**
     * The ids are not contiguous: 6, 9, 11, 13 and 14 have no constant here.
     */
    public static final int numId_Mobvista = 15;

    /** 日志的事件类型 */
    public static final int getAdDataSuc = 1;
    public static final int vidoPreloadingSuc = 2;
    public static final int vidoPreloadingFail = 3;
    public static final int beginPlayVido = 4;
    public static final int endPlayVido = 5;
    public static final int pressTiao = 6;
    public static final int showSuc = 7;
    public static final int h5showFial = 8;
    public static final int h5cancel = 9;
    public static final int beginDownLoad = 10;
    public static final int downLoadFail = 11;
    public static final int downLoadAPKSuc = 12;
    public static final int InstallSuc = 13;

    /** 日志的事件信息 */
    public static final String getAdDataSucStr = "取广告数据成功";
    public static final String preloadingSuc = "预加载成功";
    public static final String preloadingFail = "预加载失败";
    public static final String dl_file_fail = "视频下载失败";
    public static final String beginPlayVidos = "视频开始播放";
    public static final String playEnd = "视频播放结束";
    public static final String pressTiaoToQPstr = "点击跳过启动全屏";
    public static final String videoQpShowSuc = "视频结束全屏展示成功";
    public static final String showQpsuc = "全屏展示成功";
    public static final String showQpFail = "全屏展示失败";
    public static final String cancelQp = "关闭全屏";
    public static final String beginDownloading = "开始下载";
    public static final String apkdownLoadFail = "apk下载失败";
    public static final String apkdownLoadSuc = "apk下载成功";
    public static final String InstallSucStr = "安装成功";

    /**
     * Returns the string as it is given.
     */
    public static String getDecode(String str) {
        // Returns the argument unchanged, null included.
        return str;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager counts as no network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String getNowDate() {
        // A new SimpleDateFormat on each call, since one instance is not safe across threads; uses
        // the default locale and time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public static String getMD5Str(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Two lowercase hex digits per byte, so 32 characters; a negative byte such as -1
                // prints as ff, since %x formats a Byte from its unsigned value.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // If MD5 or UTF-8 is unavailable, the decimal hashCode is returned instead, so the
            // result is not always 32 hex characters.
            return String.valueOf(str.hashCode());
        }
    }

    /** apk的下载目录 */
    public static String getApkDownPath(Context context) {
        return context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath();
    }

    public static boolean hasApk(String path) {
        // True only for a regular file; a directory or a missing path gives false.
        return new File(path).isFile();
    }

    /** 交给系统安装 */
    public static void installApk(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The package-archive MIME type hands the file to the system installer.
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        // NEW_TASK lets a context that is not an Activity start the installer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** 视频的下载目录 */
    public static String getMovePath(Context context) {
        // Under the app's internal files directory.
        return context.getFilesDir().getPath() + File.separator + "mzmovie";
    }

    public static Drawable InputStream2Drawable(InputStream is) {
        // Returns null when the stream cannot be decoded as an image.
        return Drawable.createFromStream(is, null);
    }

    /** 点击的apk文件名 */
    public static String getCPInfo(String apkName) {
        Debug.mPrintLog("constant   点击下载的apk=" + apkName);
        // Logs the name and returns it unchanged.
        return apkName;
    }

    public static void cleanWebView(WebView wv, Context context) {
        if (wv != null) {
            // Stops loading and clears the back history; the view is not destroyed and context is
            // not used.
            wv.stopLoading();
            wv.clearHistory();
        }
    }
}
