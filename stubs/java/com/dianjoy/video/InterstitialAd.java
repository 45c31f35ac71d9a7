package com.dianjoy.video;

import android.app.Activity;

import stub.Placeholder;

/**
 * Stand-in for the DianJoy interstitial: a load fills it on the main thread and reports ready;
 * showAd shows a placeholder and reports present, click and dismissal.
 */
public class InterstitialAd {
    private InterstitialAdListener listener;
    private boolean ready;

    public InterstitialAd(Activity activity, String appKey, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        Placeholder.MAIN.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                listener.onAdReady();
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void showAd(Activity activity) {
        ready = false;
        Placeholder.dialog(activity, "DianView Interstitial", new Runnable() {
            @Override
            public void run() {
                listener.onAdClick();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onAdDismissed();
            }
        });
        listener.onAdPresent();
    }
}
