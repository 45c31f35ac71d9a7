/*
 * Exposes the SDK's public API. A start checks the host app's manifest declarations, API level and
 * network, marks the SDK initialised, then starts a location lookup. The callback of that lookup
 * sends the remote app check through AppCheckRequester. The ad methods forward to AdManager only
 * when chackState sees the initialised flag. Results go to a ManagerListener or, in Unity mode,
 * through UnityBridge. isUnity and mManagerListener are static, so the last start call decides the
 * callback mode. The start steps get their Context from getActivity, which finds the foreground
 * Activity through reflection.
 */
package com.fenrono;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;

import com.fenrono.ads.base.AdManager;
import com.fenrono.analyse.BasicStatReporter;
import com.fenrono.location.LocationCallback;
import com.fenrono.location.LocationProvider;
import com.util.AdConfig;
import com.util.Debug;
import com.util.Logger;
import com.util.SystemUtil;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

public class Manager {

    /**
     * Shared start state. internalStart writes publisherId and initTime, and the location callback
     * later reads publisherId from here.
     */
    public final static InitConfig config = new InitConfig();

    /**
     * Only the start overloads write this. setCallBack forwards to UnityBridge only while it is
     * true.
     */
    private static boolean isUnity = false; // 是否由Unity调用，是则广告回调通过UnitySendMessage发送

    private static ManagerListener mManagerListener = null; // 初始化结果的回调

    /**
     * Set only after every manifest, SDK and network check passes, and cleared again when the
     * remote config request has failed on its last attempt. Until then chackState() blocks the ad
     * calls, and a failed start can be retried.
     */
    static boolean initialized = false;  //防止重复调用

    /***
     * 启动入口，Unity使用的方法
     *
     * @param publisherId
     */
    public static void start(String publisherId) {
        // This overload runs internalStart at once on the caller's thread and leaves
        // mManagerListener as it was.
        isUnity = true;
        internalStart(publisherId);
    }

