/*
 * Singleton that creates one AdBase for each supported provider in the config list, initialises
 * them once, and routes each format request (banner, interstitial, native, incentive, splash,
 * wake) to a channel. Each format action first passes chackState. Load and readiness calls then
 * fan out to every enabled channel with a positive rate. Show calls instead pick one channel by a
 * weighted random draw in chooseChannel. bannerChannel and nativeChannel remember which index is
 * on screen so it can be closed later, failures are logged and reported as coded events, and
 * channel results reach the host through sendCallback.
 */
package com.fenrono.ads.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenrono.Manager;
import com.fenrono.UnityBridge;
import com.fenrono.ads.bean.AdConfig;
import com.fenrono.ads.channel.gdt.GdtAd;
import com.fenrono.ads.channel.gdt.GdtAd2;
import com.fenrono.ads.channel.reward.RewardVideoChannel;
import com.fenrono.analyse.BasicStatReporter;
import com.fenrono.analyse.GdtStatManager;
import com.util.Debug;
import com.util.Logger;
import com.util.AdConfig.AdConfigKey;
import com.util.AdConfig.AdFormat;
import com.util.AdConfig.AdPlatform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 广告管理器，初始化各渠道以及进行广告加载、播放、回调
 */
public class AdManager {
    private static volatile AdManager instance;

    /**
     * 所有平台的基础类，控制广告加载渲染和回调
     */
    private ArrayList<AdBase> adBases;
    /**
     * 当前展示的横幅是由哪个渠道控制
     */
    private int bannerChannel;
    /**
     * Index into adBases of the channel whose native ad was last shown, or -1 when none;
     * closeNative resets it to -1.
     */
    private int nativeChannel;
    /**
     * 横幅是否已向上滑动显示
     */
    private boolean bannerUp;
    /**
     * 横幅是否已关闭
     */
    private boolean bannerClose;

    /**
     * 初始化后的上下文对象
     */
    private Context context;
    /**
     * 是否所有广告平台均已经初始化
     */
    private static boolean initialized = false;

    /**
     * Created lazily on the first call; the synchronized method makes concurrent first calls
     * receive the same instance.
     */
    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public AdManager() {
    	
        // Both channel indices start at -1, meaning no banner or native ad is attributed to any
        // channel yet.
        bannerChannel = -1;
        nativeChannel = -1;
        bannerUp = false;
        bannerClose = false;
        adBases = new ArrayList<AdBase>();

    }


    /**
     * 根据配置表创建广告渠道
     */
    public void initAds(Context act, ArrayList<AdConfig> adList) {
        Logger.log(this, "开始初始化广告数据");
        context = act;
        // Clearing first makes a repeated call replace the channel list rather than append to it;
        // the list stays empty when adList is null.
        adBases.clear();
        if (adList == null) {
            Logger.logError(this,"广告数据列表为空");

            Debug.log("adListNull, code:2004");
            BasicStatReporter.getInstance().reportEvent("DataError", "2004");
            return;
        }
        // Providers other than GDT, GDT2 and Lanmei fall to the default branch and are skipped, so
        // the list can end up shorter than adList, or empty.
        for (AdConfig baseBean : adList) {
            Logger.log(this, baseBean.getProvider().toString());
            AdBase adsBase;
            switch (baseBean.getProvider()) {
                case GDT:
                    Logger.log(this, "添加GDT广告");
                    adsBase = new GdtAd();
                    break;
                case GDT2:
                    Logger.log(this, "添加GDT2广告");
                    adsBase = new GdtAd2();
                    break;
                case Lanmei:
                    Logger.log(this, "添加蓝莓广告");
                    adsBase = new RewardVideoChannel();
                    break;
                default:
                    continue;
            }
            adsBase.setAdBean(baseBean);
            adBases.add(adsBase);
        }
        // Reached when adList was given but held no supported provider; code 2005 tells this apart
        // from a null list, code 2004.
        if (adBases.isEmpty() || adBases.size() == 0) {
            Logger.logError(this,"广告列表为空");

            Debug.log("adListIsNull, code:2005");
            BasicStatReporter.getInstance().reportEvent("DataError", "2005");
            return;
        }
        Logger.log(this, "共添加 " + adBases.size() + " 家广告");
        initAllAds();
    }

