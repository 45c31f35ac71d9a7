/*
 * Wraps the system DownloadManager: download enqueues a WiFi-only request to a chosen file and
 * returns its ID, and getStatus polls that ID every second on a Handler. Each poll maps the status
 * to a DLStatus code: -1 paused, 0 pending, 1 running, 2 successful, -2 failed or unknown.
 * Success, failure and unknown statuses call stopQuery, which removes the current runnable and
 * sets the finish flag so the poll is not posted again. The handler, runnable and flag are fields
 * shared by every getStatus call on the single instance.
 */
package yw.mz.game.b.net.downfile.downapks.sysDL;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import java.io.File;

import yw.mz.game.b.net.jsons.bean.MZBeanData;

/**
 * 使用系统自带的直接进行地下载
 */
public class SysDLTool {


    /**
     * Created lazily without synchronization; the Context and DownloadManager from the first call
     * are kept.
     */
    private static SysDLTool mydlTool;

    /**
     * ID of the most recent enqueue; 0 until the first one.
     */
    private long ID = 0;

    private static Context myct;

    private static DownloadManager downloadManager;

    private Handler handler;

    private Runnable runnable;

    private boolean IsdonwLoadApkFinsh;

    /**
     * 获取实例
     */
    public static SysDLTool getInstance(Context ct) {
        if (mydlTool == null) {
            mydlTool = new SysDLTool();
            myct = ct;
            downloadManager = (DownloadManager) myct.getSystemService(Context.DOWNLOAD_SERVICE);
        }

        return mydlTool;

    }

