package yw.mz.game.b.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The SDK's settings, kept in private preferences. A key stored under another type reads as the
 * default, since the hidden keys are shared by values of several types.
 */
public class DataTools {
    private static DataTools dataTools;
    private SharedPreferences sp;

    private DataTools(Context context) {
        sp = context.getSharedPreferences("mz_data", Context.MODE_PRIVATE);
    }

    /**
     * Only the first context passed is used; later calls return the same instance whatever context
     * they pass.
     */
    public static DataTools getInstance(Context context) {
        if (dataTools == null) {
            dataTools = new DataTools(context);
        }
        return dataTools;
    }

    public String getString(String key, String def) {
        // getAll with an instanceof check returns def for a key stored as another type, where
        // sp.getString would throw ClassCastException.
        Object value = sp.getAll().get(key);
        return value instanceof String ? (String) value : def;
    }

    public void setString(String key, String value) {
        // commit writes before returning and blocks the calling thread until it does.
        sp.edit().putString(key, value).commit();
    }

    public int getInt(String key, int def) {
        Object value = sp.getAll().get(key);
        return value instanceof Integer ? (Integer) value : def;
    }

    public void setInt(String key, int value) {
        sp.edit().putInt(key, value).commit();
    }

    public long getLong(String key, long def) {
        Object value = sp.getAll().get(key);
        return value instanceof Long ? (Long) value : def;
    }

    public void setLong(String key, long value) {
        sp.edit().putLong(key, value).commit();
    }

    /**
     * 时间是否在今天
     */
    public boolean IsToday(long time) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // Midnight of today in the default time zone, found by formatting the date and parsing it
        // back.
        long today = format.parse(format.format(new Date())).getTime();
        // Today covers midnight up to but not including midnight plus 86,400,000 ms.
        return time >= today && time < today + 24 * 60 * 60 * 1000L;
    }
}
