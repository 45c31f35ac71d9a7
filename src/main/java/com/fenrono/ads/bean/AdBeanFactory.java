package com.fenrono.ads.bean;

import com.fenrono.analyse.StatConstants;
import com.util.AdConfig.AdConfigKey;
import com.util.AdConfig.AdFormat;
import com.util.AdConfig.AdPlatform;
import com.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Maps one platform entry of the config to an AdConfig. Each parser keeps a settings key only if
 * its format appears in "formats"; the rate comes from "rates" at the same index as that format.
 */
public class AdBeanFactory {
    private static volatile AdBeanFactory instance;

    public static synchronized AdBeanFactory getInstance() {
        if (AdBeanFactory.instance == null) {
            AdBeanFactory.instance = new AdBeanFactory();
        }
        return AdBeanFactory.instance;
    }

    public AdConfig parseBean(final JSONObject jsonObject) {
        AdConfig adConfig = null;
        AdConfig parseBaidu = null;
        try {
            // An unknown name throws IllegalArgumentException from valueOf and is logged like a
            // JSON error. A platform without a case falls through and returns null.
            switch (AdPlatform.valueOf(jsonObject.getString("name"))) {
                case GDT: {
                    adConfig = this.parseGdt(jsonObject);
                    return adConfig;
                }
                case GDT2: {
                    parseBaidu = this.parseGdt(jsonObject);
                    return parseBaidu;
                }
                case Baidu: {
                    parseBaidu = this.parseBaidu(jsonObject);
                    return parseBaidu;
                }
                case Lanmei: {
                    parseBaidu = this.parseChannel(jsonObject);
                    return parseBaidu;
                }
                case ReYun: {
                    // ReYun only records its app key for statistics; it yields no AdConfig.
                    this.parseReYun(jsonObject);
                    return null;
                }
            }
        }
        catch (JSONException | IllegalArgumentException ex) {
            Logger.logError(this, "getBean Json数据解析错误：" + ex.getMessage());
        }
        return parseBaidu;
    }

    /**
     * Translates a settings key name into the format name used in "formats". For example
     * "AdBannerID" becomes the banners format. Unmatched keys give "Null", which matches nothing
     * unless "formats" itself contains "Null".
     */
    String mapFormatKey(final String anObject) {
        return (anObject.equals(AdConfigKey.AdSplashID.toString())) ? AdFormat.splash.toString() : (anObject.equals(AdConfigKey.AdBannerID.toString()) ? AdFormat.banners.toString() : (anObject.equals(AdConfigKey.AdInterstitialID.toString()) ? AdFormat.staticInterstitial.toString() : (anObject.equals(AdConfigKey.AdNativeID.toString()) ? AdFormat.nativeAd.toString() : (anObject.equals(AdConfigKey.AdGameSplashID.toString()) ? AdFormat.gameSplash.toString() : (anObject.equals(AdConfigKey.AdWakeID.toString()) ? AdFormat.wakeAd.toString() : "Null")))));
    }

    String mapBannerKey(final String anObject) {
        return anObject.equals(AdConfigKey.BannerID.toString()) ? AdFormat.banners.toString() : "Null";
    }

    String mapRewardKey(final String anObject) {
        return anObject.equals(AdConfigKey.UserKey.toString()) ? AdFormat.rewardedVideo.toString() : "Null";
    }

    private AdConfig parseReYun(final JSONObject jsonObject) {
        Logger.log(this, "解析热云数据");
        AdConfig adConfig = null;
        try {
            final JSONObject jsonObject2 = jsonObject.getJSONObject("settings");
            // Overwrites the shared stat app key; a missing "AppId" leaves the previous value.
            StatConstants.AppKeyHolder.appKey = jsonObject2.getString("AppId");
            Logger.log(this, "完成解析热云数据");
        }
        catch (JSONException ex) {
            Logger.logError(this, "analyzeReYun Json数据解析错误：" + ex.getMessage());
        }
        return adConfig;
    }

    private AdConfig parseGdt(final JSONObject jsonObject) {
        Logger.log(this, "解析数据");
        AdConfig adConfig = null;
        try {
            final JSONArray jsonArray = jsonObject.getJSONArray("formats");
            final JSONArray jsonArray2 = jsonObject.getJSONArray("rates");
            final JSONObject jsonObject2 = jsonObject.getJSONObject("settings");
            final ArrayList<String> list = new ArrayList<String>();
            final ArrayList<String> list2 = new ArrayList<String>();
            for (int i = 0; i < jsonArray.length(); ++i) {
                list.add(jsonArray.getString(i));
            }
            for (int j = 0; j < jsonArray2.length(); ++j) {
                list2.add(jsonArray2.getString(j));
            }
            // An empty "formats" array means the platform is disabled and null is returned.
            if (jsonArray.length() > 0) {
                adConfig = new AdConfig();
                adConfig.setProvider(AdPlatform.valueOf(jsonObject.getString("name")));
                final Iterator<?> keys = jsonObject2.keys();
                while (keys.hasNext()) {
                    final String string = keys.next().toString();
                    AdConfigKey valueOf;
                    try {
                        // Unknown settings names are logged and skipped, so extra keys in the JSON
                        // do not abort parsing.
                        valueOf = AdConfigKey.valueOf(string);
                    }
                    catch (Exception ex) {
                        Logger.log(this, "解析数据: " + string + " 错误");
                        continue;
                    }
                    if (list.contains(this.mapFormatKey(string))) {
                        // "rates" must be at least as long as "formats". For example, with formats
                        // ["splash","banners"] and rates ["30","70"], AdBannerID gets rate 70. A
                        // shorter array throws IndexOutOfBoundsException and a non-numeric rate
                        // throws NumberFormatException; neither is a JSONException.
                        adConfig.setRate(valueOf, Integer.valueOf(list2.get(list.indexOf(this.mapFormatKey(string)))));
                        // The provider was set above, so a GDT splash id is also persisted to
                        // preferences here.
                        adConfig.setAdId(valueOf, jsonObject2.getString(string));
                        adConfig.setEnabled(valueOf, true);
                    } else if (valueOf == AdConfigKey.MediaAppID) {
                        adConfig.setAdId(valueOf, jsonObject2.getString(string));
                        adConfig.setEnabled(valueOf, true);
                    } else {
                        if (valueOf != AdConfigKey.AdWakeTime) {
                            continue;
                        }
                        // The wake time is read as an int; non-numeric text throws a
                        // JSONException, which discards the whole config.
                        adConfig.setAwakeTime(jsonObject2.getInt(string));
                    }
                }
            }
            Logger.log(this, "完成解析数据");
        }
        catch (JSONException ex2) {
            Logger.logError(this, "analyzeGDT Json数据解析错误：" + ex2.getMessage());
        }
        return adConfig;
    }

