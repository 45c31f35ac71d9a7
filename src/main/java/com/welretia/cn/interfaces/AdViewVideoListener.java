package com.welretia.cn.interfaces;

/**
 * Video callbacks, each with the key the video was requested for, on the main thread.
 */
public interface AdViewVideoListener {
    /**
     * Received means a video is ready; the adapter's showInstl plays it.
     */
    void onAdRecieved(String key);

    void onAdPlayStart(String key);

    /** isComplete is true when the video played to its end. */
    void onAdPlayEnd(String key, Boolean isComplete);

    void onAdFailed(String key);

    void onAdClose(String key);
}
