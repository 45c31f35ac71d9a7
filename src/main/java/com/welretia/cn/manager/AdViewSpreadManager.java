package com.welretia.cn.manager;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welretia.cn.interfaces.AdViewSpreadListener;
import com.welretia.cn.util.obj.RationInfo;

/**
 * Stand-in for the ad network's spread fill: a filled request shows a plain placeholder.
 * Spread (splash) ads: a filled request fills the given group with the placeholder above the
 * logo, on the background colour, and closes it after SPREAD_TIME.
 */
public class AdViewSpreadManager extends AdViewManager {
    /** 开屏展示时长 (ms) */
    private static final long SPREAD_TIME = 5000;
    private static AdViewSpreadManager instance;
    private int spreadLogo = 0;
    private int spreadBackgroudColor = Color.WHITE;
    private int spreadNotifyType = 0;

    public static synchronized AdViewSpreadManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdViewSpreadManager();
        }
        return instance;
    }

    /** A drawable resource id; 0 shows no logo. */
    public void setSpreadLogo(int spreadLogo) {
        this.spreadLogo = spreadLogo;
    }

    public void setSpreadBackgroudColor(int spreadBackgroudColor) {
        this.spreadBackgroudColor = spreadBackgroudColor;
    }

    /** Any type but 0 has the listener told through onAdSpreadNotifyCallback once the spread shows. */
    public void setSpreadNotifyType(int spreadNotifyType) {
        this.spreadNotifyType = spreadNotifyType;
    }

    /** The spread fills the first group. */
    public void request(Context context, String key, AdViewSpreadListener listener, ViewGroup[] viewGroups) {
        // Only the first group is used; an empty array throws.
        request(context, key, viewGroups[0], listener);
    }

    public void request(final Context context, final String key, final ViewGroup viewGroup, final AdViewSpreadListener listener) {
        // Resolved on the calling thread, while the views are built on the main thread.
        final RationInfo ration = ration(key, 0);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (ration == null) {
                    listener.onAdFailed(key);
                    return;
                }
                final LinearLayout spread = new LinearLayout(context);
                spread.setOrientation(LinearLayout.VERTICAL);
                // This colour shows behind the logo, as the placeholder paints its own.
                spread.setBackgroundColor(spreadBackgroudColor);
                spread.addView(placeholder(context, "AdView spread", 0xFFEF6C00, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAdClick(key);
                    }
                }), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
                if (spreadLogo != 0) {
                    ImageView logo = new ImageView(context);
                    logo.setImageResource(spreadLogo);
                    // Added after the placeholder, so the logo sits at the bottom.
                    spread.addView(logo, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                viewGroup.addView(spread, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                listener.onAdRecieved(key);
                listener.onAdDisplay(key);
                if (spreadNotifyType != 0) {
                    // Sizes are the group's at this moment; a group not yet laid out gives 0 and
                    // 0.
                    listener.onAdSpreadNotifyCallback(key, spread, viewGroup.getWidth(), viewGroup.getHeight());
                }
                // Runs once per shown spread, 5000 ms after display, whether or not it was
                // clicked.
                MAIN.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        viewGroup.removeView(spread);
                        listener.onAdClose(key);
                    }
                }, SPREAD_TIME);
            }
        });
    }
}
