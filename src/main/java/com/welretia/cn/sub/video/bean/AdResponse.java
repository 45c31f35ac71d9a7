package com.welretia.cn.sub.video.bean;

/**
 * A video answer: "res", then "ac" and the "ad" list as JSON text, or the "mg" message.
 */
public class AdResponse {
    private int result;
    private int adCount;
    private String adsJson;
    private String msg;

    public void setResult(int result) {
        this.result = result;
    }

    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    /**
     * The "ad" list is kept as JSON text; VideoRequestTask.parseAdList turns it into AdsBean
     * objects.
     */
    public String getAdsJson() {
        return adsJson;
    }

    public void setAdsJson(String adsJson) {
        this.adsJson = adsJson;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
