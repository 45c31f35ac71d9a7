package com.welretia.cn.sub.video.bean;

import java.io.Serializable;
import java.util.HashMap;

/**
 * One ad of a video answer, as VideoRequestTask.parseAdList reads it.
 */
public class AdsBean implements Serializable {
    /**
     * Every field is a String, an int, an array or a HashMap, so the whole ad serializes.
     */
    private String adId;
    private int adType;
    private String extraInfo;
    private String appId;
    private String downloadAppName;
    private String downloadAppIcon;
    private String downloadPackageName;
    private int adStyle;
    private String adLink;
    private int orientation;
    private String[] videoUrls;
    private int width;
    private int height;
    /** "es": event URLs by name */
    private HashMap<String, String[]> eventMap;
    /** "ec": event URLs under "0" */
    private HashMap<String, String[]> eventList;

    /** The first video URL, or null without one. */
    public String getVideoUrl() {
        // Only the first URL is ever played. A null array and an empty one both give null, which
        // play reports as NO_VIDEO.
        return videoUrls != null && videoUrls.length > 0 ? videoUrls[0] : null;
    }

    public void setVideoUrls(String[] videoUrls) {
        this.videoUrls = videoUrls;
    }

    public int getAdStyle() {
        return adStyle;
    }

    public void setAdStyle(int adStyle) {
        this.adStyle = adStyle;
    }

    /**
     * report skips a null map; otherwise it sends every URL under every key when playback starts.
     */
    public HashMap<String, String[]> getEventMap() {
        return eventMap;
    }

    public void setEventMap(HashMap<String, String[]> eventMap) {
        this.eventMap = eventMap;
    }

    /**
     * Sent by report in full when playback completes, not when the dialog is closed early.
     */
    public HashMap<String, String[]> getEventList() {
        return eventList;
    }

    public void setEventList(HashMap<String, String[]> eventList) {
        this.eventList = eventList;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setDownloadAppName(String downloadAppName) {
        this.downloadAppName = downloadAppName;
    }

    public void setDownloadAppIcon(String downloadAppIcon) {
        this.downloadAppIcon = downloadAppIcon;
    }

    public void setDownloadPackageName(String downloadPackageName) {
        this.downloadPackageName = downloadPackageName;
    }

    public void setAdLink(String adLink) {
        this.adLink = adLink;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
