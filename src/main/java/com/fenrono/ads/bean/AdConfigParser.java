/*
 * Parses the full configuration JSON, whose top-level "config" array holds one entry per platform,
 * into a list of AdConfig by handing each entry to AdBeanFactory. Entries that yield null are left
 * out. A JSONException in the outer structure aborts the whole parse: it is logged, reported as a
 * DataError 2003 event, clears the initialized flag and returns null instead of a list.
 */
package com.fenrono.ads.bean;

import com.fenrono.analyse.BasicStatReporter;
import com.util.Debug;
import com.util.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdConfigParser {
    private static boolean initialized;
    private static volatile AdConfigParser instance;

    static {
        AdConfigParser.initialized = false;
    }

    public static synchronized AdConfigParser getInstance() {
        if (AdConfigParser.instance == null) {
            AdConfigParser.instance = new AdConfigParser();
        }
        return AdConfigParser.instance;
    }

    public ArrayList<AdConfig> parseConfig(final String json) {
        Logger.log(this, "开始解析配置数据");
        final ArrayList<AdConfig> list = new ArrayList<AdConfig>();
        String log;
        try {
            // Malformed text or a missing "config" array throws here and takes the failure path.
            final JSONArray jsonArray = new JSONObject(json).getJSONArray("config");
            for (int i = 0; i < jsonArray.length(); ++i) {
                final AdConfig adConfig = AdBeanFactory.getInstance().parseBean(jsonArray.getJSONObject(i));
                if (adConfig != null) {
                    list.add(adConfig);
                }
            }
            // Assigned only inside the try; the catch always returns, so log is set whenever the
            // success message is reached.
            log = "";
            for (final AdConfig adConfig : list) {
                log = log + adConfig.toString() + "\n";
            }
        }
        catch (JSONException ex) {
            Logger.log(this, "解析数据失败:" + ex.getMessage());
            Debug.log("decodeDataError, code:2003");
            BasicStatReporter.getInstance().reportEvent("DataError", "2003");
            AdConfigParser.initialized = false;
            ex.printStackTrace();
            return null;
        }
        Logger.log(this, "解析数据成功:" + log);
        return list;
    }
}
