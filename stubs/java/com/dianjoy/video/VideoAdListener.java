package com.dianjoy.video;

/** Stand-in for the DianJoy video load listener. */
public interface VideoAdListener {
    void onVideoLoading();

    void onVideoLoaded();

    void onVideoLoadError(int errCode, String errMsg);
}
