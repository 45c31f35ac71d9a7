package com.dianjoy.video;

/** Stand-in for the DianJoy video play listener. */
public interface VideoAdPlayListener {
    void onVideoPlayBegin();

    void onVideoPlayComplete();

    void onVideoPlaySkip();

    void onVideoPlayError(int errCode, String errMsg);

    void onVideoPlayAwardSuccess();

    void onVideoPlayAwardFail();

    void onVideoPlayClose();
}
