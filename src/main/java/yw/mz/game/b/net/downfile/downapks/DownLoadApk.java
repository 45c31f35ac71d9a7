/*
 * Installs an advertised APK whose local name is the MD5 of its URL plus ".apk", first downloading
 * it when absent. isDownLoad installs a present file at once and otherwise hands the URL to
 * DLManeger, which enqueues it with the system DownloadManager and polls its status. Here only a
 * failed or unknown status sends a log. On the download-complete broadcast, InstallReceiver reads
 * the package name from the downloaded archive, and if the database knows that package, it
 * installs the file and sends a success log.
 */
package yw.mz.game.b.net.downfile.downapks;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;

import java.io.File;

import yw.mz.game.b.db.DBTool;
import yw.mz.game.b.log.Debug;
import yw.mz.game.b.net.downfile.downapks.sysDL.DLManeger;
import yw.mz.game.b.net.downfile.downapks.sysDL.DLStatus;
import yw.mz.game.b.net.jsons.bean.MZBeanData;
import yw.mz.game.b.util.DataTools;
import yw.mz.game.b.util.LogCommitUtiles;
import yw.mz.game.b.util.ToastShowUtil;
import yw.mz.game.b.util.constant;

/**
 * 本类用于下载apk等逻辑
 */
public class DownLoadApk {
    /**
     * Overwritten by every isDownLoad call, so it holds the item of the most recent request.
     */
    private static MZBeanData mzBeanData;
    /**
     * 从本地或者网络检索apk资源 并下载
     *
     * @return true-apk已在本地  false-未下载
     */
    public static boolean isDownLoad(Context context, String appUrl, String description, MZBeanData mzBeanData) {
        boolean result;
        DownLoadApk.mzBeanData = mzBeanData;
        String appPaths = constant.getApkDownPath(context) + File.separator + constant.getMD5Str(appUrl) + ".apk";
        // Returns true when no download is started because the file is already present and
        // installation was launched.
        if (constant.hasApk(appPaths)) {
            // 先把下载下来的apk路径写到本地
            DataTools.getInstance(context).setString("APK_PATH", appPaths);
            // apk已下载到本地
            constant.installApk(context, appPaths);
            result = true;
        } else {
            // 说明未下载或者下载未完成
            downloadApk(context, appUrl, description, mzBeanData);
            result = false;
        }
        return result;
    }

    /**
     * 下载服务器上的apk
     */
    @SuppressLint({"InlinedApi", "NewApi"})
    private static void downloadApk(Context context, String appUrl, String description, final MZBeanData mzBeanData) {
        ToastShowUtil.toastShow(context, "begin downloading...");
        File dir = new File(constant.getApkDownPath(context));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Stored before enqueueing, so it names the target file while the download runs and even
        // if it fails.
        DataTools.getInstance(context).setString("APK_PATH", constant.getApkDownPath(context) + File.separator + constant.getMD5Str(appUrl) + ".apk");
        // The directory carries a trailing separator because SysDLTool builds the destination by
        // joining directory and file name directly.
        DLManeger.getInstance(context).DLStart(appUrl, mzBeanData, constant.getMD5Str(appUrl) + ".apk", constant.getApkDownPath(context) + File.separator, new DLStatus() {
            @Override
            public void BackStatus(int ID, String Status) {
                switch (ID) {
                    // SysDLTool sends -2 for a failed download or an unrecognised status; the
                    // other codes only report progress and are ignored.
                    case -2:
                        LogCommitUtiles.commitDownFailLog(mzBeanData);
                        break;
                    case -1:
                        break;
                    case 0:
                        break;
                    case 1:
                        break;
                    case 2:
                        // 成功的通知不在这里上传
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void BackDownloadID(String ID) {

            }
        });
    }


    public static class InstallReceiver extends BroadcastReceiver {

        private static final String TAG = "InstallReceiver   ";

        //监听apk下载完成的接收者
        @Override
        public void onReceive(Context context, Intent intent) {

            // Runs before the action check, so the DownloadManager lookup happens for every
            // broadcast this receiver gets.
            String pagName = selectPagNameByApkFileDb(context, intent, 1);

            if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                // The package name is "" when the archive could not be parsed; a download with no
                // database match falls to the log branch.
                MZBeanData mzBeanData = DBTool.getInstance(context).hasPackage(pagName);
                if (mzBeanData != null) {
                    constant.installApk(context, selectPagNameByApkFileDb(context, intent, 0));
                    LogCommitUtiles.commitDownSucLog(mzBeanData);
                } else {
                    Debug.mPrintLog(TAG + " 第三方sdk的系统下载成功了");
                }

            }

        }


    }

    /**
     * Looks up the download named in the broadcast and returns its package name when pathOrPack is
     * 1, or else its local file path.
     */
    private static String selectPagNameByApkFileDb(Context context, Intent intent, int pathOrPack) {
        String downPackageName = "";
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // A missing extra gives -1, which passes the non-zero check below.
        long referenceId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        DownloadManager.Query myDownloadQuery = new DownloadManager.Query();
        String fileUrl = null;
        if (referenceId != 0) {
            myDownloadQuery.setFilterById(referenceId);
            Cursor myDownload = downloadManager.query(myDownloadQuery);
            if (myDownload.moveToFirst()) {
                int fileNameIdx = myDownload.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME);
                fileUrl = myDownload.getString(fileNameIdx);
                PackageManager pm = context.getPackageManager();
                PackageInfo info = pm.getPackageArchiveInfo(fileUrl, PackageManager.GET_ACTIVITIES);
                if (info != null) {
                    downPackageName = info.applicationInfo.packageName;
                }
            }
            myDownload.close();
        }
        // Defaults when no row is found: "" for the package name and null for the path; an
        // unparsable archive also leaves "".
        if (pathOrPack == 1) {
            return downPackageName;
        } else {
            return fileUrl;
        }

    }
}
