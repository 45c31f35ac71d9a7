package com.welretia.cn.adapters;

import android.content.Context;

import com.welretia.cn.manager.AdViewManager;
import com.welretia.cn.util.obj.RationInfo;

import java.lang.ref.SoftReference;

/**
 * One ad network's adapter: initAdapter gives it its manager and ration, handle requests the ad,
 * and the on* methods hand what happened on to the manager, which tells its listener.
 */
public abstract class AdViewAdapter {
    /**
     * Held softly, so the adapter doesn't keep its manager alive; once cleared, the on* calls drop
     * the event.
     */
    protected SoftReference<AdViewManager> adViewManagerReference;
    protected RationInfo ration;
    /** Set by the banner container when the user closes the banner. */
    protected boolean bannerStop = false;

    /**
     * Must run before handle or any on* call, which read the reference set here.
     */
    public void initAdapter(Context context, AdViewManager adViewManager, RationInfo ration) {
        this.adViewManagerReference = new SoftReference<AdViewManager>(adViewManager);
        this.ration = ration;
    }

    public abstract void handle();

    public abstract void clean();

    /** Shows a received interstitial or video; adapters that have one override this. */
    public void showInstl(Context context) {
    }

    public void setBannerStop(boolean bannerStop) {
        this.bannerStop = bannerStop;
    }

    /**
     * The context and ration are not passed on; the manager gets only the key.
     */
    public void onAdRecieved(Context context, String key, RationInfo ration) {
        AdViewManager manager = adViewManagerReference.get();
        if (manager != null) {
            manager.onAdRecieved(key);
        }
    }

    public void onAdFailed(Context context, String key, RationInfo ration) {
        AdViewManager manager = adViewManagerReference.get();
        if (manager != null) {
            manager.onAdFailed(key);
        }
    }

    /**
     * Unlike the others, closing passes manager and ration on, as AdCallback takes them.
     */
    public void onAdClosed(Context context, String key, RationInfo ration) {
        AdViewManager manager = adViewManagerReference.get();
        if (manager != null) {
            manager.onAdClosed(manager, ration, key);
        }
    }

    public void onAdStartPlay(Context context, String key, RationInfo ration) {
        AdViewManager manager = adViewManagerReference.get();
        if (manager != null) {
            manager.onAdStartPlay(key);
        }
    }

    public void onAdEndPlay(Context context, String key, RationInfo ration, boolean isComplete) {
        AdViewManager manager = adViewManagerReference.get();
        if (manager != null) {
            manager.onAdEndPlay(key, isComplete);
        }
    }
}
