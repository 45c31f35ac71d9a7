/*
 * Holds one ad platform's settings: a provider, an awake time, and per-key ad ids, enabled flags
 * and rates. The ids, flags and rates are kept as strings in three separate maps keyed by
 * AdConfigKey. The getters return "", false or 0 for keys never set. Setting a GDT or GDT2 splash
 * id also writes it to shared preferences, so setProvider has to be called first.
 */
package com.fenrono.ads.bean;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenrono.Manager;
import com.util.AdConfig.AdConfigKey;
import com.util.AdConfig.AdPlatform;
import com.util.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AdConfig {
    private AdPlatform provider;
    private Map<AdConfigKey, String> ids;
    private Map<AdConfigKey, String> enabledFlags;
    private Map<AdConfigKey, String> rates;
    private int awakeTime;

    /**
     * Provider stays None and awake time stays 0 until a parser sets them.
     */
    public AdConfig() {
        this.provider = AdPlatform.None;
        this.awakeTime = 0;
        this.ids = new HashMap<AdConfigKey, String>();
        this.enabledFlags = new HashMap<AdConfigKey, String>();
        this.rates = new HashMap<AdConfigKey, String>();
    }

    public final AdPlatform getProvider() {
        return this.provider;
    }

    public final void setProvider(AdPlatform providerID) {
        this.provider = providerID;
    }

    public final int getAwakeTime() {
        return this.awakeTime;
    }

    public final void setAwakeTime(final int seconds) {
        this.awakeTime = seconds;
    }

    public final void setAdId(final AdConfigKey adType, final String value) {
        this.ids.put(adType, value);
        // GDT splash ids are also persisted for the GDT SDK
        if ((this.provider == AdPlatform.GDT || this.provider == AdPlatform.GDT2) && adType == AdConfigKey.AdSplashID && value != null) {
            // Private mode (0): the world modes throw a SecurityException from Android 7 on.
            // Manager must already hold an activity.
            final SharedPreferences.Editor edit = Manager.getActivity().getSharedPreferences("GDTData", Context.MODE_PRIVATE).edit();
            // The same id goes into both entries, and commit writes them synchronously before
            // returning.
            edit.putString("GDTAPPKEY", value);
            edit.putString("GDTSPLASHKEY", value);
            edit.commit();
        }
    }

    public final String getAdId(final AdConfigKey adType) {
        String id;
        if (this.ids.containsKey(adType)) {
            id = this.ids.get(adType);
        }
        else {
            id = "";
        }
        return id;
    }

    public final void setEnabled(final AdConfigKey key, final boolean enabled) {
        // Stored as "true" or "false"; isEnabled parses it back with Boolean.valueOf.
        this.enabledFlags.put(key, String.valueOf(enabled));
    }

    public final boolean isEnabled(final AdConfigKey key) {
        boolean enabled;
        if (this.enabledFlags.containsKey(key)) {
            enabled = Boolean.valueOf(this.enabledFlags.get(key));
        }
        else {
            enabled = false;
        }
        return enabled;
    }

    public final void setRate(final AdConfigKey key, final int value) {
        this.rates.put(key, String.valueOf(value));
    }

    public final int getRate(final AdConfigKey key) {
        int intValue;
        if (this.rates.containsKey(key)) {
            // Values come only from setRate as decimal strings, so this parse round-trips exactly.
            intValue = Integer.valueOf(this.rates.get(key));
        }
        else {
            intValue = 0;
        }
        return intValue;
    }

    @Override
    public final String toString() {
        // Only keys that have an id are listed; each line shows the key, id, enabled flag and
        // rate, and the whole text is also logged.
        String log = this.provider.toString() + "\n";
        final Iterator<AdConfigKey> iterator = this.ids.keySet().iterator();
        while (iterator.hasNext()) {
            final AdConfigKey key = iterator.next();
            log = log + String.format("%s Key:%s,Status:%s,Value:%s \n", key, this.getAdId(key), String.valueOf(this.isEnabled(key)), String.valueOf(this.getRate(key)));
        }
        Logger.log(this, log);
        return log;
    }
}
