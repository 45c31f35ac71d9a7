package com.qq.e.ads.interstitial;

import android.app.Activity;

import stub.Placeholder;

/**
 * Stand-in for the GDT SDK's interstitial: loadAD answers as a filled ad, show puts a placeholder
 * in a dialog and reports open, exposure, click and close.
 */
public class InterstitialAD {
    private final Activity activity;
    private AbstractInterstitialADListener listener;
    private boolean loaded;

    public InterstitialAD(Activity activity, String appId, String posId) {
        this.activity = activity;
    }

    public void setADListener(AbstractInterstitialADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        Placeholder.MAIN.post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                listener.onADReceive();
            }
        });
    }

    public void show() {
        if (!loaded) {
            listener.onNoAD(5004);
            return;
        }
        loaded = false;
        Placeholder.dialog(activity, "GDT Interstitial", new Runnable() {
            @Override
            public void run() {
                listener.onADClicked();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onADClosed();
            }
        });
        listener.onADOpened();
        listener.onADExposure();
    }
}
