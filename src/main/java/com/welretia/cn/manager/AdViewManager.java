package com.welretia.cn.manager;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.welretia.cn.InitConfiguration;
import com.welretia.cn.interfaces.AdCallback;
import com.welretia.cn.util.AdViewUtil;
import com.welretia.cn.util.obj.RationInfo;

import java.util.Arrays;
import java.util.HashSet;

/**
 * Stand-in for the ad network's fill, which can't be had here: a request for a key given to init
 * is answered with a plain placeholder.
 * Shared by the banner, interstitial, spread and video managers: the configuration and keys that
 * init gives, the main-thread handler their listeners are called on, the plain placeholder they
 * show for an ad, and the callbacks through which adapters report (each manager takes those its
 * listener has).
 */
public class AdViewManager implements AdCallback {
    /**
     * Requests post their callbacks here so that listeners run on the main thread, whatever thread
     * asked.
     */
    protected static final Handler MAIN = new Handler(Looper.getMainLooper());
    protected InitConfiguration initConfiguration;
    private final HashSet<String> keys = new HashSet<String>();

    public void init(InitConfiguration initConfiguration, String[] keySet) {
        this.initConfiguration = initConfiguration;
        // Keys add up over several init calls and none is removed; a repeated key changes nothing,
        // and a null keySet throws.
        keys.addAll(Arrays.asList(keySet));
    }

    /** The ration that serves a key given to init, or null for any other key. */
    protected RationInfo ration(String key, int type) {
        // Only keys given to init get a ration; any other key makes its request fail.
        if (!keys.contains(key)) {
            AdViewUtil.logInfo("key not initialized: " + key);
            return null;
        }
        RationInfo ration = new RationInfo();
        ration.type = type;
        ration.adKey = key;
        // Every id field holds the key itself; type picks the network, 998 for video.
        ration.appId = key;
        ration.key2 = key;
        return ration;
    }

    /** A solid block with the ad's label, standing for the ad; a tap runs onClick. */
    protected static TextView placeholder(Context context, String label, int color, View.OnClickListener onClick) {
        TextView view = new TextView(context);
        view.setText(label);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(color);
        view.setGravity(Gravity.CENTER);
        view.setOnClickListener(onClick);
        return view;
    }

    /**
     * These base callbacks do nothing; each manager overrides the ones its listener has.
     */
    @Override
    public void onAdClosed(AdViewManager manager, RationInfo ration, String key) {
    }

    public void onAdRecieved(String key) {
    }

    public void onAdFailed(String key) {
    }

    public void onAdStartPlay(String key) {
    }

    public void onAdEndPlay(String key, boolean isComplete) {
    }
}
