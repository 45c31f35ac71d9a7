package com.welretia.cn.sub.video;

public interface VideoAdListener2 {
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
