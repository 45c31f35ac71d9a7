/*
 * Connects the GDT SDK to AdBase. init posts itself to the UI thread, initializes GDTADManager
 * with the media app ID, and creates the banner, interstitial and native wrappers only for the
 * formats whose ID is configured. Each load, show and close call is likewise posted to the UI
 * thread and only logs an error when its wrapper was never created. Splash and wake ads start
 * SplashActivity with extras that mark it as in-game; IsAwake tells the two apart and selects
 * which splash ID is passed.
 */
package com.fenrono.ads.channel.gdt;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.qq.e.comm.managers.GDTADManager;
import com.fenrono.Manager;
import com.fenrono.ads.base.AdBase;
import com.util.AdConfig.AdConfigKey;
import com.util.Debug;
import com.util.Logger;
import com.util.SystemUtil;

public class GdtAd extends AdBase {

	/**
	 * Each wrapper is created at most once, in init, and stays null when its ID is missing.
	 */
	private BannerAd bannerAd = null;
	private InterstitialAdapter insertAd = null;
	private NativeAdapter nativeAd = null;

	@Override
	public void init(final Context activity) {
		super.init(activity);
		Logger.log(this, "广告开始初始化");
		Manager.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Logger.log(this, "初始化");
				// If AdBase has no data, nothing is created, and every later call only logs.
				if (!isInitialized()) {
					Logger.logError(this, "数据没有初始化");
					return;
				}

				// Without an app ID the SDK is not initialized and no wrapper is created.
				if (getAdBean().getAdId(AdConfigKey.MediaAppID) == null) {
					Logger.logError(this, "AppKey为空");
					return;
				}
				GDTADManager.getInstance().initWith(Manager.getActivity(), getAdBean().getAdId(AdConfigKey.MediaAppID));

				if (getAdBean().getAdId(AdConfigKey.AdBannerID) != null) {
					if (bannerAd == null) {
						bannerAd = new BannerAd();
						bannerAd.init(Manager.getActivity(), getAdBean());
					}
				} else {
					Logger.logError(this, "横幅Key为空");
				}

				if (getAdBean().getAdId(AdConfigKey.AdInterstitialID) != null) {
					if (insertAd == null) {
						insertAd = new InterstitialAdapter();
						insertAd.init(Manager.getActivity(), getAdBean());
					}
				} else {
					Logger.logError(this, "插屏Key为空");
				}

				// Unlike the others, the native wrapper receives context rather than Manager's
				// activity, and a missing ID is not logged.
				if (getAdBean().getAdId(AdConfigKey.AdNativeID) != null && nativeAd == null) {
					nativeAd = new NativeAdapter();
					nativeAd.init(context, getAdBean());
				}

				Logger.log(this, "广告初始化完成");
			}
		});
	}

	@Override
	public boolean isInitialized() {
		return super.isInitialized();
	}

	/*
	 * Banner广告
	 */
	@Override
	public void showBanner() {
		Manager.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (bannerAd != null) {
					bannerAd.show();
				} else {
					Logger.logError(this, "Banner 没有初始化");
				}
			}
		});
	}

	@Override
	public void closeBanner() {
		Manager.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (bannerAd != null) {
					bannerAd.close();
				} else {
					Logger.logError(this, "Banner 没有初始化");
				}
			}
		});
	}

	/*
	 * 插屏广告
	 */
	@Override
	public void loadInsert() {
		Manager.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (insertAd != null) {
					insertAd.load();
				} else {
					Logger.logError(this, "插屏没有初始化");
				}
			}
		});
	}

	@Override
	public boolean isInsertReady() {
		// The result is the wrapper's readiness at the moment of the call; the reload, when
		// needed, is posted and runs later, so a false here can become true on a later call.
		if (insertAd != null) {
			Manager.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// 未就绪时重新加载
					if (!insertAd.isReady()) {
						insertAd.load();
					}
				}
			});

			return insertAd.isReady();
		}
		return false;
	}

	@Override
	public void showInsert() {
		Manager.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (insertAd != null) {
					insertAd.show();
				} else {
					Logger.logError(this, "插屏没有初始化");
				}
			}
		});
	}

	/*
	 * 原生广告
	 */

	@Override
	public void loadNative() {
		Manager.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (nativeAd != null) {
					nativeAd.load(1);
				} else {
					Logger.logError(this, "原生没有初始化");
				}
			}
		});
	}

	@Override
	public boolean isNativeReady() {
		// Reads the wrapper directly on the calling thread instead of posting.
		return nativeAd != null && nativeAd.isReady();
	}

	@Override
	public void showNative() {
		Manager.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (nativeAd != null) {
					nativeAd.show();
				} else {
					Logger.logError(this, "原生没有初始化");
				}
			}
		});
	}

	@Override
	public void closeNative() {
		Manager.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (nativeAd != null) {
					nativeAd.close();
				} else {
					Logger.logError(this, "原生没有初始化");
				}
			}
		});
	}

	/*
	 * 开屏广告
	 */
	@Override
	public void showSplash() {
		// Checks that the SplashActivity started below is declared. If it is not, the call only logs.
		String NEEDED_ACTIVITY = SplashActivity.class.getName();
		if (SystemUtil.isActivityAvailableByName(context, NEEDED_ACTIVITY)) {
			Intent intent = new Intent(context, SplashActivity.class);
			Bundle bundle = new Bundle();
			// IsInGame makes SplashActivity just finish rather than start a launcher; IsAwake
			// false selects the Splash callbacks and the game-splash ID.
			bundle.putBoolean("IsInGame", true);
			bundle.putBoolean("IsAwake", false);
			bundle.putString("GDTAPPKEY", getAdBean().getAdId(AdConfigKey.MediaAppID));
			bundle.putString("GDTSPLASHKEY", getAdBean().getAdId(AdConfigKey.AdGameSplashID));
			intent.putExtras(bundle);
			context.startActivity(intent);
		} else {
			Logger.logError(this, "没有添加" + NEEDED_ACTIVITY + "声明");
			Debug.logError("没有添加" + NEEDED_ACTIVITY + "声明");
		}
	}

	@Override
	public void showWake() {
		// Same as showSplash except that IsAwake is true and the wake ID is passed, so the events
		// are reported as Awake.
		String NEEDED_ACTIVITY = SplashActivity.class.getName();
		if (SystemUtil.isActivityAvailableByName(context, NEEDED_ACTIVITY)) {
			Intent intent = new Intent(context, SplashActivity.class);
			Bundle bundle = new Bundle();
			bundle.putBoolean("IsInGame", true);
			bundle.putBoolean("IsAwake", true);
			bundle.putString("GDTAPPKEY", getAdBean().getAdId(AdConfigKey.MediaAppID));
			bundle.putString("GDTSPLASHKEY", getAdBean().getAdId(AdConfigKey.AdWakeID));
			intent.putExtras(bundle);
			context.startActivity(intent);
		} else {
			Logger.logError(this, "没有添加" + NEEDED_ACTIVITY + "声明");
			Debug.logError("没有添加" + NEEDED_ACTIVITY + "声明");
		}
	}
}
