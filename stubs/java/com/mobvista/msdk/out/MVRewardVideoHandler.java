package com.mobvista.msdk.out;

import android.app.Activity;

import stub.Placeholder;

/**
 * Stand-in for the Mobvista rewarded video: a new handler loads a video by itself, as load does,
 * filled on the main thread; show plays a placeholder video and reports show, click and a completed
 * end or close, after which it is no longer ready.
 */
public class MVRewardVideoHandler {
    private Activity activity;
    private String unitId;
    private RewardVideoListener listener;
    private boolean ready;

    public MVRewardVideoHandler(Activity activity, String unitId) {
        this.activity = activity;
        this.unitId = unitId;
        load();
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        Placeholder.MAIN.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                if (listener != null) {
                    listener.onVideoLoadSuccess(unitId);
                }
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show(String rewardId) {
        if (!ready) {
            listener.onShowFail("not ready");
            return;
        }
        ready = false;
        Placeholder.video(activity, "Mobvista Video", new Runnable() {
            @Override
            public void run() {
                listener.onVideoAdClicked(unitId);
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onAdClose(true, "reward", 1);
            }
        });
        listener.onAdShow();
    }
}