    /**
     * 初始化所有平台
     */
    public void initAllAds() {

        Logger.log(this, "初始化所有广告");
        // initialized is static and never reset here, so channel init, the wake timer and
        // the splash-key cleanup run at most once per process. A later initAds only replaces
        // adBases.
        if (adBases.size() <= 0 || initialized) {
            return ;
        }
        // Channels are initialised in list order with the context saved by initAds.
        for (AdBase adsBase : adBases) {
            adsBase.init(context);
        }
        // The flag must be set before showWakeAd and clearGdtSplashKey, because both go through
        // chackState, which returns false while it is unset.
        initialized = true;
        Logger.log(this, "完成所有广告初始化");
        showWakeAd();
        clearGdtSplashKey();
    }

    /**
     * 清理无用的splashid数据
     */
    void clearGdtSplashKey() {
        if (!chackState()) {
            return;
        }
        // Any channel with splash enabled and a positive splash rate keeps the stored GDT keys.
        // Only when none qualifies are both keys overwritten with the string "null" in the GDTData
        // preferences of Manager's activity.
        for (int i = 0; i < adBases.size(); i++) {
            if (adBases.get(i).getAdBean().isEnabled(AdConfigKey.AdSplashID) && adBases.get(i).getAdBean().getRate(AdConfigKey.AdSplashID) > 0) {
                return;
            }
        }
        SharedPreferences.Editor adSP = Manager.getActivity().getSharedPreferences("GDTData", Context.MODE_PRIVATE).edit();
        adSP.putString("GDTAPPKEY","null");
        adSP.putString("GDTSPLASHKEY","null");
        // commit writes synchronously, so the changed keys are stored before this method returns.
        adSP.commit();

    }

    /**
     * Gate for every format action: false before initialisation or with no channels. When no
     * channel has MediaAppID enabled it only logs and still returns true, so each format's own
     * isEnabled check decides instead.
     */
    boolean chackState() {
        if (!initialized) {
            Logger.logError(this, getClass().getName() + "未完成初始化");

            return false;
        }
        if (adBases.size() == 0) {
            Logger.logError(this, "广告平台列表为空");

            return false;
        }
        if (!hasMediaAppId()) {
            Logger.logError(this, "广告平台全部关闭状态");

            return initialized;
        }
        return initialized;
    }

    /**
     * 检测是否有广告平被启用
     */
    boolean hasMediaAppId() {
        boolean hasId = false;
        // Stops at the first channel with MediaAppID enabled.
        for (int i = 0; i < adBases.size(); i++) {
            if (adBases.get(i).getAdBean().isEnabled(AdConfigKey.MediaAppID)) {
                hasId = true;
                break;
            }
        }
        return hasId;
    }

    /**
     * 广告错误统计
     */
    void logAdChoiceError(AdConfigKey meidaSettings, int state) {
        // Maps the state codes shared by the selection loops: -3 means no channel enables the
        // format (3003), -2 means enabled but no positive rate (3002), and -1 means a channel had
        // a rate (3001). Any other value, such as 0 after a successful choice, reports nothing.
        // The payload joins the key's ordinal and the code, so a key at ordinal 2 gives "2|3001".
        if (state == -3) {
            Logger.logError(this, "广告关闭状态");

            GdtStatManager.getInstance().reportEvent("AdChoiceError", meidaSettings.ordinal() + "|" + "3003");
        } else if (state == -2) {
            Logger.logError(this, "广告未分配比例");

            GdtStatManager.getInstance().reportEvent("AdChoiceError", meidaSettings.ordinal() + "|" + "3002");
        } else if (state == -1) {
            Logger.logError(this, "广告没有准备好");

            GdtStatManager.getInstance().reportEvent("AdChoiceError", meidaSettings.ordinal() + "|" + "3001");

        }
    }

