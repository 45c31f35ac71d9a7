/*
 * Loads an H5 ad page into a WebView and reports whether it finished loading. One shared instance
 * holds the WebView and a static isSuc flag. getView creates the view and sets isSuc when progress
 * reaches 100 without an error, but only while MVideoPlayActivity.isRuns is true. It also starts a
 * once-per-second poll that calls BCresult with success, or with a timeout after 20 failed checks.
 * Qp must call setClick so the page's close and apk links can dismiss that dialog and log events;
 * Qp.dismiss calls setPOk(false) to clear the flag.
 */
package yw.mz.game.b.views;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Handler;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import yw.mz.game.b.log.Debug;
import yw.mz.game.b.net.downfile.downapks.DownLoadApk;
import yw.mz.game.b.net.jsons.bean.MZBeanData;
import yw.mz.game.b.util.LogCommitUtiles;
import yw.mz.game.b.views.videos.players.MVideoPlayActivity;

public class QPView {

	private String TAG = "QPView   ";
	private static Context  mAct;
	private WebView wv;
	/**
	 * Static and shared by every caller: the poll here, Qp's own poll and Qp's back-key handling
	 * all read it.
	 */
	private static boolean isSuc = false;
	/**
	 * Reset by each getView call. Once set, a later 100% progress no longer counts as success,
	 * because it belongs to the error page.
	 */
	private boolean isErr;//本次加载出错了
	private MZBeanData mADBD;
	private Qp mQP;
	private static QPView  mQpView;

	/**
	 * The stored Context is replaced on every call, even when the instance already exists, so
	 * getView builds its WebView from the latest caller's Context.
	 */
	public static QPView getInstance(Context context) {
		mAct =context;
		if(mQpView==null){
			mQpView = new QPView();
		}
		return mQpView;
	} 
	
	public boolean isSuc() {
		Debug.mPrintLog(TAG+"预加载成功否  WebView="+isSuc);
		return isSuc;
	}
	/**
	 * 只是在dialog在关闭的时候 调用
	 * */
	public void setPOk(boolean zt){
		isSuc = zt ;
		Debug.mPrintLog(TAG+"设置状态为  WebView  zt="+isSuc);
	}
	
	
	public void setClick(Qp qp, MZBeanData adbd) {
		mQP = qp;
		mADBD = adbd;
		
	}
	
	/**
	 * Returns null until getView has run; Qp uses this to decide whether it must load the page
	 * itself.
	 */
	public View getViews() {
		return  wv;
	}
	
	
	/**
	 * Created once and reused, so every caller gets the same full-size, centred params object.
	 */
	public RelativeLayout.LayoutParams getParams(){
		if(params ==null){
			params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);	
		}
		
