package com.qq.e.ads.banner;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import stub.Placeholder;

/**
 * Stand-in for the GDT SDK's banner view: loadAD answers as a filled ad and shows a placeholder
 * block, with a close mark when setShowClose(true).
 */
public class BannerView extends FrameLayout {
    private BannerADListener listener;
    private boolean showClose;

    public BannerView(Activity activity, ADSize size, String appId, String posId) {
        super(activity);
    }

    public void setRefresh(int seconds) {
    }

    public void setADListener(BannerADListener listener) {
        this.listener = listener;
    }

    public void setShowClose(boolean showClose) {
        this.showClose = showClose;
    }

    public void loadAD() {
        Placeholder.MAIN.post(new Runnable() {
            @Override
            public void run() {
                removeAllViews();
                addView(Placeholder.view(getContext(), "GDT Banner", new Runnable() {
                    @Override
                    public void run() {
                        listener.onADClicked();
                    }
                }));
                if (showClose) {
                    TextView close = Placeholder.view(getContext(), "X", new Runnable() {
                        @Override
                        public void run() {
                            removeAllViews();
                            listener.onADClosed();
                        }
                    });
                    close.setBackgroundColor(0xFFC62828);
                    addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.END));
                }
                listener.onADReceiv();
                listener.onADExposure();
            }
        });
    }

    public void destroy() {
        removeAllViews();
    }
}
