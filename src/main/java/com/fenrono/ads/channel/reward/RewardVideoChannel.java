/*
 * Adapts RewardVideo to the AdBase channel interface. init runs the base setup on the caller's
 * thread and then posts the rest to the UI thread. That task creates one RewardVideo only when the
 * base reports initialized and the config has a UserKey. Until the posted task has run, videoAd is
 * null, so isIncentReady returns false and showIncent logs an error.
 */
package com.fenrono.ads.channel.reward;

import android.content.Context;

import com.fenrono.Manager;
import com.fenrono.ads.base.AdBase;
import com.util.AdConfig;
import com.util.Logger;

public class RewardVideoChannel extends AdBase {

    /**
     * Null until the posted init task succeeds; it is created at most once per channel object.
     */
    private RewardVideo videoAd = null;

    @Override
    public void init(Context activity) {
        super.init(activity);

        Logger.log(this, "广告开始初始化");

        Manager.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                Logger.log(this, "初始化");

                if (isInitialized()) {

                    if (getAdBean().getAdId(AdConfig.AdConfigKey.UserKey) != null) {

                        // This check stops a repeated init from building and initializing a second
                        // RewardVideo.
                        if (videoAd == null) {
                            videoAd = new RewardVideo();
                            videoAd.init(RewardVideoChannel.this.context, getAdBean());
                        }

                        Logger.log(this, "广告初始化完成");
                    } else {
                        Logger.logError(this, "UserKey为空");
                    }
                } else {
                    Logger.logError(this, "数据没有初始化");
                }
            }
        });
    }

    @Override
    public boolean isInitialized() {
        return super.isInitialized();
    }

    @Override
    public boolean isIncentReady() {
        // Asked on the calling thread, unlike init and showIncent, which run on the UI thread.
        if (videoAd != null) {
            return videoAd.isReady();
        }

        return false;
    }

    @Override
    public void showIncent() {

        Manager.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (videoAd != null) {
                    videoAd.show();
                } else {
                    Logger.logError(this, "Incent 没有初始化");
                }
            }
        });
    }
}
