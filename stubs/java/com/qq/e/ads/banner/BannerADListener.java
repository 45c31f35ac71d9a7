package com.qq.e.ads.banner;

/** Stand-in for the GDT SDK's banner listener. */
public interface BannerADListener {
    void onADReceiv();

    void onNoAD(int errorCode);

    void onADExposure();

    void onADClosed();

    void onADClicked();

    void onADLeftApplication();

    void onADOpenOverlay();

    void onADCloseOverlay();
}