    /**
     * 将当前展示的横幅设置为上滑
     */
    public final void setBannerUp(boolean up) {
        bannerUp = up;
    }

    public final boolean isBannerUp(){
    	return bannerUp;
    }
    
    /**
     * 横幅是否被关闭
     */
    public final void setBannerClose(boolean close) {
        bannerClose = close;
    }
    public final boolean isBannerClose(){
    	return bannerClose;
    }

    /**
     * 展示横幅，随机选择渠道并展示
     */
    public void showBanner() {
        if (chackState()) {
            Logger.log(this, "展示横幅");

            // chooseChannel returns -1 when no banner channel qualifies, and the current banner is
            // then left as it is.
            int adChoice = chooseChannel(AdConfigKey.AdBannerID);
            if (adChoice != -1) {
                // A banner from a different channel is closed before the new one is shown; if the
                // same channel is chosen again, its showBanner is just called again.
                if (bannerChannel != -1 && adChoice != bannerChannel) {
                    adBases.get(bannerChannel).closeBanner();
                }
                Logger.log(this, "广告平台：" + adBases.get(adChoice).getAdBean().getProvider().toString());

                adBases.get(adChoice).showBanner();
                // closeBanner does not reset this index, so a later showBanner still compares
                // against the last channel used.
                bannerChannel = adChoice;
            } else {
                Logger.logError(this, "广告关闭状态");
            }
        }
    }

    /**
     * 关闭横幅
     */
    public void closeBanner() {
        if (chackState()) {
            Logger.log(this, "关闭横幅");

            if (bannerChannel != -1) {
                adBases.get(bannerChannel).closeBanner();
            }else{
            	Logger.logError(this, "广告关闭状态");
            }
        }
    }

    /**
     * Unlike the show methods, a load is requested from every channel that enables interstitials
     * with a positive rate, not from a single chosen channel.
     */
    public void loadInsert() {
        if (chackState()) {
            Logger.log(this, "加载插屏");
            int state = -3;
            AdConfigKey meidaSettings = AdConfigKey.AdInterstitialID;
            // Each enabled channel sets state to -2, or to -1 when it also has a positive rate;
            // the value left after the loop goes to logAdChoiceError.
            for (int i = 0; i < adBases.size(); i++) {
                if (adBases.get(i).getAdBean().isEnabled(meidaSettings)) {
                    state = -2;
                    if (adBases.get(i).getAdBean().getRate(meidaSettings) > 0) {
                        state = -1;
                        adBases.get(i).loadInsert();
                    }
                }
            }
            logAdChoiceError(meidaSettings, state);

        }
    }

    /**
     * Returns true as soon as any enabled channel with a positive interstitial rate reports ready;
     * otherwise the scan's state is logged and false returned.
     */
    public boolean isInsertReady() {
        if (chackState()) {
            int state = -3;
            AdConfigKey meidaSettings = AdConfigKey.AdInterstitialID;
            for (int i = 0; i < adBases.size(); i++) {
                if (adBases.get(i).getAdBean().isEnabled(meidaSettings)) {
                    state = -2;
                    if (adBases.get(i).getAdBean().getRate(meidaSettings) > 0) {
                        state = -1;
                        if (adBases.get(i).isInsertReady()) {
                            return true;
                        }
                    }
                }
            }
            logAdChoiceError(meidaSettings, state);
            return false;
        }
        return false;
    }

    public void showInsert() {
        if (chackState()) {
            // chooseChannel only counts interstitial channels that are ready now, so -1 also
            // covers the case where nothing has loaded yet.
            int adChoice = chooseChannel(AdConfigKey.AdInterstitialID);
            if (adChoice != -1) {
                Logger.log(this, "展示插屏");
                Logger.log(this, "广告平台：" + adBases.get(adChoice).getAdBean().getProvider().toString());
                adBases.get(adChoice).showInsert();
            } else {
                Logger.logError(this, "广告关闭状态");
            }
        }
    }


