package com.welretia.cn.sub.video;

import com.welretia.cn.sub.video.bean.AdsBean;

/**
 * AdViewVideoManager relies on onReceivedAd coming before onReceivedVideo to have the ad ready for
 * autoPlay.
 */
public interface VideoAdListener {
    /**
     * 广告接收成功, with the whole ad (its event URLs), just before onReceivedVideo<br />
     * @param bean 广告信息
     */
    void onReceivedAd(AdsBean bean);

    /**
     * 广告接收成功<br />
     * @param url 视频播放地址
     */
    void onReceivedVideo(String url);

    /**
     * 广告接收失败<br />
     * @param code 错误码
     * @param message 错误说明
     */
    void onFailedReceived(int code, String message);
}
