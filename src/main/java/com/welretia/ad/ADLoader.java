/*
 * Contract for an ad back end driven by ad-network key sets. It covers banner, interstitial,
 * splash and rewarded video, plus two video setups: one reports results to a SuperADPayListener
 * and one reports them to a named Unity object.
 */
package com.welretia.ad;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

public interface ADLoader {

    void init(Context context);

    void bannerDisplay(Activity context, String[] keySet,String key,String location);

    void ondestroyDisplay(Context context);

    void initVedio(Activity activity, SuperADPayListener superADPayListener);

    void instlDisplay(Context context, String[] keySet, String key);

    void spreadScreenDisplay(Context context, String[] keySet,String key, ViewGroup viewGroup);

    void videoDisplay(Activity context, String[] keySet,String key);

    void videoRequest(Context context, String[] keySet,String key);

    void initVedioForUnity(Activity activity,String objectName);

}
