package com.welretia.cn;

import android.content.Context;

import com.welretia.cn.sub.video.ReportTask;
import com.welretia.cn.util.AdViewUtil;
import com.welretia.cn.util.obj.RationInfo;

/**
 * Sends each ad event (such as a banner click) to the stats server, one request each, off the
 * main thread; the reply is not read.
 */
public class AdStatsReporter {
    private static final String EVENT_URL = "http://cn.welretia.example/agent/event";
    private static AdStatsReporter instance;

    /**
     * The context is not kept; one instance serves every caller.
     */
    public static synchronized AdStatsReporter getInstance(Context context) {
        if (instance == null) {
            instance = new AdStatsReporter();
        }
        return instance;
    }

    /** adType is the ad's kind ("_banner"), event what happened ("click"). */
    public void reportEvent(String adType, String event, RationInfo ration) {
        // For example "report click_banner, key=..." is logged before sending.
        AdViewUtil.logInfo("report " + event + adType + ", key=" + ration.adKey);
        // One new thread per event; a banner click sends
        // ?ty=_banner&ev=click&key=<adKey>&nt=<type>.
        new Thread(new ReportTask(EVENT_URL + "?ty=" + adType + "&ev=" + event + "&key=" + ration.adKey
                + "&nt=" + ration.type)).start();
    }
}
