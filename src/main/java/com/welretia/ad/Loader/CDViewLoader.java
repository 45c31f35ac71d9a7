/*
 * Implements CDLoader by forwarding to the Init singleton. init() stores that instance and starts
 * preloading both full-screen and video content, and the display and lifecycle methods then call
 * into it. init() is the only place the field is set, so it must run before the other calls. The
 * splash and banner methods only log.
 */
package com.welretia.ad.Loader;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Toast;

import com.welretia.ad.CDLoader;
import com.welretia.ad.SuperADPayListener;

import yw.mz.game.b.Init;
import yw.mz.game.b.log.Debug;

public class CDViewLoader implements CDLoader{
	private final static String TAG = "CDViewLoader";
	private Init init;
	boolean mSplash = false;
	/**
	 * 主动初始化SDK
	 */
	@Override
	public void init(Activity mActivity, String appkey,String channelid) {
		Log.d(TAG, "初始化SDK");
		init = Init.getInstance(mActivity);
		
		// Both content kinds are preloaded right after initialization, so the display methods can
		// check readiness instead of loading on demand.
		init.initialization(appkey,channelid);
		init.preloadingQP();
		init.preloadingVidos();

		Log.d(TAG, "初始化SDK结束");
	}
	
	@Override
	public void spreadScreenDisplay(Activity mActivity,ViewGroup view) {

		Log.d(TAG, "................展示开屏");
		Log.d(TAG, "................展示开屏aaa");
	}

	@Override
	public void bannerDisplay(Activity mActivity,String location) {

		Log.d(TAG, "展示Banner");
	}

	@Override
	public void instlDisplay(Activity mActivity) {
		Log.d(TAG, "插屏状态");

		// 根据当前状态是否 展示
		boolean instlAvailable = init.isShowAbleQP();
		Log.d(TAG, "插屏状态：" + (instlAvailable ? "可用" : "不可用"));
		if (instlAvailable == true) {// 如果是可用状态就 展示，否则重新预加载
			Debug.mPrintLog("CDViewLoader全屏可以播放了");
			// 第一个参数是Activity (提供)
			init.showQP(mActivity);

			Log.d(TAG, "插屏可用");
		} else {
			Debug.mPrintLog("CDViewLoader全屏还不能播放，重新预加载");
			// 重新预加载全屏
			init.preloadingQP();
			Log.d(TAG, "插屏不可用");
		}
	}

	@Override
	public void videoDisplay(final Activity mActivity, final SuperADPayListener listener) {
		
		// 根据当前状态是否 展示
		boolean videoAvailable = init.isPlayAble();

		Toast.makeText(mActivity, "激励视频状态：" + (videoAvailable ? "可用" : "不可用"), Toast.LENGTH_SHORT)
		.show();
		
		if (videoAvailable == true) {// 如果是可用状态就 展示，否则重新预加载
			Log.d(TAG, "正在开始展示激励视频");

			// Each outcome reaches the listener as a boolean plus a fixed string. When the video
			// is not playable, the listener is never called.
			init.playVideo(new Init.IPlayBack() {
				@Override
				public void Suc() {// 播放完请操作
					Log.d(TAG, "激励视频播放完成");
					listener.payResult(true, "suc");

					Debug.mPrintLog("UI 层 播放结束");
				}

				@Override
				public void Fail(String errorMsg) {// 播放失败请操作
					Log.d(TAG, "激励视频播放失败");
					listener.payResult(false, "fail");

					Debug.mPrintLog("UI 播放失败");
				}
			}, 0);
		} else {
			init.preloadingVidos();
			Log.d(TAG, "激励视频未加载完成");
		}

	}

	@Override
	public void onResume() {
		init.onResume();
		Log.d(TAG, "onResume");
	}

	@Override
	public void onDestory() {
		init.onDestroy();
		Log.d(TAG, "onDestory");
	}
}
