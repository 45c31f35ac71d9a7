/*
 * Turns result messages into VideoAdListener calls on the thread of the Looper this handler was
 * created on: what 1 hands over the AdsBean stored under "adsBean", and what 2 hands over an error
 * text stored under "msg".
 */
package com.welretia.cn.sub.video;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.welretia.cn.sub.video.bean.AdsBean;

public final class AdMessageHandler extends Handler {
    private VideoAdListener listener = null;

    public AdMessageHandler(VideoAdListener listener) {
        this.listener = listener;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            default:
                break;
            case 1: // 广告接收成功
                if (listener != null) {
                    AdsBean bean = (AdsBean) msg.getData().getSerializable("adsBean");
                    listener.onReceivedAd(bean);
                    listener.onReceivedVideo(bean.getVideoUrl());
                }
                break;
            case 2:// 广告接收失败
                String error = msg.getData().getString("msg");
                // A missing or empty msg, such as the bundle sent by the catch-all in
                // VideoRequestTask.run, is replaced by a fixed fallback text.
                if (TextUtils.isEmpty(error)) {
                    error = "Unknow Error";
                }
                if (listener != null) {
                    listener.onFailedReceived(2, error);
                }
                break;
        }
    }

}
