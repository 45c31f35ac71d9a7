package com.mobvista.msdk;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the Mobvista SDK: it keeps the configuration that it is given. */
public class MobVistaSDK {
    private Map<String, String> config;

    public Map<String, String> getMVConfigurationMap(String appId, String appKey) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("appId", appId);
        map.put("appKey", appKey);
        return map;
    }

    public void init(Map<String, String> map, Application application) {
        config = map;
    }
}
