package com.welretia.cn.interfaces;

import android.view.ViewGroup;

/**
 * Spread (splash) callbacks, each with the key the spread was requested for, on the main thread.
 */
public interface AdViewSpreadListener {
    /** With a notify type set: the spread's view and the size of the group it fills. */
    void onAdSpreadNotifyCallback(String key, ViewGroup viewGroup, int width, int height);

    /**
     * For a filled spread, onAdRecieved and onAdDisplay come together, and onAdClose follows after
     * the display time.
     */
    void onAdRecieved(String key);

    void onAdFailed(String key);

    void onAdDisplay(String key);

    void onAdClose(String key);

    void onAdClick(String key);
}
