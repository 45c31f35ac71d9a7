/*
 * Wraps an SDK BannerView and shows it in its own window, added through WindowManager and anchored
 * to the top or bottom of the screen. init only stores the IDs and the placement. scheduleInit
 * then checks every 3 seconds until GDTADManager reports it is initialized, and only then builds
 * the container window and the BannerView and sets initialized. show loads an ad once initialized
 * and otherwise re-posts itself every second through pendingShow. close cancels a pending show and
 * destroys the view but keeps the container window. The listener passes each SDK event on to
 * AdManager and tries loading again 3 seconds after a failure.
 */
package com.fenrono.ads.channel.gdt;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.BannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.comm.managers.GDTADManager;
import com.fenrono.Manager;
import com.fenrono.ads.base.AdManager;
import com.fenrono.ads.bean.AdConfig;
import com.util.AdConfig.AdConfigKey;
import com.util.AdConfig.AdFormat;
import com.util.Logger;

/**
 * 封装BannerView提供的API
 * 
 */
public class BannerAd {

	/**
	 * Set by init; supplies the IDs and the provider that the listener uses when it reports
	 * results.
	 */
	private AdConfig adConfig;

	/**
	 * A FrameLayout added as a window of its own; each call to addContainerToWindow replaces it.
	 */
	ViewGroup container;

	BannerView bannerView;

	String mediaAppId;

	String bannerPosId;
	Context context = null;// unity activity
	int topGravity = 0;// 0为底部，1为顶部
	int fullWidth = 0;// 0为非全屏幕宽,1为全屏幕宽
	private boolean adReceived = false;
	/**
	 * True only after scheduleInit has built the container and the view; until then show defers
	 * itself and close only logs.
	 */
	private boolean initialized = false;
	/**
	 * Bound to the looper of the thread that constructs this object; GdtAd constructs it inside
	 * runOnUiThread, so pendingShow runs on the UI thread.
	 */
	Handler handler = new Handler();
	/**
	 * The queued retry of show, kept so that a later show or close can remove it.
	 */
	Runnable pendingShow = null;

