/*
 * Supplies and drives the WebView inside the banner strip. BannerView fetches the singleton
 * through getInstance, which overwrites the shared static state, then calls getView and getParams.
 * getView POSTs the ad request, reports success once progress reaches 90, and closes the banner if
 * that has not happened within 5 seconds. Clicks are caught in shouldOverrideUrlLoading and turned
 * into a close, an APK download or the full-screen ad, and each of these ends in dismissBanner.
 */
package yw.mz.game.b.views.banners;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import yw.mz.game.b.Init;
import yw.mz.game.b.log.Debug;
import yw.mz.game.b.net.downfile.downapks.DownLoadApk;
import yw.mz.game.b.net.jsons.bean.MZBeanData;
import yw.mz.game.b.util.LogCommitUtiles;
import yw.mz.game.b.util.constant;
import yw.mz.game.b.views.Qp;

public class ChildView {
	private static ChildView mChildView;
	private  static Activity mAct;
	private static BannerView mzBanner;	
	private WebView wv;
	private static String mUrl, parmes;
	private static Init.IPlayBack mPlayBack;
	private static MZBeanData mzBeanData;
	private RelativeLayout.LayoutParams params;
 /**
  * 是否启动了Timer
  */
 private static boolean isStartTimer = false;
/**
 * Every call replaces all the static fields, even when the instance already exists, so whichever
 * caller came last decides which url, bean and banner the shared instance uses.
 */
public static ChildView getInstance(Activity c,Init.IPlayBack  playBack,BannerView banner,String url,String postParams,MZBeanData beanData){
	parmes =postParams;
	mUrl = url;
	mAct = c;
	mzBanner = banner;
	mPlayBack = playBack;
	mzBeanData = beanData;
	if(mChildView ==null){
		mChildView = new ChildView();
	}
	return mChildView;
}


/**
 * 是否在规定的时间内加载成功了 子view
 */
private boolean isSuc;
@SuppressLint("SetJavaScriptEnabled")
public View getView() {
	   // The WebView is created once and reused; the settings and clients below are applied again
	   // on every getView call.
	   if (wv == null) {
           wv = new WebView(mAct.getApplicationContext());
           wv.setBackgroundColor(Color.TRANSPARENT);
       }
	wv.getSettings().setJavaScriptEnabled(true);
	wv.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
	wv.setHorizontalScrollBarEnabled(false);//水平不显示  
	wv.getSettings().setSupportZoom(true);// 支持缩放
	wv.getSettings().setBuiltInZoomControls(true);
	wv.setInitialScale(70);// 百分比缩放
	wv.setHorizontalScrollbarOverlay(true);
	wv.getSettings().setUseWideViewPort(true);
		wv.setWebChromeClient(new WebChromeClient() {
	        @Override
	        public void onProgressChanged(WebView view, int newProgress) {
	        	Debug.mPrintLog("网页加载的进度    ="+newProgress);
	        	//当广告>90%得时候回调广告加载完成
	        	if(newProgress >= 90 && !isSuc){
	        		if(mPlayBack!=null){
	        			mPlayBack.Suc();
	        		}
	        		isSuc = true;
	        	}
	        
	        }
	    });
	// 跳转监听  
		wv.setWebViewClient(new WebViewClient() {
			
			@Override
			public void onReceivedError(WebView view, int errorCode, String description,String failingUrl) {
                 Debug.mPrintLog("WebView setWebViewClient()    onReceivedError() " + description);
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
				Debug.mPrintLog("WebView setWebViewClient()    shouldOverrideUrlLoading() 获取点击操作的url "+url);
				String last = null;
				if(url.length()>3){
					last = url.substring(url.length()-3, url.length());	
				}
			if("mzclose://".equals(url)){
					dismissBanner();
			}else if("apk".equalsIgnoreCase(last)){
				if(url.contains("/")){
					// The last path segment is passed on, for example "game.apk" from the URL
					// above.
					String[] parts = url.split("/");
					constant.getCPInfo(parts[parts.length-1]);
				}
					// The start-of-download log is sent only when isDownLoad returns false. The
					// banner is closed either way.
					if(!DownLoadApk.isDownLoad(mAct,url,"Downloading...",mzBeanData)){
						/**
						 * 开始下载了apk,提交日志
						 */
						LogCommitUtiles.commitApkBeginDownlod(mzBeanData);
					}
					
					/**
					 * 下载Apk,将关闭banner
					 */
					dismissBanner();
				}else{
					//说明点击了广告
					if(url.length()>0){
						dismissBanner();
						//打开全屏广告
						Qp.getInstance(mAct, mzBeanData).show();
					}
				}
				// Returning true for every URL stops the WebView from navigating by itself.
				return true;
				
			}
		});
		
		
		// isSuc is reset before the new request, so the 5-second check judges only this load.
		isSuc = false;
		try {
			// The params string is sent as the UTF-8 POST body. If parmes is null, the exception
			// is caught below, nothing is loaded and no timeout check is scheduled.
			wv.postUrl(mUrl, parmes.getBytes("UTF-8"));
			Debug.mPrintLog("WebView的post上传的参数="+parmes);
			 mHandler.postDelayed(new Runnable() {
		            public void run() {
		                mHandler.sendEmptyMessage(0);
		            }
		        }, 5000);
		} catch (Exception e) {
			Debug.mPrintLog(e.toString());
			e.printStackTrace();
		} 
    return wv;
}
@SuppressLint("HandlerLeak")
Handler mHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            // This runs 5 seconds after postUrl; if progress has not reached 90 by then, the
            // banner is removed.
            if (isSuc) {
                Debug.mPrintLog( "在规定时间内启动了全屏ok");
            } else {
            	 Debug.mPrintLog( "在规定时间内没有启动全屏则关闭全屏启动功能fail");
            	 dismissBanner();
            }
            break;
        }
    }
};
/**
 * The height is one seventh of the width; for example, display 480 gives 480x68. The params are
 * built only on the first call, so later calls return the same size whatever display is passed.
 */
public RelativeLayout.LayoutParams getParams(int display){
	Debug.mPrintLog("传过来的display是========================"+display);
	int width,hight;
	width= display;	
	hight = display/7;
	
	Debug.mPrintLog("======设置的长宽分别是w="+width+"    h"+hight);
	
	if(params == null){
		params  = new RelativeLayout.LayoutParams(width, hight);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
	}
	
	return params;
}

/**
 * This is the single exit path for a close link, an APK link, an ad click and the timeout. It
 * takes down the floating window first, then hands the WebView to constant.cleanWebView.
 */
public void dismissBanner(){
	mzBanner.onRemoveView();
	if(isStartTimer){
		isStartTimer = false;
	}
	 constant.cleanWebView(wv, mAct);
   
	
}
}
