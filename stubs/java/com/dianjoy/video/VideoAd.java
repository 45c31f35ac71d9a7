package com.dianjoy.video;

import android.app.Activity;

import stub.Placeholder;

/**
 * Stand-in for the DianJoy video ad: a load fills it on the main thread (state 2, ready); play
 * plays a placeholder video whose end or close reports the video completed, rewarded and closed,
 * after which no video is left (state 3) until the next load.
 */
public class VideoAd {
    private Activity activity;
    private int state = 1;

    VideoAd(Activity activity) {
        this.activity = activity;
    }

    public void loadAd(final VideoAdListener listener) {
        listener.onVideoLoading();
        Placeholder.MAIN.post(new Runnable() {
            @Override
            public void run() {
                state = 2;
                listener.onVideoLoaded();
            }
        });
    }

    /** 2: a video is ready, 3: no video, 1: loading. */
    public int checkVideoAvailable() {
        return state;
    }

    public void play(ScreenOrientationTpye type, final VideoAdPlayListener listener) {
        if (state != 2) {
            listener.onVideoPlayError(3, "no video");
            return;
        }
        listener.onVideoPlayBegin();
        Placeholder.video(activity, "DianView Video", new Runnable() {
            @Override
            public void run() {
            }
        }, new Runnable() {
            @Override
            public void run() {
                state = 3;
                listener.onVideoPlayComplete();
                listener.onVideoPlayAwardSuccess();
                listener.onVideoPlayClose();
            }
        });
    }
}
