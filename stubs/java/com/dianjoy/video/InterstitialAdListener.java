package com.dianjoy.video;

/** Stand-in for the DianJoy interstitial listener. */
public interface InterstitialAdListener {
    void onAdReady();

    void onAdPresent();

    void onAdClick();

    void onAdDismissed();

    void onAdFailed(String msg);
}
