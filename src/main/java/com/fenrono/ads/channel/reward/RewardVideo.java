/*
 * Wraps the video SDK's rewarded-video calls for one ad configuration. init keeps the config,
 * reads the UserKey and AppChannel ids from it, starts the SDK and only then sets the initialized
 * flag. isReady and show reach the SDK only after that flag is set. Playback events come back
 * through the single listener, which turns each one into an "Incent|..." callback on AdManager. On
 * finish or failure the listener also reports the result under the config's provider, so init must
 * run before any playback.
 */
package com.fenrono.ads.channel.reward;

import android.content.Context;

import com.md.listener.OnPlayListenner;
import com.md.videosdkshell.VideoSdk;
import com.fenrono.ads.base.AdManager;
import com.util.AdConfig;
import com.util.Logger;

public class RewardVideo {
    Context context = null;
    String videoPosId;

    /**
     * Set only after VideoSdk.init returns; isReady and show check it and only log an error while
     * it is false.
     */
    private boolean initialized = false;        //初始化标志

    private com.fenrono.ads.bean.AdConfig adBean;

    /**
     * 初始化广告
     */
    public void init(Context activity, com.fenrono.ads.bean.AdConfig baseBean) {
        adBean = baseBean;
        Logger.log(this, "初始化视频: VideoPosID: " + adBean.getAdId(AdConfig.AdConfigKey.UserKey));

        videoPosId = adBean.getAdId(AdConfig.AdConfigKey.UserKey);
        this.context = activity;

        // The UserKey id doubles as the SDK position id kept in videoPosId, with the AppChannel id
        // as the third argument.
        VideoSdk.init(context, videoPosId, adBean.getAdId(AdConfig.AdConfigKey.AppChannel));
        initialized = true;
    }

    /**
     * 是否缓冲结束
     */
    public boolean isReady() {
        if (initialized) {
            // Readiness is asked of the SDK on every call and is never cached here.
            boolean ready = VideoSdk.isCanPlay();
            Logger.log(this, "视频是否加载好：" + ready);
            return ready;
        } else {
            Logger.logError(this, "视频没有初始化完成");
        }
        return false;
    }

    public void show() {
        Logger.log(this, "展示视频");

        if (initialized)
            VideoSdk.playStimulateVideo(playListener);
        else
            Logger.logError(this, "视频没有初始化完成");
    }

    /**
     * The one listener handed to every playStimulateVideo call; its failure and finish handlers
     * read adBean, which init sets.
     */
    OnPlayListenner playListener = new OnPlayListenner() {

        @Override
        public void onDownloadAction() {
            Logger.log(this, "下载视频");
            AdManager.getInstance().sendCallback("Incent|onADDownload");
        }

        @Override
        public void onPlayFail(String message) {
            Logger.log(this, "播放视频失败");
            // The SDK message is appended after a third '|', e.g. "timeout" gives
            // "Incent|onADIncomplete|timeout".
            AdManager.getInstance().sendCallback("Incent|onADIncomplete|" + message);
            AdManager.getInstance().reportAdResult(adBean.getProvider(), AdConfig.AdFormat.rewardedVideo, "onADIncomplete|" + message);
        }

        @Override
        public void onPlayFinish() {
            Logger.log(this, "视频播放完成");
            AdManager.getInstance().sendCallback("Incent|onADComplete");
            AdManager.getInstance().reportAdResult(adBean.getProvider(), AdConfig.AdFormat.rewardedVideo, "onADComplete");
        }

        @Override
        public void onVideoDetailClose() {
            Logger.log(this, "关闭视频");
            AdManager.getInstance().sendCallback("Incent|onADClosed");
        }

    };

}
