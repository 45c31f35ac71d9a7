/*
 * Preloads an icon-sized ad page into a WebView and holds it in a RelativeLayout that the caller
 * places itself. getViews loads the bean's H5 URL and starts a poll every 2 seconds. isShowAble
 * reports whether progress reached 90 while the WebView was still attached. After 30 failed polls
 * the views are removed, and the page may be reloaded through mHandlerCi, depending on the result
 * from PubBean. dismissBanner(true) also marks the bean as played in the database.
 */
package yw.mz.game.b.views.icons;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import yw.mz.game.b.db.DBTool;
import yw.mz.game.b.log.Debug;
import yw.mz.game.b.net.downfile.downapks.DownLoadApk;
import yw.mz.game.b.net.jsons.bean.MZBeanData;
import yw.mz.game.b.util.LogCommitUtiles;
import yw.mz.game.b.util.PubBean;
import yw.mz.game.b.util.constant;

public class IcomView {
	private static IcomView mIcomView;
	private static Activity mAct;
	private static MZBeanData mzBeanData;

	private WebView wv;

	private RelativeLayout mRelativeLayout;
	private RelativeLayout.LayoutParams params;

	/**
	 * 屏幕的宽
	 */
	private int display;

	/**
	 * 是否在规定的时间内加载成功了 子view
	 */
	private boolean isSuc;

	private WindowManager mWindowManager;
	
	private static String TAG = "IcomView   ";
	
	int retryCount = 0;//重试次数

