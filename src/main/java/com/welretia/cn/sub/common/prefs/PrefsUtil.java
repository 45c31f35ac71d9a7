package com.welretia.cn.sub.common.prefs;

import android.content.Context;

public class PrefsUtil {
    /** Stores the value under the key in the private preferences file name. */
    public static void save(Context context, String name, String key, long value) {
        // commit writes to disk synchronously and blocks the caller until done; its success result
        // is ignored here.
        context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putLong(key, value).commit();
    }
}
