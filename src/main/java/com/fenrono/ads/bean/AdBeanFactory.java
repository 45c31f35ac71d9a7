/*
 * Turns one platform entry of the ad configuration JSON into an AdConfig, choosing a per-platform
 * parser from the entry's "name" field. Each of the three full parsers treats "formats" and
 * "rates" as parallel arrays: a format's position is the index of its rate. Each parser then walks
 * "settings" and keeps only keys that are AdConfigKey constants. A key whose mapped format is
 * listed gets a rate, an id and an enabled flag, and one platform-specific key gets only an id and
 * a flag. The ReYun entry yields no config; it writes its AppId into
 * StatConstants.AppKeyHolder.appKey.
 */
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

public class AdBeanFactory {
    /**
     * Lazily created shared instance; the synchronized getter makes creation happen at most once
     * across threads.
     */
    private static volatile AdBeanFactory instance;

    public static synchronized AdBeanFactory getInstance() {
        if (AdBeanFactory.instance == null) {
            AdBeanFactory.instance = new AdBeanFactory();
        }
        return AdBeanFactory.instance;
    }

    /**
     * Returns null for ReYun, for a platform without a case, or when a lookup fails, and callers
     * drop null results. NumberFormatException is an IllegalArgumentException, so a non-numeric
     * rate thrown out of a sub-parser is also caught and logged here.
     */
    public AdConfig parseBean(final JSONObject jsonObject) {
        try {
            // An unknown name throws IllegalArgumentException from valueOf and is logged like a
            // JSON error. A platform without a case falls through and returns null.
            switch (AdPlatform.valueOf(jsonObject.getString("name"))) {
                // GDT and GDT2 share one parser and differ only in the provider it sets from the
                // name.
                case GDT: {
                    return this.parseGdt(jsonObject);
                }
                case GDT2: {
                    return this.parseGdt(jsonObject);
                }
                case Baidu: {
                    return this.parseBaidu(jsonObject);
                }
                case Lanmei: {
                    return this.parseChannel(jsonObject);
                }
                case ReYun: {
                    // Only the side effect of storing the app key is wanted here; no config is
                    // built for this platform.
                    this.parseReYun(jsonObject);
                    return null;
                }
            }
        }
        catch (JSONException | IllegalArgumentException ex) {
            Logger.logError(this, "getBean Json数据解析错误：" + ex.getMessage());
        }
        return null;
    }

    /**
     * Maps a settings key naming an ad-unit id to the format string that the "formats" array uses,
     * e.g. AdBannerID's string to AdFormat.banners' string. Any other key yields the literal
     * "Null", which counts as listed only if "formats" holds that exact string.
     */
    String mapFormatKey(final String key) {
        return (key.equals(AdConfigKey.AdSplashID.toString())) ? AdFormat.splash.toString() : (key.equals(AdConfigKey.AdBannerID.toString()) ? AdFormat.banners.toString() : (key.equals(AdConfigKey.AdInterstitialID.toString()) ? AdFormat.staticInterstitial.toString() : (key.equals(AdConfigKey.AdNativeID.toString()) ? AdFormat.nativeAd.toString() : (key.equals(AdConfigKey.AdGameSplashID.toString()) ? AdFormat.gameSplash.toString() : (key.equals(AdConfigKey.AdWakeID.toString()) ? AdFormat.wakeAd.toString() : "Null")))));
    }

    /**
     * Baidu counterpart of mapFormatKey: only BannerID maps to a format.
     */
    String mapBannerKey(final String key) {
        return key.equals(AdConfigKey.BannerID.toString()) ? AdFormat.banners.toString() : "Null";
    }

    /**
     * Used for the Lanmei entry: only UserKey maps, to the rewarded video format.
     */
    String mapRewardKey(final String key) {
        return key.equals(AdConfigKey.UserKey.toString()) ? AdFormat.rewardedVideo.toString() : "Null";
    }

    private AdConfig parseReYun(final JSONObject jsonObject) {
        Logger.log(this, "解析热云数据");
        AdConfig adConfig = null;
        try {
            // A missing "settings" object or "AppId" throws here, so appKey keeps its previous
            // value.
            final JSONObject settings = jsonObject.getJSONObject("settings");
            StatConstants.AppKeyHolder.appKey = settings.getString("AppId");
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
            final JSONArray formats = jsonObject.getJSONArray("formats");
            final JSONArray rates = jsonObject.getJSONArray("rates");
            final JSONObject settings = jsonObject.getJSONObject("settings");
            // Copied into lists so that indexOf can find a format's position, which then indexes
            // rateList.
            final ArrayList<String> formatList = new ArrayList<String>();
            final ArrayList<String> rateList = new ArrayList<String>();
            for (int i = 0; i < formats.length(); ++i) {
                formatList.add(formats.getString(i));
            }
            for (int j = 0; j < rates.length(); ++j) {
                rateList.add(rates.getString(j));
            }
            // An empty formats array yields null, even if settings hold MediaAppID or AdWakeTime.
            if (formats.length() > 0) {
                adConfig = new AdConfig();
                // The provider must be set before any setAdId call, because setAdId persists GDT
                // splash ids only when the provider is GDT or GDT2.
                adConfig.setProvider(AdPlatform.valueOf(jsonObject.getString("name")));
                final Iterator<?> keys = settings.keys();
                while (keys.hasNext()) {
                    final String key = keys.next().toString();
                    AdConfigKey configKey;
                    // Settings keys that are not AdConfigKey names are logged and skipped, so one
                    // stray key does not fail the whole entry.
                    try {
                        configKey = AdConfigKey.valueOf(key);
                    }
                    catch (Exception ex) {
                        Logger.log(this, "解析数据: " + key + " 错误");
                        continue;
                    }
                    // Example: with formats [a, b], rates ["30", "70"] and a settings key whose
                    // mapped format is b, indexOf gives 1 and rate 70 is stored under that key. If
                    // a format is listed twice, its first position wins.
                    if (formatList.contains(this.mapFormatKey(key))) {
                        adConfig.setRate(configKey, Integer.valueOf(rateList.get(formatList.indexOf(this.mapFormatKey(key)))));
                        adConfig.setAdId(configKey, settings.getString(key));
                        adConfig.setEnabled(configKey, true);
                    } else if (configKey == AdConfigKey.MediaAppID) {
                        adConfig.setAdId(configKey, settings.getString(key));
                        adConfig.setEnabled(configKey, true);
                    } else {
                        // AdWakeTime becomes the config-wide awake time rather than a per-key
                        // entry; any other unmapped key is ignored.
                        if (configKey != AdConfigKey.AdWakeTime) {
                            continue;
                        }
                        adConfig.setAwakeTime(settings.getInt(key));
                    }
                }
            }
            Logger.log(this, "完成解析数据");
        }
        catch (JSONException ex) {
            Logger.logError(this, "analyzeGDT Json数据解析错误：" + ex.getMessage());
        }
        return adConfig;
    }

