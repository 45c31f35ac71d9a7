/*
 * Singleton front for SysDLTool: DLStart enqueues a download, reports its ID, then starts status
 * polling that reports through the same callback.
 */
package yw.mz.game.b.net.downfile.downapks.sysDL;

import android.content.Context;

import yw.mz.game.b.net.jsons.bean.MZBeanData;

public class DLManeger {

    private static DLManeger myDLManeger;
    private static Context myct;

    public static DLManeger getInstance(Context ct) {
        if (myDLManeger == null) {
            myDLManeger = new DLManeger();
            myct = ct;
        }
        return myDLManeger;
    }

    /**
     * 开始下载
     * @param url
     * @param FileName
     * @param FilePath
     * @param myDLStatus
     */
    public void DLStart(String url, MZBeanData mzBeanData, String FileName, String FilePath, DLStatus myDLStatus) {
        //开始下载
        long downloadID = SysDLTool.getInstance(myct).download(url, FileName, FilePath , mzBeanData);
        // An ID of 0 is treated as no download, so neither callback fires.
        if (downloadID != 0) {
            myDLStatus.BackDownloadID(downloadID + "");
            //循环获取下载状态
            SysDLTool.getInstance(myct).getStatus(downloadID, myDLStatus);
        }
    }

    /**
     * 删除指定位置的文件，本地数据缓存文件
     */
    public void deleteFile(String filePath){
        // Context.deleteFile removes a file by name from this app's private files directory.
        myct.deleteFile(filePath);
    }

}
