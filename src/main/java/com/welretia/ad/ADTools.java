package com.welretia.ad;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Reads the ad settings from the application's meta-data in the manifest; a missing entry gives
 * null.
 */
public class ADTools {

    public static String getKey(Context context) {
        return getMetaData(context, "AD_KEY");
    }

    public static String getKeyViedio(Context context) {
        return getMetaData(context, "AD_KEY_VIDEO");
    }

    public static String getDCAppID(Context context) {
        return getMetaData(context, "DC_APPID");
    }

    public static String getDCChannelID(Context context) {
        return getMetaData(context, "DC_CHANNELID");
    }

    /** The loader that ADManager uses: "AD", "BD" or "CD". */
    public static String getLoader(Context context) {
        return getMetaData(context, "AD_LOADER");
    }

    private static String getMetaData(Context context, String name) {
        try {
            // GET_META_DATA is needed, or metaData comes back null.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // An app with no meta-data at all gives null for every name.
            Object value = info.metaData == null ? null : info.metaData.get(name);
            // Non-string values are read through toString, so a numeric AD_KEY of 12345 gives
            // "12345".
            return value == null ? null : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
