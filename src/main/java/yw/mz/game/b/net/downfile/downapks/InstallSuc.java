/*
 * Watches for installed packages and, when one matches a database record, sends an install-success
 * log for that stored item; others are only logged locally.
 */
package yw.mz.game.b.net.downfile.downapks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import yw.mz.game.b.db.DBTool;
import yw.mz.game.b.log.Debug;
import yw.mz.game.b.net.jsons.bean.MZBeanData;
import yw.mz.game.b.util.LogCommitUtiles;
import yw.mz.game.b.util.PubBean;

public class InstallSuc extends BroadcastReceiver {


    private String TAG = "InstallSuc   ";

    //监听apk安装成功的广播接收者
    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
            // The data URI reads like "package:com.example.app", so the scheme-specific part is
            // the bare package name.
            String packageName = intent.getData().getSchemeSpecificPart();
            Debug.mPrintLog(TAG + " 安装成功 包名：" + packageName);
            MZBeanData mzBeanData = DBTool.getInstance(context).hasPackage(packageName);
            if (mzBeanData != null) {
                PubBean.getInstance().getGgId().getId();
                LogCommitUtiles.installSuc(mzBeanData );
            } else {
                Debug.mPrintLog(TAG + " 的到的产品id为空不上传安装成功日志");
            }
        }

    }
}
