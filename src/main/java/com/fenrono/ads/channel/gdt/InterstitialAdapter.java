/*
 * Wraps the GDT SDK interstitial ad: init stores the IDs and context, then polls until the SDK
 * manager reports initialized, attaches the shared listener and loads the first ad. load and show
 * act only once the pluginReady flag is set. getInterstitialAD creates the ad lazily and, outside
 * Unity, rebuilds it whenever the current activity differs from the stored context. The listener
 * keeps adReady in step with ad events, forwards each event to AdManager as an "Insert|..."
 * string, reports some of them through reportAdResult, and schedules a reload after no-fill (3 s)
 * or close (1 s).
 */
package com.fenrono.ads.channel.gdt;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.comm.managers.GDTADManager;
import com.fenrono.Manager;
import com.fenrono.ads.base.AdManager;
import com.fenrono.ads.bean.AdConfig;
import com.util.Logger;
import com.util.AdConfig.AdConfigKey;
import com.util.AdConfig.AdFormat;

public class InterstitialAdapter {

    /**
     * Only onADReceive sets this to true; no-fill, close and an activity change in
     * getInterstitialAD clear it.
     */
    private boolean adReady = false;
    /**
     * Also serves as the activity the current ad was built for, compared by reference against
     * getActivity().
     */
    Context context = null;
    /**
     * Set to true once the SDK is up and never cleared; load and show do nothing but log until
     * then.
     */
    private boolean pluginReady = false;

    InterstitialAD interstitialAD;
    String posId, appId;
    private AdConfig adBean;

    public void init(Context iContext, AdConfig iBean) {
        adBean = iBean;
        Logger.log(this, "初始化插屏,APPID:" + adBean.getAdId(AdConfigKey.MediaAppID) + ",InsertPosID: " + adBean.getAdId(AdConfigKey.AdInterstitialID));

        appId = adBean.getAdId(AdConfigKey.MediaAppID);
        posId = adBean.getAdId(AdConfigKey.AdInterstitialID);

        context = iContext;
        // new Handler() binds to the calling thread's Looper, so init must run on a thread that
        // has one, and every retry and reload runs on that thread.
        initWhenReady();
    }

    private Activity getActivity() {
        // Under Unity the Context passed to init is cast and used as the activity, so the rebuild
        // check in getInterstitialAD never fires there.
        if (Manager.isUnityEngine()) {
            return (Activity) context;
        } else {
            return Manager.getActivity();
        }
    }

    // Polls every 3 seconds until the GDT plugin is initialized, then loads the first ad.
    void initWhenReady() {
        if (!pluginReady) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // While the SDK is not initialized, this reschedules itself, so polling
                    // continues every 3 s with no upper limit.
                    if (!GDTADManager.getInstance().isInitialized()) {
                        Logger.log(this, "插件正在初始化...");
                        initWhenReady();
                    } else {
                        try {
                            Logger.log(this, "获取插件:" + GDTADManager.getInstance().getPM().getPOFactory().toString());
                            pluginReady = true;
                            // The first call to getInterstitialAD creates the ad; the second
                            // returns that same instance unless the activity changed in between.
                            getInterstitialAD().setADListener(adListener);
                            getInterstitialAD().loadAD();
                        } catch (Throwable e) {
                            Logger.logError(this, "初始化插件错误" + e.getMessage());
                            e.printStackTrace();
                            initWhenReady();
                        }

                    }
                }
            }, 3000);
        }
    }

    // Recreates and reloads the ad when the current activity has changed.
    private InterstitialAD getInterstitialAD() {
        if (interstitialAD == null) {
            interstitialAD = new InterstitialAD(getActivity(), appId, posId);
        } else {
            // Outside Unity, moving from activity A to B means the next call builds a new ad bound
            // to B, marks it not ready and starts its load.
            if (getActivity() != context) {
                adReady = false;
                context = getActivity();
                interstitialAD = new InterstitialAD(getActivity(), appId, posId);
                interstitialAD.setADListener(adListener);
                interstitialAD.loadAD();
            }
        }
        return interstitialAD;
    }

    public void load() {
        Logger.log(this, "加载插屏");
        if (pluginReady) {
            // The listener is reattached on every load because a rebuilt ad instance may not have
            // it yet.
            getInterstitialAD().setADListener(adListener);
            getInterstitialAD().loadAD();
        } else {
            Logger.logError(this, "插件没有初始化完成");
        }
    }

    public boolean isReady() {
        Logger.log(this, "插屏是否加载好：" + adReady);
        // Outside Unity, a changed activity reports false even if adReady is true, because the
        // loaded ad belongs to the previous activity; this check does not rebuild it.
        if (Manager.isUnityEngine() || getActivity() == context) {
            return adReady;
        } else {
            return false;
        }
    }

    public void show() {
        Logger.log(this, "展示插屏");
        if (pluginReady) {
            // show does not consult adReady; readiness is reported only by isReady.
            getInterstitialAD().show();
        } else {
            Logger.logError(this, "插件没有初始化完成");
        }
    }

    /**
     * One listener instance is shared by every ad this adapter creates, so its events update this
     * adapter's state whichever instance fired them.
     */
    AbstractInterstitialADListener adListener = new AbstractInterstitialADListener() {
        @Override
        public void onNoAD(int errorCode) {
            Logger.logError(this, "加载插屏错误，错误码:" + errorCode);
            AdManager.getInstance().sendCallback("Insert|onNoAD|" + errorCode);
            AdManager.getInstance().reportAdResult(adBean.getProvider(), AdFormat.staticInterstitial, "onNoAD|" + errorCode);
            adReady = false;
            // The retry goes through getInterstitialAD, so if the activity changed meanwhile it
            // rebuilds first and then loadAD is requested on the new ad.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getInterstitialAD().loadAD();
                }
            }, 3000);
        }

        @Override
        public void onADReceive() {
            Logger.log(this, "接收到插屏");
            AdManager.getInstance().sendCallback("Insert|onADReceive");
            adReady = true;
        }

        @Override
        public void onADOpened() {
            Logger.log(this, "打开插屏");
            AdManager.getInstance().sendCallback("Insert|onADOpened");
        }

        @Override
        public void onADExposure() {
            Logger.log(this, "插屏曝光");
            AdManager.getInstance().sendCallback("Insert|onADExposure");
            AdManager.getInstance().reportAdResult(adBean.getProvider(), AdFormat.staticInterstitial, "onADExposure");
        }

        @Override
        public void onADClicked() {
            Logger.log(this, "点击插屏");
            AdManager.getInstance().sendCallback("Insert|onADClick");
            AdManager.getInstance().reportAdResult(adBean.getProvider(), AdFormat.staticInterstitial, "onADClick");
        }

        @Override
        public void onADLeftApplication() {
            Logger.log(this, "onADLeftApplication");
            AdManager.getInstance().sendCallback("Insert|onADLeftApplication");
        }

        @Override
        public void onADClosed() {
            Logger.log(this, "关闭插屏");
            AdManager.getInstance().sendCallback("Insert|onADClosed");
            adReady = false;
            // Reloads one second after close so an ad can be ready for the next show.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getInterstitialAD().loadAD();
                }
            }, 1000);
        }
    };
}