	/**
	 * This reload path reuses the existing WebView and the cached params, then restarts polling;
	 * only the failed-poll branch in isShow triggers it.
	 */
	Handler mHandlerCi  = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			 wv.loadUrl(mzBeanData.getVdPich5Url());	
			 mRelativeLayout.addView(wv, params);
			 isShow();
		}
	};
	/**
	 * mAct is set before the constructor runs, because the constructor reads it to get the
	 * WindowManager and the screen size.
	 */
	public static IcomView getInstance(Activity c) {
		mAct = c;
		if (mIcomView == null) {
			mIcomView = new IcomView();
		}
		return mIcomView;
	}

	public IcomView() {

		// 创建浮动窗口设置布局参数的对象
		if (mWindowManager == null) {
			mWindowManager = (WindowManager) mAct
					.getSystemService(Context.WINDOW_SERVICE);
		}
		DisplayMetrics metric = new DisplayMetrics();
		mAct.getWindow().getWindowManager().getDefaultDisplay().getMetrics(metric);
		// Like BannerView, the shorter screen side is used, with 480 as the fallback when the
		// metrics report zero.
		if (metric.widthPixels <= metric.heightPixels) {
			display = metric.widthPixels;
		} else {
			display = metric.heightPixels;
		}

		if (display == 0) {
			display = 480;
		}
		mRelativeLayout = new RelativeLayout(mAct.getApplicationContext());
	}

	@SuppressLint("SetJavaScriptEnabled")
	public View getViews(MZBeanData beanData, int w, int h) {
		// With no network, no WebView is built and null is returned, so callers must check for
		// null.
		if (!constant.isNetworkAvailable(mAct)) {
			Debug.mPrintLog(TAG + "没有网络预加载加载Icon失败");
			return null;
		}

		mzBeanData = beanData;

		// A new WebView is made on every call, and each one is added to the same layout.
		wv = new WebView(mAct.getApplicationContext());
		wv.setBackgroundColor(Color.TRANSPARENT);

		wv.getSettings().setJavaScriptEnabled(true);
		wv.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		wv.setHorizontalScrollBarEnabled(false);// 水平不显示

		wv.getSettings().setDomStorageEnabled(true);// 启用DOM存储
		wv.setHorizontalScrollbarOverlay(true);
		wv.getSettings().setUseWideViewPort(true);
		wv.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				Debug.mPrintLog(TAG + "网页加载的进度    =" + newProgress);
				// 当广告>90%得时候回调广告加载完成，出错后已移除的网页不算
				if (newProgress >= 90 && view.getParent() != null) {
					isSuc = true;
				}
			}
		});
		// 跳转监听
		wv.setWebViewClient(new WebViewClient() {

			@Override
			public void onReceivedError(WebView view, int errorCode, String description,
					String failingUrl) {
				Debug.mPrintLog(TAG + "WebView setWebViewClient()    onReceivedError() "
						+ description);
				// A load error removes the view without marking the ad as played.
				isSuc = false;
				dismissBanner(false);
			}

			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if (wv.canGoBack()) {
				}
			}

			/**
			 * 广告点击某个操作时候回调该方法。获取到url拿到url的后缀下载文件。
			 */
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Debug.mPrintLog(TAG + "WebView setWebViewClient()    shouldOverrideUrlLoading() 获取点击操作的url "
						+ url);
				String last = null;
				if (url.length() > 3) {
					last = url.substring(url.length() - 3, url.length());
				}
				if ("mzclose://".equals(url)) {
					dismissBanner(true);
				} else if ("apk".equalsIgnoreCase(last)) {
					// For an APK link the icon stays on screen; the begin-download log is sent
					// only when isDownLoad returns false.
					if (DownLoadApk.isDownLoad(mAct, url, "Downloading...",
							mzBeanData)) {
						Debug.mPrintLog(TAG + "  这个广告的apk文件已经下载过了，不用再去下载了！！！");
					} else {
						LogCommitUtiles.commitApkBeginDownlod(mzBeanData);
					}
				} else {
					// 说明点击了广告
					if (url.length() > 0) {
						dismissBanner(true);

					}
				}
				return true;

			}
		});
		// Unlike the banner, the page is fetched with a plain GET of the bean's URL.
		wv.loadUrl(mzBeanData.getVdPich5Url());
		mRelativeLayout.addView(wv, getParams(display, w, h));
		isShow();
		return mRelativeLayout;
	}

	public boolean isShowAble() {
		return this.isSuc;
	}

	public View getView() {
		return mRelativeLayout;
	}

	public RelativeLayout.LayoutParams getParams(int display, int w, int h) {

		Debug.mPrintLog(TAG + "cp设置的icom的宽=" + w + "   h=" + h);
		// A zero width or height falls back to one seventh of the screen; for example, display 720
		// with w=0 and h=0 gives 102x102. As in ChildView, the params are built only once and
		// reused on later calls.
		if (w == 0) {
			w = display / 7;
		}

		if (h == 0) {
			h = display / 7;
		}
		if (params == null) {
			params = new RelativeLayout.LayoutParams(w, h);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
		}

		return params;
	}

	private void isShow() {

		// 轮询WebView是否在规定时间内加载完成
		final Handler mHandler = new Handler();
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				if (isSuc) {
					Debug.mPrintLog( TAG + " 加载成功了");
					PubBean.getInstance().isMoreThanThresIcomWebView(true);
				} else {
					// webview预加载中
					if (constant.isNetworkAvailable(mAct)) {
						Debug.mPrintLog( TAG + " WebView 预加载中===" + retryCount);
						retryCount++;
						// The first run happens at once and each later one 2 seconds after the
						// last, so the 30th check comes about 58 seconds after the load started.
						if (retryCount >= 30) {
							    	 Debug.mPrintLog( TAG + " 加载失败了,在规定时间没有启动起来webView");
									 dismissBanner(false);
									 // The page is retried only when the PubBean call returns
									 // false; retryCount is reset so the new load gets a full 30
									 // polls.
									 if(!PubBean.getInstance().isMoreThanThresIcomWebView(false)){
										   retryCount = 0;
									        mHandlerCi.sendEmptyMessage(1);
									 }
							
						}else{
							mHandler.postDelayed(this, 2000);
						}

					} else {
						// If the network drops, polling stops here and nothing is scheduled again.
						Debug.mPrintLog( TAG + "预加载过程中断网了！！！");			
					}
				}
			}
		};
		mHandler.post(runnable);
	}

	public void dismissBanner(boolean isPlay) {
		if(isPlay){
			// Only clicks and close links pass true, which records the bean's id in the database
			// as played.
			DBTool.getInstance(mAct).updateState(mzBeanData.getId(), DBTool.stateIsPlay);	
		}
		mRelativeLayout.removeAllViews();
	}

}
