package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import stub.Placeholder;

/**
 * Stand-in for the GDT SDK's native ads: loadAD answers with that many placeholder ads, which have
 * text and no images.
 */
public class NativeAD {
    private final NativeAdListener listener;

    /**
     * appId and posId are ignored and nothing is fetched, unlike the SDK, so onNoAD never fires.
     */
    public NativeAD(Context context, String appId, String posId, NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAD(final int count) {
        Placeholder.MAIN.post(new Runnable() {
            @Override
            public void run() {
                List<NativeADDataRef> ads = new ArrayList<NativeADDataRef>();
                for (int i = 0; i < count; i++) {
                    ads.add(new PlaceholderData());
                }
                listener.onADLoaded(ads);
            }
        });
    }

    public interface NativeAdListener {
        void onADLoaded(List<NativeADDataRef> list);

        void onNoAD(int errorCode);

        void onADStatusChanged(NativeADDataRef ad);

        void onADError(NativeADDataRef ad, int errorCode);
    }

    static class PlaceholderData implements NativeADDataRef {
        public String getTitle() {
            return "GDT Native";
        }

        public String getDesc() {
            return "Placeholder ad";
        }

        public String getIconUrl() {
            return null;
        }

        public String getImgUrl() {
            return null;
        }

        public boolean isAPP() {
            return false;
        }

        public int getAPPStatus() {
            return 0;
        }

        public int getProgress() {
            return 0;
        }

        public void onExposured(View view) {
        }

        public void onClicked(View view) {
        }
    }
}
