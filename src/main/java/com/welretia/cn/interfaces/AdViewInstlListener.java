package com.welretia.cn.interfaces;

/**
 * Interstitial callbacks, each with the key the interstitial was requested for, on the main thread.
 */
public interface AdViewInstlListener {
    /**
     * Received means ready to show; display waits for the manager's showAd.
     */
    void onAdRecieved(String key);

    void onAdFailed(String key);

    void onAdDisplay(String key);

    void onAdDismiss(String key);

    void onAdClick(String key);
}
