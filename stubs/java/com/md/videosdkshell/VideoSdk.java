package com.md.videosdkshell;

import android.content.Context;

import com.md.listener.OnPlayListenner;

import stub.Placeholder;

/**
 * Stand-in for the lanmei video SDK: init loads a video that is then ready to play;
 * playStimulateVideo plays a placeholder video and reports a click as the download action, and its
 * end or close as the video finished, then closed.
 */
public class VideoSdk {
    private static Context context;
    private static boolean canPlay;

    public static void init(Context context, String posId, String channel) {
        VideoSdk.context = context;
        Placeholder.MAIN.post(new Runnable() {
            @Override
            public void run() {
                canPlay = true;
            }
        });
    }

    public static boolean isCanPlay() {
        return canPlay;
    }

    public static void playStimulateVideo(final OnPlayListenner listener) {
        if (!canPlay) {
            listener.onPlayFail("no video");
            return;
        }
        Placeholder.video(context, "Lanmei Video", new Runnable() {
            @Override
            public void run() {
                listener.onDownloadAction();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onPlayFinish();
                listener.onVideoDetailClose();
            }
        });
    }
}
