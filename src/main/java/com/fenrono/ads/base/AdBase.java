/*
 * Base class for one ad channel. It holds the channel's AdConfig and the Context, and gives a
 * no-op default for every ad action, so a subclass overrides only the formats it serves. AdManager
 * calls setAdBean, then init, and then the show, load and readiness calls.
 */
package com.fenrono.ads.base;

import android.content.Context;

import com.fenrono.ads.bean.AdConfig;

/**
 * 渠道广告的基础类，控制广告加载和渲染，回调统一在AdManager里返回
 */
public abstract class AdBase {

	/**
	 * 广告渠道
	 */
	private com.fenrono.ads.bean.AdConfig adBean;
	/**
	 * 是否已经初始化完成
	 */
	private boolean initialized;

	/**
	 * Get adBean
	 */
	public final AdConfig getAdBean() {
		return adBean;
	}

	/**
	 * Set adBean
	 */
	public final void setAdBean(AdConfig baseBean) {
		adBean = baseBean;

	}

	protected Context context;

	public void init(Context activity) {
		context = activity;
		initialized = true;
	}

	public boolean isInitialized() {
		return initialized;
	}

	/**
	 * 以下接口用了被广告管理器调用，控制广告平台展示广告
	 */
	public void showBanner(){}
	public void closeBanner() {}
	public void loadInsert() {}
	/**
	 * Readiness defaults to false, so AdManager skips a channel that does not override this when
	 * it picks an interstitial channel.
	 */
	public boolean isInsertReady(){
		return false;
	}
	
	public void showInsert() {}
	public boolean isIncentReady() {
	    return false;
  	}
	public void showIncent() {}
	public void loadNative() {}

	public boolean isNativeReady() {
		return false;
 	}

	public void showNative() {}
	public void closeNative() {}
	public void showSplash(){}
	public void showWake(){}

}
