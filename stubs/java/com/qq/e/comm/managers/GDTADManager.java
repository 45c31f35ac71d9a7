package com.qq.e.comm.managers;

import android.content.Context;

/**
 * Stand-in for the GDT SDK's manager: initWith keeps the app id, after which it counts as
 * initialized and its plugin factory can be had.
 */
public class GDTADManager {
    private static final GDTADManager INSTANCE = new GDTADManager();
    private String appId;

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    public boolean initWith(Context context, String appId) {
        this.appId = appId;
        return true;
    }

    public boolean isInitialized() {
        return appId != null;
    }

    public PM getPM() {
        return new PM();
    }

    public class PM {
        public String getPOFactory() {
            return "POFactory(" + appId + ")";
        }
    }
}
