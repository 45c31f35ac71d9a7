package com.md.listener;

/** Stand-in for the lanmei video SDK's play listener. */
public interface OnPlayListenner {
    void onPlayFail(String message);

    void onPlayFinish();

    void onDownloadAction();

    void onVideoDetailClose();
}
