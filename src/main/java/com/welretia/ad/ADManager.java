package com.welretia.ad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.RelativeLayout;

import com.welretia.ad.Loader.ADViewLoader;
import com.welretia.ad.Loader.BDViewLoader;
import com.welretia.ad.Loader.CDViewLoader;
import com.welretia.supersdk.SuperSDKShare;

/**
 * Entry of the ad wrapper: init picks the loader that the manifest's AD_LOADER meta-data names
 * (AD, BD or CD, read through ADTools) and every later call is handed to it with the keys that
 * ADTools reads.
 */
public class ADManager {
    private static final String TAG = "ADManager";
    private static ADManager instance;

    /**
     * At most one loader is set, by init; each call below checks them in AD, BD, CD order.
     */
    private ADLoader adLoader;
    private BDLoader bdLoader;
    private CDLoader cdLoader;
    private SuperADPayListener payListener;

    public static synchronized ADManager getInstance() {
        if (instance == null) {
            instance = new ADManager();
        }
        return instance;
    }

    public void applicationAttachBaseContext(Context base) {
        Log.d(TAG, "applicationAttachBaseContext: " + base.getPackageName());
    }

    public void init(Activity activity) throws ADMultiInitException {
        // Any loader already set means init ran, so a second init throws.
        if (adLoader != null || bdLoader != null || cdLoader != null) {
            throw new ADMultiInitException("ADManager is already initialised");
        }
        String loaderName = ADTools.getLoader(activity);
        Log.d(TAG, "init, loader: " + loaderName);
        // A missing or unknown AD_LOADER falls through to the AD loader.
        if ("BD".equals(loaderName)) {
            bdLoader = new BDViewLoader();
            bdLoader.init(activity);
        } else if ("CD".equals(loaderName)) {
            cdLoader = new CDViewLoader();
            // Only CD takes the key and channel id at init; either can be null when the meta-data
            // lacks it.
            cdLoader.init(activity, ADTools.getKey(activity), ADTools.getDCChannelID(activity));
        } else {
            adLoader = new ADViewLoader();
            adLoader.init(activity);
        }
    }

    /**
     * The AD loader takes the keys as a one-element set holding AD_KEY.
     */
    private String[] keySet(Context context) {
        return new String[]{ADTools.getKey(context)};
    }

    /**
     * Before init these calls do nothing, as no loader is set.
     */
    public void spread(Activity activity, RelativeLayout layout) {
        if (adLoader != null) {
            adLoader.spreadScreenDisplay(activity, keySet(activity), ADTools.getKey(activity), layout);
        } else if (bdLoader != null) {
            bdLoader.spreadScreenDisplay(activity, layout);
        } else if (cdLoader != null) {
            cdLoader.spreadScreenDisplay(activity, layout);
        }
    }

    public void banner(Activity activity, String location) {
        if (adLoader != null) {
            adLoader.bannerDisplay(activity, keySet(activity), ADTools.getKey(activity), location);
        } else if (bdLoader != null) {
            bdLoader.bannerDisplay(activity, location);
        } else if (cdLoader != null) {
            cdLoader.bannerDisplay(activity, location);
        }
    }

    public void instl(Activity activity) {
        if (adLoader != null) {
            adLoader.instlDisplay(activity, keySet(activity), ADTools.getKey(activity));
        } else if (bdLoader != null) {
            bdLoader.instlDisplay(activity);
        } else if (cdLoader != null) {
            cdLoader.instlDisplay(activity);
        }
    }

    /**
     * Only the AD loader prepares a video here; video() hands the listener to CD, BD's takes none.
     */
    public void initVedio(Activity activity, SuperADPayListener listener) throws ADMultiInitException {
        // With a listener already set, a second call throws.
        if (payListener != null) {
            throw new ADMultiInitException("ADManager video is already initialised");
        }
        // Kept even without the AD loader, because video() later hands it to CD.
        payListener = listener;
        if (adLoader != null) {
            adLoader.initVedio(activity, listener);
        }
    }

    public void video(Activity activity) {
        if (adLoader != null) {
            // The AD loader's video uses AD_KEY_VIDEO rather than AD_KEY.
            adLoader.videoDisplay(activity, keySet(activity), ADTools.getKeyViedio(activity));
        } else if (bdLoader != null) {
            bdLoader.videoDisplay(activity);
        } else if (cdLoader != null) {
            cdLoader.videoDisplay(activity, payListener);
        }
    }

    public void share(Activity activity) {
        // The app's label serves as both the share's title and its text.
        String name = activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
        SuperSDKShare.getInstance().shareforAndroid(activity, name, name,
                "market://details?id=" + activity.getPackageName());
    }

    /**
     * Only the AD and CD loaders get a destroy call.
     */
    public void ondestroy(Activity activity) {
        if (adLoader != null) {
            adLoader.ondestroyDisplay(activity);
        } else if (cdLoader != null) {
            cdLoader.onDestory();
        }
    }
}
