package com.welretia.cn.manager;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.welretia.cn.InitConfiguration;
import com.welretia.cn.interfaces.AdViewInstlListener;
import com.welretia.cn.util.obj.RationInfo;

import java.util.HashMap;

/**
 * Stand-in for the ad network's interstitial fill: a filled request shows a plain placeholder.
 * Interstitials: a filled request is received at once, showAd shows the placeholder in a dialog.
 */
public class AdViewInstlManager extends AdViewManager {
    private static AdViewInstlManager instance;
    /**
     * Listeners of received interstitials not yet shown; showAd removes the entry, so each shows
     * once.
     */
    private final HashMap<String, AdViewInstlListener> received = new HashMap<String, AdViewInstlListener>();

    public static synchronized AdViewInstlManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdViewInstlManager();
        }
        return instance;
    }

    public void requestAd(Context context, final String key, final AdViewInstlListener listener) {
        final RationInfo ration = ration(key, 0);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (ration == null) {
                    listener.onAdFailed(key);
                    return;
                }
                // Stored only on fill, so showAd for a failed or unrequested key does nothing.
                received.put(key, listener);
                listener.onAdRecieved(key);
            }
        });
    }

    /**
     * Shows the interstitial received for the key once; a tap reports onAdClick and closes it,
     * and its closing reports onAdDismiss.
     */
    public void showAd(Context context, final String key) {
        // Removed before showing, so a second showAd without a new request does nothing.
        final AdViewInstlListener listener = received.remove(key);
        if (listener == null) {
            return;
        }
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(placeholder(context, "AdView interstitial", 0xFF6A1B9A, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick(key);
                dialog.dismiss();
            }
        }));
        // Not cancelable by default; then only a tap on the ad closes it.
        dialog.setCancelable(initConfiguration != null
                && initConfiguration.instlCloseble == InitConfiguration.InstlSwitcher.CANCLOSED);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Runs for every closing, tap or Back, so onAdClick is always followed by
                // onAdDismiss.
                listener.onAdDismiss(key);
            }
        });
        dialog.show();
        // Called directly, not posted, right after the dialog shows.
        listener.onAdDisplay(key);
    }
}
