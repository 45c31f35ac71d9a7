package com.baidu.location;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import stub.Placeholder;

/**
 * Stand-in for the Baidu location SDK's client: start reports one fix without an address to the
 * registered listeners on the main thread.
 */
public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        Placeholder.MAIN.post(new Runnable() {
            @Override
            public void run() {
                for (BDLocationListener listener : listeners) {
                    listener.onReceiveLocation(new BDLocation());
                }
            }
        });
    }
}