    /**
     * Same flow as parseGdt, but only BannerID can carry a rate, AppId is the id-only key, and
     * there is no awake time.
     */
    private AdConfig parseBaidu(final JSONObject jsonObject) {
        Logger.log(this, "解析数据");
        AdConfig adConfig = null;
        try {
            final JSONArray formats = jsonObject.getJSONArray("formats");
            final JSONArray rates = jsonObject.getJSONArray("rates");
            final JSONObject settings = jsonObject.getJSONObject("settings");
            final ArrayList<String> formatList = new ArrayList<String>();
            final ArrayList<String> rateList = new ArrayList<String>();
            for (int i = 0; i < formats.length(); ++i) {
                formatList.add(formats.getString(i));
            }
            for (int j = 0; j < rates.length(); ++j) {
                rateList.add(rates.getString(j));
            }
            if (formats.length() > 0) {
                adConfig = new AdConfig();
                adConfig.setProvider(AdPlatform.valueOf(jsonObject.getString("name")));
                final Iterator<?> keys = settings.keys();
                while (keys.hasNext()) {
                    final String key = keys.next().toString();
                    AdConfigKey configKey;
                    try {
                        configKey = AdConfigKey.valueOf(key);
                    }
                    catch (Exception ex) {
                        Logger.log(this, "解析数据: " + key + " 错误");
                        continue;
                    }
                    // Example: if formats lists the banners format at index 0, rates[0] becomes
                    // BannerID's rate.
                    if (formatList.contains(this.mapBannerKey(key))) {
                        adConfig.setRate(configKey, Integer.valueOf(rateList.get(formatList.indexOf(this.mapBannerKey(key)))));
                        adConfig.setAdId(configKey, settings.getString(key));
                        adConfig.setEnabled(configKey, true);
                    } else {
                        if (configKey != AdConfigKey.AppId) {
                            continue;
                        }
                        adConfig.setAdId(configKey, settings.getString(key));
                        adConfig.setEnabled(configKey, true);
                    }
                }
            }
            Logger.log(this, "完成解析数据");
        }
        catch (JSONException ex) {
            Logger.logError(this, "analyzeGDT Json数据解析错误：" + ex.getMessage());
        }
        return adConfig;
    }

    /**
     * Lanmei variant of the same flow: UserKey is the rated key (rewarded video) and AppChannel is
     * the id-only key.
     */
    private AdConfig parseChannel(final JSONObject jsonObject) {
        Logger.log(this, "解析数据");
        AdConfig adConfig = null;
        try {
            final JSONArray formats = jsonObject.getJSONArray("formats");
            final JSONArray rates = jsonObject.getJSONArray("rates");
            final JSONObject settings = jsonObject.getJSONObject("settings");
            final ArrayList<String> formatList = new ArrayList<String>();
            final ArrayList<String> rateList = new ArrayList<String>();
            for (int i = 0; i < formats.length(); ++i) {
                formatList.add(formats.getString(i));
            }
            for (int j = 0; j < rates.length(); ++j) {
                rateList.add(rates.getString(j));
            }
            if (formats.length() > 0) {
                adConfig = new AdConfig();
                adConfig.setProvider(AdPlatform.valueOf(jsonObject.getString("name")));
                final Iterator<?> keys = settings.keys();
                while (keys.hasNext()) {
                    final String key = keys.next().toString();
                    AdConfigKey configKey;
                    try {
                        configKey = AdConfigKey.valueOf(key);
                    }
                    catch (Exception ex) {
                        Logger.log(this, "解析数据: " + key + " 错误");
                        continue;
                    }
                    if (formatList.contains(this.mapRewardKey(key))) {
                        adConfig.setRate(configKey, Integer.valueOf(rateList.get(formatList.indexOf(this.mapRewardKey(key)))));
                        adConfig.setAdId(configKey, settings.getString(key));
                        adConfig.setEnabled(configKey, true);
                    } else {
                        if (configKey != AdConfigKey.AppChannel) {
                            continue;
                        }
                        adConfig.setAdId(configKey, settings.getString(key));
                        adConfig.setEnabled(configKey, true);
                    }
                }
            }
            Logger.log(this, "完成解析数据");
        }
        catch (JSONException ex) {
            Logger.logError(this, "analyzeGDT Json数据解析错误：" + ex.getMessage());
        }
        return adConfig;
    }
}
