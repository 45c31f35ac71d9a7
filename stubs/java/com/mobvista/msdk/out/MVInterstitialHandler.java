package com.mobvista.msdk.out;

import android.app.Activity;

import java.util.HashMap;

import stub.Placeholder;

/**
 * Stand-in for the Mobvista interstitial: preload fills it on the main thread; show shows a
 * placeholder and reports show, click and close.
 */
public class MVInterstitialHandler {
    private Activity activity;
    private InterstitialListener listener;
    private boolean ready;

    public MVInterstitialHandler(Activity activity, HashMap<String, Object> params) {
        this.activity = activity;
    }

    public void setInterstitialListener(InterstitialListener listener) {
        this.listener = listener;
    }

    public void preload() {
        Placeholder.MAIN.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                listener.onInterstitialLoadSuccess();
            }
        });
    }

    public void show() {
        if (!ready) {
            listener.onInterstitialShowFail("not ready");
            return;
        }
        ready = false;
        Placeholder.dialog(activity, "Mobvista Interstitial", new Runnable() {
            @Override
            public void run() {
                listener.onInterstitialAdClick();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onInterstitialClosed();
            }
        });
        listener.onInterstitialShowSuccess();
    }
}
