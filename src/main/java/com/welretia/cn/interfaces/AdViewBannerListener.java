package com.welretia.cn.interfaces;

/**
 * Banner callbacks, each with the key the banner was requested for, on the main thread.
 */
public interface AdViewBannerListener {
    /**
     * After a filled request, onAdReady comes just before onAdDisplay.
     */
    void onAdReady(String key);

    void onAdFailed(String key);

    void onAdDisplay(String key);

    void onAdClose(String key);

    void onAdClick(String key);
}
