/*
 * Contract for an ad back end set up on an Activity with an app key and secret. It covers splash,
 * banner, interstitial and listener-reported video, plus resume and destroy hooks.
 */
package com.welretia.ad;

import android.app.Activity;
import android.view.ViewGroup;

public interface CDLoader {
    void init(Activity context, String appKey, String appSecrect);

    void spreadScreenDisplay(Activity context, ViewGroup adsMogoLayout);

    void videoDisplay(Activity context, SuperADPayListener superADPayListener);

    void instlDisplay(Activity context);

    void onResume();

    void onDestory();

    void bannerDisplay(Activity context, String location);
}
