/*
 * Shows a GDT native ad in an overlay pinned to the bottom of the window. init adds a hidden
 * container to the WindowManager, inflates the "tj_native" layout into it and binds an AQuery to
 * that view. load creates the NativeAD lazily and requests adCount ads, and the listener keeps the
 * first returned item and marks the adapter ready. show fills logo, poster, title, description and
 * button text from that item, makes the container visible, records the exposure and wires the
 * button to the ad's click handling; close hides it and reloads at once. Events reach AdManager as
 * "Native|..." strings.
 */
package com.fenrono.ads.channel.gdt;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.androidquery.AQuery;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.fenrono.ads.base.AdManager;
import com.fenrono.ads.bean.AdConfig;
import com.util.Logger;
import com.util.ResourceUtil;
import com.util.AdConfig.AdConfigKey;
import com.util.AdConfig.AdFormat;

import java.util.List;

public class NativeAdapter {

    private Context context = null;
    private String appId, posId;
    private NativeAD nativeAD;
    /**
     * Only onADLoaded writes this, setting it to true when the list is non-empty; no other method
     * here sets it back to false.
     */
    private Boolean adReady = false;

    /**
     * The item taken from list.get(0) on the last non-empty load; show reads every displayed field
     * from it.
     */
    private NativeADDataRef adData;
    private RelativeLayout container = null;
    private View adView = null;
    private AdConfig adBean;

    /**
     * Kept between calls: load(3) then load(0) requests 3 again, because counts of 0 or less leave
     * it unchanged.
     */
    private int adCount = 1;

    public void init(Context iContext, AdConfig iBean) {
        adBean = iBean;
        Logger.log(this, "初始化原生广告信息：AppID:" + adBean.getAdId(AdConfigKey.MediaAppID) + ",nativeID:" + adBean.getAdId(AdConfigKey.AdNativeID));
        context = iContext;

        appId = adBean.getAdId(AdConfigKey.MediaAppID);
        posId = adBean.getAdId(AdConfigKey.AdNativeID);

        // Must come before the AQuery is built, since adView stays null until setupContainer
        // inflates the layout.
        setupContainer(iContext);
        // Bound to adView, so each query.id(...) below looks its view up inside the inflated
        // layout.
        query = new AQuery(adView);
    }

    public void load(int count) {
        if (nativeAD == null) {
            Logger.log(this, "创建原生广告");
            // Created once with the init context and listener; every later load reuses this
            // instance.
            nativeAD = new NativeAD(context, appId, posId, adListener);
        }
        if (count > 0) adCount = count;

        Logger.log(this, "加载原生广告: " + adCount + " 条");
        nativeAD.loadAD(adCount);
    }

    public boolean isReady() {
        return adReady;
    }

