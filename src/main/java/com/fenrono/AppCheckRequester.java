/*
 * Sends the app-check request that finishes SDK start-up. It posts the app key, location text,
 * network type, SDK version, package name and app version as a form. On an HTTP success it parses
 * the body into the ad config, initialises AdManager and the stats manager, and tells Manager's
 * listener. Every failure goes through retryRequest, which re-runs requestAppCheck on the main
 * looper after 2 s until retryCount reaches maxRetries. The singleton holds retryCount, so two
 * overlapping starts would share one counter.
 */
package com.fenrono;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.fenrono.ads.base.AdManager;
import com.fenrono.ads.bean.AdConfigParser;
import com.fenrono.analyse.BasicStatReporter;
import com.fenrono.analyse.GdtStatManager;
import com.fenrono.analyse.StatConstants;
import com.fenrono.location.LocationProvider;
import com.util.AppInfo;
import com.util.Debug;
import com.util.HttpUtil;
import com.util.Logger;
import com.util.SystemUtil;

import java.io.IOException;

public class AppCheckRequester  {


    /**
     * Caps the total number of requestAppCheck calls, counting the first. retryCount is reset once
     * the last attempt has failed, so a new start gets three attempts again.
     */
    private final int maxRetries = 3;

    /**
     * Counts attempts in the current start, raised at the top of requestAppCheck. Example: the
     * first call makes it 1 and a failure retries (1 < 3); the second makes it 2 and retries; the
     * third makes it 3 and its failure resets it, so there are three calls in all.
     */
    private int retryCount = 0;

    /**
     * Written only inside the synchronized getInstance, so one instance is shared by Manager's
     * location callback and the posted retries.
     */
    private static volatile  AppCheckRequester instance;

    /**
     * Set true on a successful response and false on a transport failure. It is separate from
     * Manager.initialized, which is the flag that gates the ad calls.
     */
    private static boolean initialized = false;

    public synchronized static AppCheckRequester getInstance() {
        if (instance == null) {
            instance = new AppCheckRequester();
        }
        return instance;
    }

    /**
     * Overwritten on every call, retries included, so it holds the key of the latest attempt.
     */
    private String publisherId = "";

    /**
     * adLocData must be non-null, because its address and network-type fields are read directly.
     * It arrives from Manager's location callback. The request is queued asynchronously, so this
     * returns before either callback runs.
     */
    public void requestAppCheck(final Context activity, final String publisherId, final LocationProvider.LocationData adLocData) {
        Logger.log(this, "数据请求初始化");
        retryCount++;
        this.publisherId = publisherId;
        FormEncodingBuilder formBuilder = new FormEncodingBuilder();

        formBuilder.add("appKey", this.publisherId);
        formBuilder.add("location", adLocData.addressText);
        formBuilder.add("netType", adLocData.netTypeName);
        formBuilder.add("version", "1.2.0");

        formBuilder.add("packageName", SystemUtil.getAppPackageName(activity));
        formBuilder.add("appVersion", AppInfo.getAppVersion(activity));

        String url = HttpUtil.serverUrl(String.format("https://console.adsdk.example/api/app/check", publisherId));
        Request request = new Request.Builder().url(url).post(formBuilder.build()).build();

        HttpUtil.enqueueRequest(request, new com.squareup.okhttp.Callback() {
            @Override
            public void onResponse(com.squareup.okhttp.Response response) throws IOException {
                if (response.isSuccessful()) {
                    // The body is read once here. Its text is both logged and handed to the config
                    // parser.
                    String res = response.body().string();
                    Logger.log(this, "数据请求成功：" + res);

                    initialized = true;

                    AdManager.getInstance().initAds(activity, AdConfigParser.getInstance().parseConfig(res));

                    // Stats are initialised with the foreground activity found by reflection, not
                    // with the Context passed to this request.
                    GdtStatManager.getInstance().init(Manager.getActivity(), StatConstants.AppKeyHolder.appKey );

                    if (Manager.getManagerListener() != null) {
                        Manager.getManagerListener().initSuccess();
                    }
                } else {
                    Logger.log(this, "数据请求失败：" + response);
                    // Only the success branch reads the body, so here it is closed before the
                    // retry is scheduled.
                    response.body().close();
                    // The retry is posted before the listener is told, so initFail reaches the
                    // listener on every failed attempt, not only the last.
                    retryRequest(activity, publisherId, adLocData);
                    if (Manager.getManagerListener() != null) {
                        Manager.getManagerListener().initFail("数据请求失败：" + response);
                    }
                    Debug.log("reqeustFail, code:2001");
                    BasicStatReporter.getInstance().reportEvent("RequestError", "2001");
                    // By the time this is thrown the retry is already posted to the main looper,
                    // so the throw does not stop it.
                    throw new IOException("Unexpected code " + response);
                }
            }

            @Override
            public void onFailure(com.squareup.okhttp.Request request, IOException e) {
                // A transport failure clears this class's own flag. Manager's flag is cleared only
                // once no retry is left.
                initialized = false;
                Logger.log(this, "数据请求错误：" + request + "，异常：" + e.getMessage());
                Debug.log("reqeustError, code:2002");
                BasicStatReporter.getInstance().reportEvent("RequestError", "2002");
                retryRequest(activity, publisherId, adLocData);
                if (Manager.getManagerListener() != null) {
                    Manager.getManagerListener().initFail("数据请求错误：" + request + "，异常：" + e.getMessage());
                }
            }
        });
    }


    /**
     * Both callbacks call this, so HTTP errors and transport errors share one attempt budget.
     */
    void retryRequest(final Context activity, final String publisherId, final LocationProvider.LocationData adLocData) {
        if (retryCount < maxRetries) {
            // Callbacks arrive on an HTTP worker thread with no Looper, so the 2 s delayed retry is
            // posted to the main looper and this call returns at once.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestAppCheck(activity, publisherId, adLocData);
                }
            }, 2000);
        } else {
            // The start has failed: Manager takes a new start again.
            retryCount = 0;
            // Clearing Manager's flag lets a later Manager.start pass its repeat-start check
            // again.
            Manager.initialized = false;
        }
    }


}
