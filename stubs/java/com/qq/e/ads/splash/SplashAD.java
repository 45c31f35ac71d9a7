package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import stub.Placeholder;

/**
 * Stand-in for the GDT SDK's splash: it puts a placeholder in the container, reports it present,
 * and dismisses it after three seconds; a tap on it is reported as a click.
 */
public class SplashAD {
    static final long SHOW_MILLIS = 3000;

    /**
     * skipContainer and fetchDelay are ignored here, unlike the SDK.
     */
    public SplashAD(final Activity activity, final ViewGroup container, View skipContainer, String appId,
                    String posId, final SplashADListener listener, int fetchDelay) {
        Placeholder.MAIN.post(new Runnable() {
            @Override
            public void run() {
                container.addView(Placeholder.view(activity, "GDT Splash", new Runnable() {
                    @Override
                    public void run() {
                        listener.onADClicked();
                    }
                }));
                listener.onADPresent();
                listener.onADTick(SHOW_MILLIS);
            }
        });
        Placeholder.MAIN.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onADDismissed();
            }
        }, SHOW_MILLIS);
    }
}
