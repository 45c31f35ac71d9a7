/*
 * Implements BDLoader on the static Manager SDK: init starts the SDK with a listener, and the show
 * methods call Manager directly. The listener splits each ad event string on "|" into type, event
 * and an optional error, and drives the launch flow. On a successful start it runs the splash for
 * an ADSpreadActivty; on a failed start, a closed splash or a missing splash it jumps to the main
 * activity. mSplash is shared across callbacks, and once any event mentions Splash it stays true
 * for the life of this object.
 */
package com.welretia.ad.Loader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Toast;

import com.welretia.ad.BDLoader;
import com.fenrono.Manager;
import com.fenrono.ManagerListener;
import com.util.Logger;

public class BDViewLoader implements BDLoader {

    private static final String TAG = "BDViewLoader";
    /**
     * Becomes true the first time an event contains Splash and is never reset here; while it is
     * false, every callback jumps to the main activity.
     */
    boolean mSplash = false;

    public void init(final Context context) {
        //初始化广告
        Log.d(TAG, "初始化SDK");
        // Turns on SDK logging and lets the user close banners.
        Logger.showLog(true);
        Manager.setBannerClose(true);
        // The listener captures context, so initSuccess, initFail and jump all act on the context
        // given to init, which must be an Activity for jump.
        Manager.start("YOUR_APP_ID", new ManagerListener() {
            @Override
            public void initSuccess() {
                //番茄广告初始化成功
                Log.d(TAG, "番茄广告初始化成功");
                // The launch screen's spread came before the start had finished: it runs now.
                if (context instanceof ADSpreadActivty) {
                    ((Activity) context).runOnUiThread(new SpreadRunnable((ADSpreadActivty) context, null));
                }
            }

            @Override
            public void initFail(String arg0) {
                //番茄广告初始化失败
                Log.d(TAG, "番茄广告初始化失败 arg0=" + arg0);
                // A failed start skips the ads and opens the main activity.
                jump(context);
            }

            /**
             * 广告回调，返回全部广告的回调信息
             * @param result：发生的广告事件类型和类型
             */
            @Override
            public void adCallBack(String result) {
                Log.i(TAG, "广告回调结果: " + result);
                /**
                 * 开屏广告：
                 * onADClosed 关闭开屏广告
                 * onADClicked 点击开屏广告
                 * onADExposure 曝光开屏广告
                 * onNoAD 无开屏广告
                 */

                /**
                 * 插屏广告：
                 * onADReceive 接收到插屏广告
                 * onADClicked 点击插屏广告
                 * onADExposure 曝光插屏广告
                 * onNoAD 无插屏广告
                 * onADOpened 打开插屏广告
                 * onADClosed 关闭插屏广告
                 */

                /**
                 * 激励视频：
                 * onADClosed 关闭激励视频
                 * onADComplete 完成激励视频
                 * onADFail 未完成激励视频
                 * onADDownload 下载激励视频
                 */

                /**
                 * Banner广告：
                 * onADReceive 接收到Banner广告
                 * onADClicked 点击Banner广告
                 * onADExposure 曝光Banner广告
                 * onNoAD 无Banner广告
                 * onADClosed 关闭Banner广告
                 */
                Log.d(TAG, "result.toString()=" + result.toString());
                // The pipe is escaped because split takes a regex, and a bare "|" would split
                // between every character. For example, "Splash|onNoAD|x" gives three parts, with
                // datas[2] holding the error.
                String[] datas = result.split("\\|");

                // Any part containing Splash sets mSplash, not only the type part;
                // "Banner|onADReceive" leaves it false on a fresh loader.
                for (String type: datas) {
                    Log.d(TAG, "type=" + type);
                    if (type.contains("Splash")) {
                        mSplash = true;
                    }
                }
                // Until a Splash event has been seen, any event, such as a banner receive, sends
                // the app to the main activity and finishes context.
                if (!mSplash) {
                    jump(context);
                } else {
                    String info = null;
                    Log.d(TAG, "datas [0]=" + datas[0].toString());
                    // Once mSplash is set, only Splash with onADClosed or onNoAD jumps; every
                    // other type and event just picks a text for the log line below.
                    switch (datas[0]) {
                        case "Splash":
                            switch (datas[1]) {
                                case "onADClosed":
                                    info = "关闭开屏广告";
                                    jump(context);
                                    break;
                                case "onADClicked":
                                    info = "点击开屏广告";
                                    break;
                                case "onADExposure":
                                    info = "曝光开屏广告";
                                    break;
                                case "onNoAD":
                                    // The error part is read only for onNoAD and onADFail, so only
                                    // those events need three parts.
                                    info = "无开屏广告,error:" + datas[2];
                                    jump(context);
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case "Insert":
                            switch (datas[1]) {
                                case "onADReceive":
                                    info = "接收到插屏广告";
                                    break;
                                case "onADClicked":
                                    info = "点击插屏广告";
                                    break;
                                case "onADExposure":
                                    info = "曝光插屏广告";
                                    break;
                                case "onADOpened":
                                    info = "打开插屏广告";
                                    break;
                                case "onADClosed":
                                    info = "关闭插屏广告";
                                    break;
                                case "onNoAD":
                                    info = "无插屏广告,error:" + datas[2];
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case "Incent":
                            switch (datas[1]) {
                                case "onADClosed":
                                    info = "关闭激励视频";
                                    break;
                                case "onADComplete":
                                    info = "完成激励视频";
                                    break;
                                case "onADFail":
                                    info = "未完成激励视频,error:" + datas[2];
                                    break;
                                case "onADDownload":
                                    info = "下载激励视频";
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case "Banner":
                            switch (datas[1]) {
                                case "onADReceive":
                                    info = "接收到Banner广告";
                                    break;
                                case "onADClicked":
                                    info = "点击Banner广告";
                                    break;
                                case "onADExposure":
                                    info = "曝光Banner广告";
                                    break;
                                case "onNoAD":
                                    info = "无Banner广告,error:" + datas[2];
                                    break;
                                case "onADClosed":
                                    info = "关闭Banner广告";
                                    break;
                                default:
                                    break;
                            }
                            break;
                        default:
                            break;
                    }
                    // info stays null for unknown types or events.
                    Log.d(TAG, "广告回调信息： " + info);
                }
            }
        });
    }

    @Override
    public void spreadScreenDisplay(Context context, ViewGroup viewGroup) {
        Log.d(TAG, "................展示开屏");
        // Only triggers the SDK splash; the outcome arrives as Splash events in adCallBack, which
        // jumps on close or when there is no ad.
        Manager.showSplash();
        Log.d(TAG, "................展示开屏aaa");
    }

    @Override
    public void bannerDisplay(Context context, String location) {
        Log.d(TAG, "展示Banner");
        // Shows the SDK banner, then asks for the upper position with setBannerUp(true).
        Manager.showBanner();
        //设置banner位置
        Manager.setBannerUp(true);
    }

    @Override
    public void instlDisplay(Context context) {
        Log.d(TAG, "插屏状态");
        // Readiness is only reported in a short toast and the log. Load and show run whether or
        // not the interstitial is ready, and the result arrives as Insert events in adCallBack.
        boolean isInsertReady = Manager.isInsertReady();
        Toast.makeText(context, "插屏状态：" + (isInsertReady? "可用" : "不可用"), Toast.LENGTH_SHORT).show();
        Log.d(TAG, "插屏状态：" + (isInsertReady? "可用" : "不可用"));

        Manager.loadInsert();
        Manager.showInsert();
    }

    @Override
    public void videoDisplay(Context context) {
        Log.d(TAG, "激励视频状态");
        boolean isIncentReady = Manager.isIncentReady();
        Toast.makeText(context, "激励视频状态：" + (isIncentReady? "可用" : "不可用"), Toast.LENGTH_SHORT).show();
        // Unlike the interstitial, the video is shown only when it is ready; otherwise only the
        // toast and a log line follow.
        if (isIncentReady) {
            Log.d(TAG, "正在开始展示激励视频");
            Manager.showIncent();
        } else {
            Log.d(TAG, "展示激励视频失败");
        }
    }

    /**
     * Starts the activity named by the MainActivity string resource and finishes context, which
     * must be an Activity.
     */
    private void jump(Context context) {
        Intent intent = new Intent();
        intent.setClassName(context, context.getString(context.getResources().getIdentifier("MainActivity", "string", context.getPackageName())));
        context.startActivity(intent);
        ((Activity)context).finish();
    }
}
