package com.welretia.cn.sub.video;

/**
 * What the video manager reports to its user, on the main thread.
 */
public interface AdViewVideoInterface {
    void onReceivedVideo(String info);

    void onFailedReceivedVideo(String errorCode);

    void onVideoStartPlayed();

    /** The video played to its end. */
    void onVideoFinished();

    void onVideoClosed();

    /**
     * error is "NO_VIDEO" when there is nothing to play, or "PLAY_ERROR " followed by the player's
     * what code.
     */
    void onPlayedError(String error);
}