    /***
     * 启动入口，Android方式可以直接申明一个listener来做回调
     *
     * @param publisherId
     */
    public static void start(final String publisherId, final ManagerListener managerListener) {
        isUnity = false;
        mManagerListener = managerListener;
        // new Handler() binds to the calling thread's Looper, so this overload needs a thread that
        // has one. internalStart then runs 200 ms later on that same thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                internalStart(publisherId);
            }
        }, 200);
    }

    /**
     * Reads the framework's private ActivityThread.mActivities map and returns the activity of the
     * first record whose paused field is false. If several records are unpaused, the map's
     * iteration order decides which one is returned. It returns null when all records are paused
     * or when any reflective step throws one of the caught exceptions.
     */
    public static Activity getActivity() {
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map activities = (Map) activitiesField.get(activityThread);
            for (Object activityRecord : activities.values()) {
                Class activityRecordClass = activityRecord.getClass();
                Field pausedField = activityRecordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(activityRecord)) {
                    Field activityField = activityRecordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    return (Activity) activityField.get(activityRecord);
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean isUnityEngine() {
        return isUnity;
    }

    public static ManagerListener getManagerListener() {
        return mManagerListener;
    }

    /**
     * Mutable holder with public fields. Nothing here synchronises access to it.
     */
    public static class InitConfig {
        public String publisherId;
        public Long initTime;
    }

    /*****
     * 初始化开启各种流程，判断网络状态，初始化数据请求 ，
     * 1 已初始化判断 2 Activity声明 3  权限声明  4   SDK是否支持 5   网络是否连接
     *
     * @param publisherId
     */
    private static void internalStart(final String publisherId) {
        // A repeated start after a success only logs; the listener gets neither initSuccess nor
        // initFail.
        if (initialized) {
            Logger.logError(Manager.class, "已初始化，不可重复初始化");
            Debug.log("reinit, code:1001");

        } else {
            try {
                // These are recorded before any check, so a start that fails still overwrites the
                // previous values.
                config.initTime = System.currentTimeMillis();
                config.publisherId = publisherId;

                BasicStatReporter.getInstance().init(getActivity());
                Logger.log(Manager.class, "TJAP开始初始化，PublisherId：" + publisherId);

                // instanceof is false for null. When no resumed activity is found, the three
                // manifest checks are skipped and start goes on to the API-level check.
                if (Manager.getActivity() instanceof Activity) {
                    // A null result means every required activity is declared. The lookup runs
                    // again in the next line only to name the missing one in the log.
                    if (null != SystemUtil.findMissingActivity(getActivity(), new ArrayList<String>(Arrays.asList(AdConfig.requiredActivities)))) {
                        Logger.logError(Manager.class, " AndroidManifest.xml 添加 Activity: " + SystemUtil.findMissingActivity(getActivity(), new ArrayList<String>(Arrays.asList(AdConfig.requiredActivities))));
                        if (mManagerListener != null) {
                            mManagerListener.initFail("缺少Activity");
                        }
                        Debug.log("missActivity, code:1002");

                        BasicStatReporter.getInstance().reportEvent("InitError", "1002");
                        return;
                    }

                    if (null != SystemUtil.findMissingPermission(getActivity(), new ArrayList<String>(Arrays.asList(AdConfig.requiredPermissions)))) {
                        Logger.logError(Manager.class, " AndroidManifest.xml 添加权限: " + SystemUtil.findMissingPermission(getActivity(), new ArrayList<String>(Arrays.asList(AdConfig.requiredPermissions))));
                        if (mManagerListener != null) {
                            mManagerListener.initFail("缺少权限");
                        }
                        Debug.log("lackPermission, code:1003");
                        BasicStatReporter.getInstance().reportEvent("InitError", "1003");

                        return;
                    }

                    if (null != SystemUtil.findMissingService(getActivity(), new ArrayList<String>(Arrays.asList(AdConfig.requiredServices))))
                    {
                        Logger.logError(Manager.class, " AndroidManifest.xml 添加Service: " + SystemUtil.findMissingService(getActivity(), new ArrayList<String>(Arrays.asList(AdConfig.requiredServices))));
                        if (mManagerListener != null) {
                            mManagerListener.initFail("缺少Service");
                        }
                        Debug.log("lackService, code:1004");
                        BasicStatReporter.getInstance().reportEvent("InitError", "1004");
                        return;
                    }
                }
                Logger.log(Manager.class, "SDK 声明检测完成");
                // Each failure branch returns without setting initialized, so the app can call
                // start again after fixing the cause.
                if (Build.VERSION.SDK_INT < 9) {   // 最低支持 API 9
                    Logger.logError(Manager.class, "minSdkVersion : 9");
                    if (mManagerListener != null) {
                        mManagerListener.initFail("Build.VERSION.SDK_INT 版本过低");
                    }
                    Debug.log("sdkversionLower, code:1005");
                    BasicStatReporter.getInstance().reportEvent("InitError", "1005");
                    return;
                } else {
                    Logger.log(Manager.class, "SDK版本检测完成");
                    // The network check runs only after the manifest and API-level checks have
                    // passed or been skipped.
                    if (!SystemUtil.isNetworkAvailable(getActivity())) {
                        Logger.logError(Manager.class, "网络不可用");
                        if (mManagerListener != null) {
                            mManagerListener.initFail("网络未连接");
                        }
                        Debug.log("netDisable, code:1006");
                        BasicStatReporter.getInstance().reportEvent("InitError", "1006");
                        return;
                    } else {
                        Logger.log(Manager.class, "网络检测完成");
                        // Marks success before the location and remote-config steps.
                        // AppCheckRequester clears it when the config request fails for good.
                        initialized = true;
                        Logger.log(Manager.class, "SDK初始化完成");
                        SystemUtil.initCacheDir(getActivity());
                        config.publisherId = publisherId;

                        // Locating runs asynchronously. Its result reaches adLocationInterface,
                        // which starts the remote app check.
                        new LocationProvider().startLocating(getActivity(), publisherId, adLocationInterface);
                    }
                }
            }   catch (RuntimeException e) {
                // The exception message is used as the event value, and the exception is rethrown.
                // If it came after initialized was set, the flag stays true.
                Logger.logError(Manager.class, "SDK初始化错误：" + e.getMessage());
                BasicStatReporter.getInstance().reportEvent("InitError", e.getMessage());
                throw e;
            }
        }
    }

    static LocationCallback adLocationInterface = new LocationCallback() {
        @Override
        public void onLocationResult(LocationProvider.LocationData adLocData) {
            Logger.log(Manager.class, "定位结果：" + adLocData.addressText + "," + adLocData.netTypeName + "," + adLocData.sdkVersion);
            // Reads config.publisherId when the location result arrives. If start ran again with
            // another id before then, the newer id is sent.
            AppCheckRequester.getInstance().requestAppCheck(getActivity(), config.publisherId, adLocData);
        }
    };

    /**
     * When not initialised it logs and returns false. The guarded ad calls then do nothing, and
     * the readiness queries return false.
     */
    static boolean chackState() {
        boolean state = true;
        if (!initialized) {
            Logger.logError(Manager.class, Manager.class.getName() + "未完成初始化");
            state = false;
        }
        return state;
    }
    //开屏启动
    public static void showSplash() {
        if (chackState()) AdManager.getInstance().showSplash();
    }

    //设置banner位置
    public static void setBannerUp(boolean isUp) {
        // The banner position setters skip chackState, so they reach AdManager even before start
        // has succeeded.
        AdManager.getInstance().setBannerUp(isUp);
    }
    //自定义banner关闭位置
    public static void setBannerClose(boolean isCustom){
        AdManager.getInstance().setBannerClose(isCustom);
    }
    //开启banner
    public static void showBanner() {
        if (chackState()) AdManager.getInstance().showBanner();
    }
    //关闭banner
    public static void closeBanner() {
        if (chackState()) AdManager.getInstance().closeBanner();
    }
    //加载插屏
    public static void loadInsert() {
        if (chackState()) AdManager.getInstance().loadInsert();
    }
    //是否准备完毕
    public static boolean isInsertReady() {
        return chackState() ? AdManager.getInstance().isInsertReady() : false;
    }
    //开启插屏
    public static void showInsert() {
        if (chackState()) AdManager.getInstance().showInsert();
    }
    //加载原生广告
    public static void loadNative() {
        if (chackState()) AdManager.getInstance().loadNative();
    }
    //原生广告是否准备完毕
    public static boolean isNativeReady() {
        return chackState() ? AdManager.getInstance().isNativeReady() : false;
    }
    //开启原生广告
    public static void showNative() {
        if (chackState()) AdManager.getInstance().showNative();
    }
    //关闭原生广告
    public static void closeNative() {
        if (chackState()) AdManager.getInstance().closeNative();
    }
    //激励视频是否准备完毕
    public static boolean isIncentReady() {
        return chackState() ? AdManager.getInstance().isIncentReady() : false;
    }
    //开启激励视频
    public static void showIncent() {
        if (chackState()) AdManager.getInstance().showIncent();
    }

    //设置回调函数
    public static void setCallBack(String objectName,String functionName) {
        Logger.log(Manager.class, "修改广告回调接收对象名: " + objectName + ",方法名：" + functionName);
        // In Android mode only the log line runs, and the listener stays the only callback target.
        if(isUnityEngine()) UnityBridge.setCallBack(objectName,functionName);
    }

    public static void quitGame() {
        Logger.log(Manager.class, "退出游戏");
        // The exit dialog is built on the foreground activity from getActivity.
        SystemUtil.showExitDialog(Manager.getActivity());
    }

}