    /**
     * Same fan-out as loadInsert, over the AdNativeID settings.
     */
    public void loadNative() {
        if (chackState()) {
            Logger.log(this, "加载原生");
            int state = -3;
            AdConfigKey meidaSettings = AdConfigKey.AdNativeID;
            for (int i = 0; i < adBases.size(); i++) {
                if (adBases.get(i).getAdBean().isEnabled(meidaSettings)) {
                    state = -2;
                    if (adBases.get(i).getAdBean().getRate(meidaSettings) > 0) {
                        state = -1;
                        adBases.get(i).loadNative();
                    }
                }
            }
            logAdChoiceError(meidaSettings, state);
        }
    }

    public boolean isNativeReady() {
        if (chackState()) {
            int state = -3;
            AdConfigKey meidaSettings = AdConfigKey.AdNativeID;
            for (int i = 0; i < adBases.size(); i++) {
                if (adBases.get(i).getAdBean().isEnabled(meidaSettings)) {
                    state = -2;
                    if (adBases.get(i).getAdBean().getRate(meidaSettings) > 0) {
                        state = -1;
                        if (adBases.get(i).isNativeReady()) {
                            return true;
                        }
                    }
                }
            }
            logAdChoiceError(meidaSettings, state);
            return false;
        }
        return false;
    }

    public void showNative() {
        if (chackState()) {
            // Unlike interstitial and incentive, chooseChannel does not filter native channels by
            // isNativeReady.
            int adChoice = chooseChannel(AdConfigKey.AdNativeID);
            if (adChoice != -1) {
                Logger.log(this, "展示原生");

                // The previous native channel is closed even when the same channel is picked
                // again, so the old native ad is closed before a new one is shown.
                if (nativeChannel != -1) {
                     adBases.get(nativeChannel).closeNative();
                }
                Logger.log(this, "广告平台：" + adBases.get(adChoice).getAdBean().getProvider().toString());
                adBases.get(adChoice).showNative();
                nativeChannel = adChoice;
            } else {
                Logger.logError(this, "广告关闭状态");

            }
        }
    }

    public void closeNative() {
        if (chackState()) {
            Logger.log(this, "关闭原生");


            if (nativeChannel != -1) {
                adBases.get(nativeChannel).closeNative();
                // Resetting to -1 keeps a later showNative or closeNative from closing this
                // channel a second time.
                nativeChannel = -1;
            } else {
                Logger.logError(this, "广告关闭状态");

            }
        }
    }

    public boolean isIncentReady() {
        if (chackState()) {
            int state = -3;
            // Incentive ads are enabled and weighted under UserKey rather than a dedicated
            // incentive key.
            AdConfigKey meidaSettings = AdConfigKey.UserKey;
            for (int i = 0; i < adBases.size(); i++) {
                if (adBases.get(i).getAdBean().isEnabled(meidaSettings)) {
                    state = -2;
                    if (adBases.get(i).getAdBean().getRate(meidaSettings) > 0) {
                        state = -1;
                        if (adBases.get(i).isIncentReady()) {
                            return true;
                        }
                    }
                }
            }
            logAdChoiceError(meidaSettings, state);
            return false;
        }
        return false;
    }

    public void showIncent() {
        if (chackState()) {
            // For UserKey, chooseChannel also requires isIncentReady, so -1 here can mean that no
            // incentive ad is ready yet.
            int adChoice = chooseChannel(AdConfigKey.UserKey);
            if (adChoice != -1) {
                Logger.log(this, "展示激励视频");
                Logger.log(this, "广告平台：" + adBases.get(adChoice).getAdBean().getProvider().toString());
                adBases.get(adChoice).showIncent();
            } else {
                Logger.logError(this, "广告关闭状态");
            }
        }
    }

    public void showSplash() {
        if (chackState()) {
            int adChoice = chooseChannel(AdConfigKey.AdGameSplashID);
            if (adChoice != -1) {
                Logger.log(this, "展示开屏");
                Logger.log(this, "广告平台：" + adBases.get(adChoice).getAdBean().getProvider().toString());
                adBases.get(adChoice).showSplash();
            } else {
                Logger.logError(this, "广告关闭状态");
            }
        }
    }