		return params;
	}
	
	private  android.widget.RelativeLayout.LayoutParams params;

	@SuppressLint({ "SetJavaScriptEnabled", "ResourceAsColor" }) @TargetApi(5)
	public View getView(String mUrl, final BCresult bCresult) {
		
		// Uses the application context, so the WebView does not hold on to the Activity that
		// passed the Context.
		wv = new WebView(mAct.getApplicationContext());
		isErr = false;
		wv.setBackgroundColor(Color.TRANSPARENT);
		wv.getSettings().setDomStorageEnabled(true);
		wv.getSettings().setJavaScriptEnabled(true);
		wv.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
	    wv.setHorizontalScrollBarEnabled(false);//水平不显示
	    wv.setInitialScale(70);
	    wv.setHorizontalScrollbarOverlay(true);
	    wv.getSettings().setUseWideViewPort(true);//设置此属性，可任意比例缩放。
		wv.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		wv.getSettings().setDomStorageEnabled(true);
		wv.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				Debug.mPrintLog(TAG+"网页加载的进度    ="+newProgress);
				// For example, progress 100 with isErr false sets isSuc only while the video
				// activity still runs; after it ends, the success is ignored.
				if(newProgress >=100 && !isErr){//页面加载成功，出错后的错误页不算
					if(MVideoPlayActivity.isRuns){//视频播放结束后不再记录webView缓冲成功状态
						Debug.mPrintLog(TAG+"视频播放中存放webView缓冲成功状态true");
						isSuc= true;
					}else{
						Debug.mPrintLog(TAG+"视频播放已近结束不存放webView缓冲成功状态");
					}
				}
			}
		});
		
	    
		// The first check is posted rather than run here, so it runs on the handler after getView
		// has returned.
		timeIsOk(bCresult);
		wv.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
				Debug.mPrintLog(TAG+ "WebView setWebViewClient()    onReceivedError() " + description);
				isErr = true;
				// Drops the pending poll so this failure callback is the only one sent for this
				// load.
				handler.removeCallbacksAndMessages(null);//失败只回调这一次，轮询不再回调
				bCresult.backResultss(false,false);
				Debug.mPrintLog(TAG+" onReceivedError   网页加载异常失败了");
				if(MVideoPlayActivity.isRuns){
					isSuc = false;
				}else{
					Debug.mPrintLog(TAG+"视频播放已近结束不存放webView缓冲成功状态  false");
				}
				
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Debug.mPrintLog(TAG+" WebView setWebViewClient()    shouldOverrideUrlLoading() 获取点击操作的url "+url);
				String last = null;
				if(url.length()>3){
					last  = url.substring(url.length() - 3, url.length());
				}			
				// mADBD is read only when mQP is set, which setClick does together with it.
				if("mzclose://".equals(url)){ 
					Debug.mPrintLog(TAG+"  点击左上角叉叉关闭全屏");
					if(mQP!=null){
						mQP.dismiss();
						//打点  点击了左上角的X
						LogCommitUtiles.getInstance(mAct);
						LogCommitUtiles.commitQPClose(mADBD.getId());
					}
				}
				else if("apk".equalsIgnoreCase(last)){
					
					// A true result is logged as already downloaded; otherwise the start-download
					// event is logged. The dialog is dismissed in both cases.
					if(DownLoadApk.isDownLoad(mAct, url, "Downloading...", mADBD)){
						Debug.mPrintLog(TAG+"  这个广告的apk文件已经下载过了，不用再去下载了！！！");
					}else{
						LogCommitUtiles.commitApkBeginDownlod(mADBD);
						Debug.mPrintLog(TAG+"  这个广告的apk文件还没有下载过，不用再去下载了！！！");
					}
					
					if(mQP!=null){
						mQP.dismiss();
					}
					
				}else{
					// Any other link loads in this same WebView; returning true stops the system
					// from handling it as well.
					view.loadUrl(url);
				}
				
				return true;
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Cancelling on a certificate error means the page is not loaded at all.
				handler.cancel(); // 证书有误时不加载页面
			}
		});
		
		// A failure to start loading is only logged; the unloaded WebView is still returned.
		try {
			 wv.loadUrl(mUrl);
			 Debug.mPrintLog("h5  get请求的url："+mUrl);
		} catch (Exception e) {
			Debug.mPrintLog(TAG+"WebView返回为空的情况或者其他的异常处理");
		}
		
		return wv;
	}	
	/**
	 * Counts failed checks in the current poll.
	 */
	int  ci;
	private Handler handler = new Handler();
	
	private void timeIsOk(final BCresult  back) {

		// Removes any earlier poll, so only one runs per load.
		handler.removeCallbacksAndMessages(null);//新的加载只留一个轮询
		ci = 0;
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				if (isSuc()) {
					back.backResultss(true,false);
					ci = 0;
				} else  if(MVideoPlayActivity.isRuns){
					Debug.mPrintLog(TAG+"webView循环失败的次数ci="+ci);
					// ci goes from 0 to 20 over checks spaced 1 second apart, so the timeout is
					// reported about 20 seconds after the first check.
					if(ci >= 20){
						back.backResultss(false,true);
						ci = 0;
					}else{
						ci ++ ;
						handler.postDelayed(this,1000);
					}
			      }else{
				        // Once the video activity has stopped, polling ends with no callback.
				        Debug.mPrintLog(TAG+"此次广告展示结束不用再加载webview广告");
				    }
			}
		};
		handler.post(runnable);
	}


	/**
	 * (true,false) means loaded, (false,true) means the poll timed out, and (false,false) means
	 * the page reported an error.
	 */
	public interface BCresult {
		void backResultss(boolean iSOK,boolean isTimeout);
	}
	
	/**
	 * Stops loading only; the WebView stays stored, so a later getViews still returns it.
	 */
	public void stopWebLoading(){
		if(wv!=null){
			Debug.mPrintLog(TAG+"关闭weview预加载");
			wv.stopLoading();
		}
	}
	

}
