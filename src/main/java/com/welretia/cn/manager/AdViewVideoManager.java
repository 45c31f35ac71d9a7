package com.welretia.cn.manager;

import android.content.Context;

import com.welretia.cn.AdapterRegistry;
import com.welretia.cn.adapters.AdViewAdapter;
import com.welretia.cn.interfaces.AdViewVideoListener;
import com.welretia.cn.util.AdViewUtil;
import com.welretia.cn.util.obj.RationInfo;

import java.util.HashMap;

/**
 * Videos: a request is handled by the adapter that the registry holds for the "998_video"
 * network, which reports back through the callbacks below; the adapter's showInstl plays it.
 */
public class AdViewVideoManager extends AdViewManager {
    /**
     * With "_video" it makes the registry name "998_video", and it becomes the ration's type.
     */
    private static final int NETWORK_TYPE = 998;
    private static AdViewVideoManager instance;
    final HashMap<String, AdViewAdapter> adapters = new HashMap<String, AdViewAdapter>();
    private final HashMap<String, AdViewVideoListener> listeners = new HashMap<String, AdViewVideoListener>();

    public static synchronized AdViewVideoManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdViewVideoManager();
        }
        return instance;
    }

    public void requestAd(Context context, final String key, final AdViewVideoListener listener) {
        // Stored first, so adapter callbacks, even ones made inside handle, find the listener.
        listeners.put(key, listener);
        RationInfo ration = ration(key, NETWORK_TYPE);
        Class adapterClass = AdapterRegistry.getInstance().adapterClassForKey(NETWORK_TYPE + "_video");
        try {
            if (ration != null && adapterClass != null) {
                // A new adapter per request, replacing the key's earlier one in adapters.
                AdViewAdapter adapter = (AdViewAdapter) adapterClass.newInstance();
                adapter.initAdapter(context, this, ration);
                adapters.put(key, adapter);
                // The adapter reports back through the overrides below.
                adapter.handle();
                return;
            }
        } catch (Exception e) {
            // Any failure to create or start the adapter falls through to the posted onAdFailed.
            AdViewUtil.logInfo("video adapter failed: " + e);
        }
        // Reached for a key not given to init, a missing adapter or a failure; onAdFailed runs on
        // the main thread.
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailed(key);
            }
        });
    }

    @Override
    public void onAdRecieved(String key) {
        // Only keys passed to requestAd have a listener stored.
        listeners.get(key).onAdRecieved(key);
    }

    @Override
    public void onAdFailed(String key) {
        listeners.get(key).onAdFailed(key);
    }

    @Override
    public void onAdStartPlay(String key) {
        listeners.get(key).onAdPlayStart(key);
    }

    @Override
    public void onAdEndPlay(String key, boolean isComplete) {
        listeners.get(key).onAdPlayEnd(key, isComplete);
    }

    @Override
    public void onAdClosed(AdViewManager manager, RationInfo ration, String key) {
        listeners.get(key).onAdClose(key);
    }
}
