/*
 * RelativeLayout that hosts a banner and its own close button, detecting close taps by coordinates
 * on touch release. The owner supplies the current ration through updateRation and the adapter and
 * callback through updateInterface. The manager and adapter are held only as soft references, so
 * either may be gone when a tap arrives. A close tap notifies the callback and stops the banner,
 * while other taps on non-excluded ration types are reported as clicks.
 */
package com.welretia.cn;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welretia.cn.adapters.AdViewAdapter;
import com.welretia.cn.interfaces.AdCallback;
import com.welretia.cn.manager.AdViewManager;
import com.welretia.cn.util.AdViewUtil;
import com.welretia.cn.util.obj.RationInfo;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;

public class AdViewLayout extends RelativeLayout {

    /**
     * Fixed id that lets the close button be found, removed, and kept by removeAllViews.
     */
    public static final int CLOSEBTNID = 1000001;
    private RationInfo activeRation;
    private AdCallback innerCallback;
    private SoftReference<AdViewManager> managerRef;
    private SoftReference<AdViewAdapter> adapterRef;
    private double density;
    private int screenWidth = 480;
    private int imageWidth = 38;
    private int maxWidth = 0;
    private int maxHeight = 0;

    public AdViewLayout(Context context, AdViewManager manager) {
        super(context);
        // The context must be an Activity, since it is cast for the density lookup.
        this.density = AdViewUtil.getDensity((Activity) context);
        this.screenWidth = AdViewUtil.getDeviceWidth(context.getApplicationContext());
        AdViewUtil.getDeviceWidth(context.getApplicationContext());
        this.managerRef = new SoftReference<>(manager);
    }

    public void updateRation(RationInfo ration) {
        this.activeRation = ration;
    }

    public void updateInterface(AdViewAdapter adapter, AdCallback callback) {
        this.adapterRef = new SoftReference<>(adapter);
        this.innerCallback = callback;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View.MeasureSpec.getSize(widthMeasureSpec);
        View.MeasureSpec.getSize(heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            // Checks run on release, not on press.
            case MotionEvent.ACTION_UP:
                float tx = ev.getX();
                float ty = ev.getY();
                int height = getHeight();
                // touch slop around the close button
                int margin = ((int) (this.density * 2.0d)) << 1;
                // The box spans two button widths left of the right edge and one width around the
                // vertical centre, plus slop. For screenWidth 480, imageWidth 25 and margin 8, x
                // runs from 422 to 476 and y runs from height/2 - 20 to height/2 + 20.
                boolean isClickClose = tx >= ((float) ((this.screenWidth - (this.imageWidth * 2)) - margin)) && tx <= ((float) (this.screenWidth - (margin / 2))) && ty >= ((float) (((height / 2) - (this.imageWidth / 2)) - margin)) && ty <= ((float) (((height / 2) + (this.imageWidth / 2)) + margin));
                if (isClickClose) {
                    AdViewUtil.logInfo("Click the close btn");
                    // The close is reported only while the soft reference still holds the manager.
                    if (this.innerCallback != null && this.managerRef.get() != null) {
                        this.innerCallback.onAdClosed(this.managerRef.get(), this.activeRation, this.activeRation.adKey);
                    }
                    if (!(this.adapterRef == null || this.adapterRef.get() == null)) {
                        this.adapterRef.get().setBannerStop(true);
                    }
                    // Returning true intercepts the release, so the child banner receives a cancel
                    // instead of a click.
                    return true;
                }
                // Clicks are reported only for ration types outside this list, and a null ration
                // is never reported.
                if (this.activeRation != null && this.activeRation.type != 38 && this.activeRation.type != 25 && this.activeRation.type != 30 && this.activeRation.type != 29 && this.activeRation.type != 42 && this.activeRation.type != 28 && this.activeRation.type != 26 && this.activeRation.type != 102 && this.activeRation.type != 62 && this.activeRation.type != 59 && this.activeRation.type != 4 && this.activeRation.type != 66 && this.activeRation.type != 72
                        && this.activeRation.type != 74 && this.activeRation.type != 6 && this.activeRation.type != 998 && this.activeRation.type != 997 && this.activeRation.type != 995 && this.activeRation.type != 996) {
                    AdViewUtil.logInfo("Intercepted ACTION_DOWN event 2, activeRation.type=" + this.activeRation.type);
                    if (!isClickClose) {
                        AdStatsReporter.getInstance(getContext()).reportEvent("_banner", "click", this.activeRation);
                    }
                }
                // Returning false lets the release reach the banner child, whether or not a click
                // was reported.
                return false;
            default:
                return false;
        }
    }

    public void setCloceBtn(boolean show) {
        if (!show) {
            View view = findViewById(CLOSEBTNID);
            if (view != null) {
                removeView(view);
                return;
            }
            return;
        }
        // Button side is screenWidth / 6.4 / 3, so 480 px gives 25 px, which also feeds the hit
        // test.
        this.imageWidth = (int) ((((double) this.screenWidth) / 6.4d) / 3.0d);
        ImageView close_btn = new ImageView(getContext());
        close_btn.setId(CLOSEBTNID);
        close_btn.setClickable(true);
        // The image is read from the classpath under /assets, and the stream is closed once the
        // drawable is built.
        InputStream closeImage = getClass().getResourceAsStream("/assets/close_ad_btn.png");
        close_btn.setBackgroundDrawable(new BitmapDrawable(closeImage));
        try {
            closeImage.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        LayoutParams closeln = new LayoutParams(this.imageWidth, this.imageWidth);
        // Placed 2 px in from the right edge and centred vertically.
        closeln.leftMargin = (this.screenWidth - this.imageWidth) - 2;
        closeln.addRule(CENTER_VERTICAL);
        addView(close_btn, closeln);
    }

    @Override
    public void removeAllViews() {
        int count = getChildCount();
        // iterate backwards so removals do not shift the remaining indices
        for (int i = count - 1; i >= 0; i--) {
            // The close button is skipped, so banner content can be replaced without re-adding it.
            if (getChildAt(i) != null && getChildAt(i).getId() != CLOSEBTNID) {
                removeViewAt(i);
            }
        }
    }
}
