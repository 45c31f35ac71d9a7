package com.welretia.cn.manager;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.welretia.cn.AdViewLayout;
import com.welretia.cn.InitConfiguration;
import com.welretia.cn.interfaces.AdViewBannerListener;
import com.welretia.cn.util.AdViewUtil;
import com.welretia.cn.util.obj.RationInfo;

import java.util.HashMap;

/**
 * Stand-in for the ad network's banner fill: a filled request shows a plain placeholder.
 * Banners: each key has one AdViewLayout, which a filled request shows the placeholder banner in,
 * full screen width and a 6.4:1 banner's height.
 */
public class AdViewBannerManager extends AdViewManager {
    private static AdViewBannerManager instance;
    /**
     * One container and one listener per key; a later request for the key replaces its listener.
     */
    private final HashMap<String, AdViewLayout> layouts = new HashMap<String, AdViewLayout>();
    private final HashMap<String, AdViewBannerListener> listeners = new HashMap<String, AdViewBannerListener>();

    public static synchronized AdViewBannerManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdViewBannerManager();
        }
        return instance;
    }

    /** The key's banner container; the context must be an Activity, a new one gets a new container. */
    public View getAdViewLayout(Context context, String key) {
        AdViewLayout layout = layouts.get(key);
        // Context is compared by identity: a recreated Activity, as after rotation, gets a fresh
        // layout.
        if (layout == null || layout.getContext() != context) {
            layout = new AdViewLayout(context, this);
            // Read only when the container is made; a later init leaves an existing container's
            // close button as it was.
            layout.setCloceBtn(initConfiguration != null
                    && initConfiguration.bannerCloseble == InitConfiguration.BannerSwitcher.CANCLOSED);
            layouts.put(key, layout);
        }
        return layout;
    }

    public void requestAd(final Context context, final String key, final AdViewBannerListener listener) {
        // Resolved before posting, so a key not given to init fails on the main thread.
        final RationInfo ration = ration(key, 0);
        final AdViewLayout layout = (AdViewLayout) getAdViewLayout(context, key);
        listeners.put(key, listener);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (ration == null) {
                    listener.onAdFailed(key);
                    return;
                }
                layout.updateRation(ration);
                layout.updateInterface(null, AdViewBannerManager.this);
                // Clears the earlier banner so that repeated requests don't stack.
                layout.removeAllViews();
                int width = AdViewUtil.getDeviceWidth(context);
                View banner = placeholder(context, "AdView banner", 0xFF1565C0, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAdClick(key);
                    }
                });
                // A 6.4:1 box across the screen: 1080 px wide gives 1080 / 6.4 = 168.75, so 168 px
                // high.
                layout.addView(banner, 0, new RelativeLayout.LayoutParams(width, (int) (width / 6.4d)));
                // Needed again after a close has set it GONE.
                layout.setVisibility(View.VISIBLE);
                listener.onAdReady(key);
                listener.onAdDisplay(key);
            }
        });
    }

    /** The close button was tapped: the banner goes and the listener hears onAdClose. */
    @Override
    public void onAdClosed(AdViewManager manager, RationInfo ration, String key) {
        // A key without a container or listener is skipped, so its close does nothing.
        AdViewLayout layout = layouts.get(key);
        if (layout != null) {
            layout.setVisibility(View.GONE);
        }
        AdViewBannerListener listener = listeners.get(key);
        if (listener != null) {
            listener.onAdClose(key);
        }
    }
}