    /**
     * 下载开始
     *
     * @param url       下载链接
     * @param FileName  下载文件名
     * @param FilePath  下载位置
     */
    public long download(String url, String FileName, String FilePath,MZBeanData mzBeanData) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        /*设置WIFI下进行更新*/
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
        //设置下载时出现的title
        request.setTitle("Downloading...");
        //设置下载时出现的description
        request.setDescription(mzBeanData.getAppName());
        //使下载任务显示在NotificationBar中，完成后仍保留通知
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        /*默认情况下，下载的文件会被存放在外存根目录中，下面的方法设置下载文件的存放位置*/
        File file = new File(FilePath + FileName);
        // FilePath and FileName are concatenated directly: "/a/apk/" + "x.apk" gives
        // "/a/apk/x.apk", while "/a/apk" would give "/a/apkx.apk".
        request.setDestinationUri(Uri.fromFile(file));
        // 将下载请求加入下载队列
        ID = downloadManager.enqueue(request);
        return ID;
    }

    /**
     * 根据下载任务id 循环查询
     */
    public void getStatus(final long downloadID, final DLStatus myDLStatus) {


        IsdonwLoadApkFinsh = false;
        // The new Handler binds to the calling thread's looper, so that thread needs one; a later
        // getStatus call replaces both handler and runnable.
        handler = new Handler();
        runnable = new Runnable() {

            @Override
            public void run() {
                // each poller asks for its own download and stops only when that one has ended
                runnable = this;
                // The flag is cleared before each query, so only a terminal status found by this
                // query keeps the runnable from being posted again.
                IsdonwLoadApkFinsh = false;
                queryStatus(downloadID, myDLStatus);
                if (!IsdonwLoadApkFinsh) {
                    // Example: a download waiting on mobile data reports -1
                    // "PAUSED_QUEUED_FOR_WIFI" every 1000 ms until WiFi is available, because
                    // paused is not terminal.
                    handler.postDelayed(this, 1000);
                }
            }
        };

        handler.post(runnable);


    }

    /**
     * 移除已经下载的及正在下载的文件
     */
    public boolean removeDownload(long... IDS) {
        // True when the manager removed at least one given ID; with no IDs, or before getInstance
        // set the manager, false is returned.
        if (downloadManager != null && IDS.length > 0) {
            if (downloadManager.remove(IDS) != 0) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * 停止安装包的状态的查询
     */
    private void stopQuery() {

        // When called inside run, removing posted callbacks alone would not stop the loop, because
        // run posts again afterwards; the flag set next prevents that.
        handler.removeCallbacks(runnable);
        IsdonwLoadApkFinsh = true;
    }

    /**
     * 查询下载状态
     *
     * @param downloadID
     * @param myDLStatus
     */
    private void queryStatus(long downloadID, DLStatus myDLStatus) {
        DownloadManager.Query query = new DownloadManager.Query();
        //在 DownloadManager 中添加了新下载的文件，会返回该文件的downloadID(唯一的)
        query.setFilterById(downloadID);
        // 查询该ID对应的文件
        Cursor cursor = downloadManager.query(query);
        // With no row for the ID, no callback fires and stopQuery is not called, so polling
        // continues.
        if (cursor.moveToFirst()) {
            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));

            switch (status) {
                case DownloadManager.STATUS_PAUSED:
                    // The reason column explains a paused status; unlisted values fall back to
                    // "STATUS_PAUSED".
                    int columnReason = cursor.getColumnIndex(DownloadManager.COLUMN_REASON);

                    int reason = cursor.getInt(columnReason);

                    String statusMsg;
                    switch (reason) {
                        case DownloadManager.PAUSED_QUEUED_FOR_WIFI:
                            statusMsg = "PAUSED_QUEUED_FOR_WIFI";
                            break;

                        case DownloadManager.PAUSED_WAITING_FOR_NETWORK:
                            statusMsg = "PAUSED_WAITING_FOR_NETWORK";
                            break;

                        case DownloadManager.PAUSED_WAITING_TO_RETRY:
                            statusMsg = "PAUSED_WAITING_TO_RETRY";
                            break;

                        case DownloadManager.PAUSED_UNKNOWN:
                            statusMsg = "PAUSED_UNKNOWN";
                            break;

                        default:
                            statusMsg = "STATUS_PAUSED";


                    }

                    myDLStatus.BackStatus(-1, statusMsg);

                    break;
                case DownloadManager.STATUS_PENDING:
                    statusMsg = "STATUS_PENDING";
                    myDLStatus.BackStatus(0, statusMsg);
                    break;
                case DownloadManager.STATUS_FAILED:
                    int columnReason1 = cursor.getColumnIndex(DownloadManager.COLUMN_REASON);

                    int reason1 = cursor.getInt(columnReason1);

                    // Maps the failure reason to its constant name; any value not listed becomes
                    // "ERROR_UNKNOWN".
                    switch (reason1) {
                        case DownloadManager.ERROR_CANNOT_RESUME:

                            statusMsg = "ERROR_CANNOT_RESUME";
                            break;

                        case DownloadManager.ERROR_DEVICE_NOT_FOUND:

                            statusMsg = "ERROR_DEVICE_NOT_FOUND";
                            break;

                        case DownloadManager.ERROR_FILE_ALREADY_EXISTS:

                            statusMsg = "ERROR_FILE_ALREADY_EXISTS";
                            break;

                        case DownloadManager.ERROR_FILE_ERROR:

                            statusMsg = "ERROR_FILE_ERROR";
                            break;

                        case DownloadManager.ERROR_HTTP_DATA_ERROR:

                            statusMsg = "ERROR_HTTP_DATA_ERROR";
                            break;

                        case DownloadManager.ERROR_INSUFFICIENT_SPACE:

                            statusMsg = "ERROR_INSUFFICIENT_SPACE";
                            break;

                        case DownloadManager.ERROR_TOO_MANY_REDIRECTS:

                            statusMsg = "ERROR_TOO_MANY_REDIRECTS";
                            break;

                        case DownloadManager.ERROR_UNHANDLED_HTTP_CODE:

                            statusMsg = "ERROR_UNHANDLED_HTTP_CODE";
                            break;

                        default:

                            statusMsg = "ERROR_UNKNOWN";
                            break;

                    }

                    myDLStatus.BackStatus(-2, statusMsg);

                    stopQuery();


                    break;
                case DownloadManager.STATUS_RUNNING:

                    statusMsg = "STATUS_RUNNING";
                    myDLStatus.BackStatus(1, statusMsg);
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    statusMsg = "STATUS_SUCCESSFUL";
                    myDLStatus.BackStatus(2, statusMsg);

                    stopQuery();
                    break;
                // Any other status value is reported as a failure (-2) and ends polling, just as
                // STATUS_FAILED does.
                default:
                    statusMsg = "STATUS_UNKNOWN";

                    myDLStatus.BackStatus(-2, statusMsg);

                    stopQuery();
                    break;

            }

        }
        cursor.close();

    }


}
