package com.welretia.cn.interfaces;

import com.welretia.cn.manager.AdViewManager;
import com.welretia.cn.util.obj.RationInfo;

/**
 * How an ad view tells its manager that the user closed the ad.
 */
public interface AdCallback {
    /**
     * AdViewManager's own version does nothing; subclasses act on it.
     */
    void onAdClosed(AdViewManager manager, RationInfo ration, String key);
}