	/**
	 * Every BannerView this object creates gets this same listener, so events keep arriving after
	 * resume replaces the view.
	 */
	BannerADListener adListener = new BannerADListener() {
		@Override
		public void onADReceiv() {
			Logger.log(this, "接收到Banner");
			AdManager.getInstance().sendCallback("Banner|onADReceive");
			adReceived = true;
		}

		@Override
		public void onNoAD(int errorCode) {
			Logger.logError(this, "加载Banner错误，错误码: " + errorCode);
			AdManager.getInstance().sendCallback("Banner|onNoAD|" + errorCode);
			AdManager.getInstance().reportAdResult(adConfig.getProvider(), AdFormat.banners,
					"onNoAD|" + errorCode);
			adReceived = false;
			// 重试3秒以后
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					// If close destroyed the view in the meantime, init reads the config again,
					// but scheduleInit builds nothing while initialized is still true.
					if (bannerView != null) {
						bannerView.loadAD();
					} else {
						init(getActivity(), adConfig);
					}
				}
			}, 3000);
		}

		@Override
		public void onADClicked() {
			Logger.log(this, "点击Banner");
			AdManager.getInstance().sendCallback("Banner|onADClicked");
			AdManager.getInstance().reportAdResult(adConfig.getProvider(), AdFormat.banners,
					"onADClicked");
		}

		@Override
		public void onADCloseOverlay() {
			Logger.log(this, "onADCloseOverlay");
			AdManager.getInstance().sendCallback("Banner|onADCloseOverlay");
		}

		@Override
		public void onADClosed() {
			Logger.log(this, "关闭Banner");
			AdManager.getInstance().sendCallback("Banner|onADClosed");
		}

		@Override
		public void onADExposure() {
			Logger.log(this, "曝光Banner");
			AdManager.getInstance().sendCallback("Banner|onADExposure");
			AdManager.getInstance().reportAdResult(adConfig.getProvider(), AdFormat.banners,
					"onADExposure");
		}

		@Override
		public void onADLeftApplication() {
			Logger.log(this, "onADLeftApplication");
			AdManager.getInstance().sendCallback("Banner|onADLeftApplication");
		}

		@Override
		public void onADOpenOverlay() {
			Logger.log(this, "onADOpenOverlay");
			AdManager.getInstance().sendCallback("Banner|onADOpenOverlay");
		}

	};

	/*
	 * 初始化Banner
	 */
	public void init(Context activity, AdConfig baseBean) {

		// Nothing is built here, so show can arrive before the build and be deferred.
		this.adConfig = baseBean;
		Logger.log(this, "初始化Banner,APPID:" + adConfig.getAdId(AdConfigKey.MediaAppID) + ",BannerPosID: "
				+ adConfig.getAdId(AdConfigKey.AdBannerID));
		this.mediaAppId = adConfig.getAdId(AdConfigKey.MediaAppID);
		this.bannerPosId = adConfig.getAdId(AdConfigKey.AdBannerID);
		this.context = activity;
		// A topGravity of 1 puts the window at the top and 0 at the bottom; fullWidth is reset to
		// 0, so the window wraps the banner's width.
		this.topGravity = (AdManager.getInstance().isBannerUp()) ? 1 : 0;
		this.fullWidth = 0;
		scheduleInit();
	}

	/**
	 * Under Unity the stored context is the activity; otherwise Manager's current activity is
	 * used, and it may differ from context.
	 */
	private Activity getActivity() {
		if (Manager.isUnityEngine())
			return (Activity) context;
		return Manager.getActivity();
	}

	/**
	 * Each failed attempt, whether the SDK is not ready or the build throws, schedules another
	 * attempt 3 seconds later, until one succeeds.
	 */
	void scheduleInit() {
		if (!initialized) {
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					if (!GDTADManager.getInstance().isInitialized()) {
						Logger.log(this, "插件正在初始化...");
						scheduleInit();
					} else {
						try {
							Logger.log(this, "获取插件:" + GDTADManager.getInstance().getPM().getPOFactory().toString());

							// Set before the build steps, so that a throw in any of them is undone
							// by the catch, which allows a retry.
							initialized = true;
							// 1.add banner container
							addContainerToWindow(getActivity());

							// 2.init bannerview with new ADsize
							bannerView = new BannerView(getActivity(), ADSize.BANNER, mediaAppId, bannerPosId);
							bannerView.setRefresh(30);
							bannerView.setADListener(adListener);
							bannerView.setShowClose(AdManager.getInstance().isBannerClose());
							// 3.add bannerview to container
							container.addView(bannerView);
						} catch (Throwable e) {
							Logger.logError(this, "初始化插件错误" + e.getMessage());
							e.printStackTrace();
							initialized = false;
							scheduleInit();
						}

					}
				}
			}, 3000);
		}
	}

	/**
	 * Rebuilds the window and a new view with the shared listener; the close-button setting is
	 * left to show, which applies it right after this call.
	 */
	private void resume() {
		addContainerToWindow(getActivity());

		// 2.init bannerview with new ADsize
		bannerView = new BannerView(getActivity(), ADSize.BANNER, mediaAppId, bannerPosId);
		bannerView.setRefresh(30);
		bannerView.setADListener(adListener);
		// 3.add bannerview to container
		container.addView(bannerView);
	}

	public void show() {
		Logger.log(this, "展示Banner");
		if (initialized) {
			// 在Unity中不会被释放
			if (bannerView == null) {
				resume();
			} else {
				// Outside Unity, a change of activity destroys the view and rebuilds it on the
				// current activity; context is not updated, so every later show repeats the
				// rebuild.
				if (!Manager.isUnityEngine()) {
					if (getActivity() != context) {
						close();
						resume();
					}
				}
			}

			// Every show applies the current close-button setting again and requests a new ad.
			if (bannerView != null) {
				bannerView.setShowClose(AdManager.getInstance().isBannerClose());
				bannerView.loadAD();
			}
			// Once a show succeeds, a still-queued retry would be redundant, so it is removed.
			if (pendingShow != null) {
				handler.removeCallbacks(pendingShow);
				pendingShow = null;
			}
		} else {
			Logger.logError(this, "Banner没有初始化完成");
			// Retries after 1 second until initialized; close removes only the runnable most
			// recently stored here.
			pendingShow = new Runnable() {

				@Override
				public void run() {
					show();
				}
			};
			handler.postDelayed(pendingShow, 1000);
		}
	}

	/**
	 * The container window stays attached after close; a later show then goes through resume,
	 * which replaces that window as well.
	 */
	public void close() {
		Logger.log(this, "关闭Banner");
		if (pendingShow != null) {
			handler.removeCallbacks(pendingShow);
			pendingShow = null;
		}
		if (initialized) {
			if (container != null) {
				container.removeAllViews();
			}
			if (bannerView != null) {
				bannerView.destroy();
				bannerView = null;
			}

		} else {
			Logger.logError(this, "Banner没有初始化完成");
		}
	}

	/**
	 * Creates a new container window on every call, after removing the previous one. Not focusable
	 * and not touch-modal, so keys and touches outside the banner still reach the app window beneath.
	 */
	public void addContainerToWindow(Context activity) {
		// The old container is removed through the WindowManager of its own context, because it
		// may belong to an activity other than the new one.
		if (container != null && container.getParent() != null) {
			((WindowManager) container.getContext().getSystemService(Context.WINDOW_SERVICE)).removeView(container);
		}
		// 1.define container
		container = new FrameLayout(activity);
		WindowManager mWindowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		WindowManager.LayoutParams mWmParams = new WindowManager.LayoutParams();

		mWmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		mWmParams.height = LayoutParams.WRAP_CONTENT;
		if (this.fullWidth == 1) {
			mWmParams.width = LayoutParams.MATCH_PARENT;
		} else {
			mWmParams.width = LayoutParams.WRAP_CONTENT;
		}
		mWmParams.alpha = 1.0f;
		mWmParams.format = PixelFormat.RGBA_8888;
		if (topGravity == 1) {
			mWmParams.gravity = Gravity.TOP;
		} else {
			mWmParams.gravity = Gravity.BOTTOM;
		}
		mWindowManager.addView(container, mWmParams);

	}
}