    private AdConfig parseBaidu(final JSONObject jsonObject) {
        Logger.log(this, "解析数据");
        AdConfig adConfig = null;
        try {
            final JSONArray jsonArray = jsonObject.getJSONArray("formats");
            final JSONArray jsonArray2 = jsonObject.getJSONArray("rates");
            final JSONObject jsonObject2 = jsonObject.getJSONObject("settings");
            final ArrayList<String> list = new ArrayList<String>();
            final ArrayList<String> list2 = new ArrayList<String>();
            for (int i = 0; i < jsonArray.length(); ++i) {
                list.add(jsonArray.getString(i));
            }
            for (int j = 0; j < jsonArray2.length(); ++j) {
                list2.add(jsonArray2.getString(j));
            }
            if (jsonArray.length() > 0) {
                adConfig = new AdConfig();
                adConfig.setProvider(AdPlatform.valueOf(jsonObject.getString("name")));
                final Iterator<?> keys = jsonObject2.keys();
                while (keys.hasNext()) {
                    final String string = keys.next().toString();
                    AdConfigKey valueOf;
                    try {
                        valueOf = AdConfigKey.valueOf(string);
                    }
                    catch (Exception ex) {
                        Logger.log(this, "解析数据: " + string + " 错误");
                        continue;
                    }
                    // For Baidu, only BannerID carries a rate; AppId is kept without one.
                    if (list.contains(this.mapBannerKey(string))) {
                        adConfig.setRate(valueOf, Integer.valueOf(list2.get(list.indexOf(this.mapBannerKey(string)))));
                        adConfig.setAdId(valueOf, jsonObject2.getString(string));
                        adConfig.setEnabled(valueOf, true);
                    } else {
                        if (valueOf != AdConfigKey.AppId) {
                            continue;
                        }
                        adConfig.setAdId(valueOf, jsonObject2.getString(string));
                        adConfig.setEnabled(valueOf, true);
                    }
                }
            }
            Logger.log(this, "完成解析数据");
        }
        catch (JSONException ex2) {
            Logger.logError(this, "analyzeGDT Json数据解析错误：" + ex2.getMessage());
        }
        return adConfig;
    }

    private AdConfig parseChannel(final JSONObject jsonObject) {
        Logger.log(this, "解析数据");
        AdConfig adConfig = null;
        try {
            final JSONArray jsonArray = jsonObject.getJSONArray("formats");
            final JSONArray jsonArray2 = jsonObject.getJSONArray("rates");
            final JSONObject jsonObject2 = jsonObject.getJSONObject("settings");
            final ArrayList<String> list = new ArrayList<String>();
            final ArrayList<String> list2 = new ArrayList<String>();
            for (int i = 0; i < jsonArray.length(); ++i) {
                list.add(jsonArray.getString(i));
            }
            for (int j = 0; j < jsonArray2.length(); ++j) {
                list2.add(jsonArray2.getString(j));
            }
            if (jsonArray.length() > 0) {
                adConfig = new AdConfig();
                adConfig.setProvider(AdPlatform.valueOf(jsonObject.getString("name")));
                final Iterator<?> keys = jsonObject2.keys();
                while (keys.hasNext()) {
                    final String string = keys.next().toString();
                    AdConfigKey valueOf;
                    try {
                        valueOf = AdConfigKey.valueOf(string);
                    }
                    catch (Exception ex) {
                        Logger.log(this, "解析数据: " + string + " 错误");
                        continue;
                    }
                    // For this channel, only UserKey maps to the rewarded video format; AppChannel
                    // is kept without a rate.
                    if (list.contains(this.mapRewardKey(string))) {
                        adConfig.setRate(valueOf, Integer.valueOf(list2.get(list.indexOf(this.mapRewardKey(string)))));
                        adConfig.setAdId(valueOf, jsonObject2.getString(string));
                        adConfig.setEnabled(valueOf, true);
                    } else {
                        if (valueOf != AdConfigKey.AppChannel) {
                            continue;
                        }
                        adConfig.setAdId(valueOf, jsonObject2.getString(string));
                        adConfig.setEnabled(valueOf, true);
                    }
                }
            }
            Logger.log(this, "完成解析数据");
        }
        catch (JSONException ex2) {
            Logger.logError(this, "analyzeGDT Json数据解析错误：" + ex2.getMessage());
        }
        return adConfig;
    }
}