    public void show() {
        if (adReady) {
            Logger.log(this, "展示原生广告");
            container.setVisibility(View.VISIBLE);
            AdManager.getInstance().sendCallback("Native|onADOpened");
            AdManager.getInstance().reportAdResult(adBean.getProvider(), AdFormat.nativeAd, "onADExposure");

            // ResourceUtil resolves these IDs by name at runtime, so the layout must define them;
            // AQuery's image(url, false, true) skips the memory cache and uses the file cache.
            query.id(ResourceUtil.getIdResId(context, "tj_native_img_logo")).image(adData.getIconUrl(), false, true);
            query.id(ResourceUtil.getIdResId(context, "tj_native_img_poster")).image(adData.getImgUrl(), false, true);
            query.id(ResourceUtil.getIdResId(context, "tj_native_text_title")).text(adData.getTitle());
            query.id(ResourceUtil.getIdResId(context, "tj_native_text_desc")).text(adData.getDesc());
            query.id(ResourceUtil.getIdResId(context, "tj_native_btn_download")).text(getButtonText());

            // Reported after the views are filled, with the visible container as the exposed view.
            adData.onExposured(container);

            // The click listener is replaced on each show and bound only to the download button,
            // which forwards the click to the ad data and reports it.
            query.id(ResourceUtil.getIdResId(context, "tj_native_btn_download")).clicked(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Logger.log(this, "点击下载按键");
                    adData.onClicked(view);
                    AdManager.getInstance().sendCallback("Native|onADClick");
                    AdManager.getInstance().reportAdResult(adBean.getProvider(), AdFormat.nativeAd, "onADClicked");
                }
            });
        } else {
            Logger.logError(this, "原生广告还没有加载好");
        }
    }

    public void close() {
        Logger.log(this, "关闭原生广告");
        container.setVisibility(View.GONE);
        // Reloads with the previous count; the closed callback is sent after the load request, not
        // after it finishes.
        load(adCount);
        AdManager.getInstance().sendCallback("Native|onADClosed");
    }

    NativeAD.NativeAdListener adListener = new NativeAD.NativeAdListener() {
        @Override
        public void onADLoaded(List<NativeADDataRef> list) {
            // Only the first item is used even when more were requested: with adCount 3 and three
            // items returned, items two and three are dropped.
            if (list.size() > 0) {
                adData = list.get(0);
                adReady = true;
                Logger.log(this, "原生广告加载成功");
                AdManager.getInstance().sendCallback("Native|onADReceive");
            } else {
                Logger.logError(this, "无原生广告填充");
            }
        }

        @Override
        public void onADStatusChanged(NativeADDataRef nativeADDataRef) {
            // Refreshes the button label as the ad's download status changes; relies on query and
            // context having been set by init.
            query.id(ResourceUtil.getIdResId(context, "tj_native_btn_download")).text(getButtonText());
        }

        @Override
        public void onADError(NativeADDataRef nativeADDataRef, int errorCode) {
            Logger.logError(this, "原生广告加载错误，错误码: " + errorCode);
            AdManager.getInstance().sendCallback("Native|onADError|" + errorCode);
            AdManager.getInstance().reportAdResult(adBean.getProvider(), AdFormat.nativeAd,"onADError|" + errorCode);
        }

        @Override
        public void onNoAD(int errorCode) {
            Logger.log(this, "原生广告加载无广告: " + errorCode);
            AdManager.getInstance().sendCallback("Native|onNoAD|" + errorCode);
            AdManager.getInstance().reportAdResult(adBean.getProvider(), AdFormat.nativeAd,"onNoAD|" + errorCode);
        }
    };


    // Text of the download button, depending on the ad type and app download status.
    private String getButtonText() {
        String text = "……";
        if (adData == null) {
            return text;
        }
        // Non-app ads always read "查看详情"; for apps, status 4 with progress 35 gives "下载中35%",
        // while progress 0 gives plain "下载中".
        if (!adData.isAPP()) {
            text = "查看详情";
        } else {
            switch (adData.getAPPStatus()) {
                case 0:
                    text = "点击下载";
                    break;
                case 1:
                    text = "点击启动";
                    break;
                case 2:
                    text = "点击更新";
                    break;
                case 4:
                    int progress = adData.getProgress();
                    text = (progress > 0 ? ("下载中" + adData.getProgress() + "%") : "下载中");
                    break;
                case 8:
                    text = "下载完成";
                    break;
                case 16:
                    text = "下载失败,点击重试";
                    break;
                default:
                    text = "查看详情";
                    break;
            }
        }
        return text;
    }

    protected AQuery query;

    void setupContainer(Context context) {
        Logger.log(this, "设置原生广告容器");
        container = new RelativeLayout(context);
        Logger.log(this, "加载原生广告容器:" + container);

        WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams mWmParams = new WindowManager.LayoutParams();
        // FLAG_NOT_FOCUSABLE leaves key input with the app, and FLAG_NOT_TOUCH_MODAL lets touches
        // outside the overlay reach the windows behind it.
        mWmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        mWmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mWmParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mWmParams.alpha = 1;
        mWmParams.format = PixelFormat.RGBA_8888;
        mWmParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

        // Added to the window immediately, so the overlay exists from init onward and show or
        // close only toggle its visibility.
        mWindowManager.addView(container, mWmParams);

        // Resolves the layout through the field this.context, which init assigns before calling
        // here, so it matches the parameter.
        adView = View.inflate(context, ResourceUtil.getLayoutResId(this.context, "tj_native"), null);
        Logger.log("GDT_Unity_Native", "加载原生广告容器2:" + adView);
        container.addView(adView, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Starts hidden; only show makes it visible, and close hides it again.
        container.setVisibility(View.GONE);
        Logger.log(this, "隐藏原生广告容器");

    }
}
