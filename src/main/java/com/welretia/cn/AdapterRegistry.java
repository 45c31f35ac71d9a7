package com.welretia.cn;

import com.welretia.cn.video.adapters.AdViewBIDVideoAdapter;

import java.util.HashMap;

/**
 * Adapter classes by name ("998_video" and the like); each adapter's load registers itself when it
 * can run here.
 */
public class AdapterRegistry {
    private static AdapterRegistry instance;
    private final HashMap<String, Class> adapters = new HashMap<String, Class>();

    private AdapterRegistry() {
        // Runs once, when getInstance first builds the registry, so every lookup sees its result.
        AdViewBIDVideoAdapter.load(this);
    }

    public static synchronized AdapterRegistry getInstance() {
        if (instance == null) {
            instance = new AdapterRegistry();
        }
        return instance;
    }

    public void registerAdapter(String name, Class adapterClass) {
        // A second registration under the same name replaces the first.
        adapters.put(name, adapterClass);
    }

    /** The adapter class registered under the name, or null. */
    public Class adapterClassForKey(String name) {
        return adapters.get(name);
    }
}
