package com.dianjoy.video;

import android.app.Activity;

/**
 * Stand-in for the DianJoy video SDK's entry: init keeps nothing, getVideoAdInstance hands out
 * the one video ad of a campaign.
 */
public class DianViewAdManager {
    private static DianViewAdManager manager;
    private VideoAd videoAd;

    public static DianViewAdManager getInstance() {
        if (manager == null) {
            manager = new DianViewAdManager();
        }
        return manager;
    }

    public void init(Activity activity, String appKey, String campId) {
    }

    public VideoAd getVideoAdInstance(Activity activity, String campId) {
        if (videoAd == null) {
            videoAd = new VideoAd(activity);
        }
        return videoAd;
    }
}
