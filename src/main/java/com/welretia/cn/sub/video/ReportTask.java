/*
 * Runnable that sends one request to the given URL through SdkUtils.request with an always-empty
 * body and ignores the reply.
 */
package com.welretia.cn.sub.video;

import com.welretia.cn.sub.video.util.SdkUtils;

public final class ReportTask implements Runnable {
    private String content = "";
    private String url;
    public ReportTask(String url) {
        this.url = url;
        this.content = "";
    }

    @Override
    public final void run() {
        SdkUtils.request(url, content);
    }
}