    /**
     * Called only from initAllAds. The weighted pick for AdWakeID only chooses whose getAwakeTime
     * sets the background threshold; the ad itself is shown later by showWake when AdWakeManager's
     * timer fires.
     */
    private void showWakeAd() {
    	 if (chackState()) {
    		 int adChoice = chooseChannel(AdConfigKey.AdWakeID);
    		 if (adChoice != -1) {
    			 Logger.log(this, "开启唤醒广告");
    			 Logger.log(this, "广告平台：" + adBases.get(adChoice).getAdBean().getProvider().toString());
    			 AdWakeManager.getInstance().startWakeTimer(context, adBases.get(adChoice).getAdBean().getAwakeTime());
    		 } else {
    			 Logger.logError(this, "广告关闭状态");
    		 }
    	 }
    }
    
    /**
     * Runs on AdWakeManager's timer thread when the app returns after a long enough background
     * spell. A fresh weighted pick is made, so the channel can differ from the one whose awake
     * time started the timer.
     */
    public void showWake() {
        if (chackState()) {
            int adChoice = chooseChannel(AdConfigKey.AdWakeID);
            if (adChoice != -1) {
                Logger.log(this, "展示开屏");
                Logger.log(this, "广告平台：" + adBases.get(adChoice).getAdBean().getProvider().toString());
                adBases.get(adChoice).showWake();
            } else {
                Logger.logError(this, "广告关闭状态");
            }
        }
    }


    /**
     * 随机选择广告平台，根据平台和广告比例随机分配加载权重（按照广告加载比例分配概率）
     */
    private int chooseChannel(AdConfigKey adType) {
        // state uses the same codes as logAdChoiceError and becomes 0 once at least one channel is
        // a candidate.
        int state = -3;
        int index = -1;
        float addValue = 0f;
        Map<String, Float> adValues = new HashMap<String, Float>();
        // Each candidate's rate is added to a running total, and the map stores that total under
        // the channel index as a string; for example, rates 2 and 3 at indices 0 and 1 give "0"→2
        // and "1"→5.
        for (int i = 0; i < adBases.size(); i++) {
            if (adBases.get(i).getAdBean().isEnabled(adType)) {
                state = -2;
                if (adBases.get(i).getAdBean().getRate(adType) > 0) {
                    state = -1;
                    // Interstitial and incentive candidates must also be ready right now; a
                    // channel that has a rate but is not ready leaves state at -1.
                    if (adType == AdConfigKey.AdInterstitialID && !adBases.get(i).isInsertReady()) {

                        continue;
                    }
                    if (adType == AdConfigKey.UserKey && !adBases.get(i).isIncentReady()) {

                        continue;
                    }
                    state = 0;
                    addValue += (float) adBases.get(i).getAdBean().getRate(adType);
                    adValues.put(String.valueOf(i), addValue);
                }
            }
        }
        // The draw lies in [0, total) because Math.random() is below 1. With totals 2 and 5, a
        // draw of 3.1 is exceeded only by 5, so index 1 is returned.
        float randomValue = (float) (Math.random() * addValue);
        for (String key : adValues.keySet()) {
            if (adValues.get(key) > randomValue) {
                index = Integer.valueOf(key);
                return index;
            }
        }
        // Reached when there is no candidate: the total is 0 and the map is empty, so the reason
        // is logged and -1 returned.
        logAdChoiceError(adType, state);
        return index;
    }


    /**
     * 广告播放事件回调
     */
    public void sendCallback(String result) {
    	// Unity builds receive the result string through UnityBridge; otherwise it goes to the
    	// manager listener, and it is dropped when no listener is set.
    	if (Manager.isUnityEngine()) {
    		UnityBridge.sendMessage(result);
    	} else {
    		if (Manager.getManagerListener() != null) {
    			Manager.getManagerListener().adCallBack(result);
    		}
    	}
    }

    /**
     * 广告事件统计
     */

    public void reportAdResult(AdPlatform mediaName, AdFormat meidaFormats, String result) {
        GdtStatManager.getInstance().reportAdEvent(mediaName, meidaFormats, result);
    }

}
