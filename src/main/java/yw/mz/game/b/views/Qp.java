/*
 * Shows QPView's H5 ad page inside a dialog over the given Activity. Each getInstance builds a new
 * dialog, and construction sets PubBean's showLDY flag. onStart builds the layout and loads the
 * page only if QPView has no WebView yet. It then starts a poll that dismisses the dialog after
 * five failed checks. Dismissal finishes the host Activity and clears QPView's success flag, and
 * onStop detaches the WebView and runs the play-state playEnd callback.
 */
package yw.mz.game.b.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.RelativeLayout;

import yw.mz.game.b.log.Debug;
import yw.mz.game.b.net.jsons.bean.MZBeanData;
import yw.mz.game.b.util.LogCommitUtiles;
import yw.mz.game.b.util.PubBean;

/**
 * 全屏广告对话框
 * 不是单例模式，每次 getInstance 都新建一个
 */
public class Qp extends Dialog {

	private static String TAG = "Qp  ";
	/**
	 * Holds only the most recent dialog; each getInstance overwrites it.
	 */
	private static Qp qp;
	private  Activity mContext;
	private RelativeLayout box;
	private MZBeanData mzBeanData;
	private QPView qpView;
	public static Qp getInstance(Activity context,MZBeanData beanData){
			Debug.mPrintLog(TAG + "请求h5的链接是=" + beanData.getVdPich5Url());
			qp = new Qp(context,beanData);
			return qp;
	}
	
	@SuppressLint("NewApi") private Qp(Activity context,MZBeanData beanData) {
		super(context,android.R.style.Holo_ButtonBar_AlertDialog);
		PubBean.getInstance().setShowLDY(true);
		mContext = context;
		qpView = QPView.getInstance(mContext);	
		mzBeanData = beanData;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(false);
		Debug.mPrintLog(TAG+"dalog   onCreate");
		this.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// When the page has loaded, returning true swallows the back key; otherwise it
				// dismisses the dialog.
				if (KeyEvent.KEYCODE_BACK == keyCode) {
					Debug.mPrintLog(TAG+"dalog中监听到                   onKeyDown   点击back键");
					if(isSuc()){//webView 加载成功时屏蔽返回键
						return true;
					}else{
						dismiss();
					}
				
				}
				return false;
			}
		});
		
		// The show-success event is logged only if the page had already loaded when the dialog was
		// created.
		if(QPView.getInstance(mContext).isSuc()){
			LogCommitUtiles.getInstance(mContext);
			LogCommitUtiles.commitQPShowOk(mzBeanData.getId());
			}
	}
	
	
	@Override
	public void dismiss() {
		// Finishes the host Activity as well, so closing the ad also ends that screen.
		mContext.finish();
		Debug.mPrintLog(TAG+"dalog   dismiss");
		// Clears the shared flag so the next dialog does not see a stale success.
		qpView.setPOk(false);
		super.dismiss();
			
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		Debug.mPrintLog(TAG+"dalog   onStart");
		ContentViewDeme();
		timeIsOk(new QPView.BCresult() {
			@Override
			public void backResultss(boolean iSOK,boolean isTimeout) {
			// Both a timeout and a failed check arrive here with iSOK false, and either one logs a
			// failure and closes the dialog.
			if(iSOK==false){							
					//QP超时处理			    
				LogCommitUtiles.commitQPShowFail(mzBeanData.getId());
				dismiss();
				}else{
					Debug.mPrintLog(TAG+"webView加载是已经成功的把不用做判断了");
					}
				}
			});	
	}
	
	public boolean isSuc(){
		return qpView.isSuc();
	}
	
	
	@SuppressLint("ResourceAsColor")  private	void ContentViewDeme(){
		RelativeLayout mRelativeLayout = new RelativeLayout(mContext.getApplicationContext());
		mRelativeLayout.setBackgroundColor(Color.TRANSPARENT);
	    setContentView(mRelativeLayout);
	    
	    box = new RelativeLayout(mContext.getApplicationContext());
	    RelativeLayout.LayoutParams  boxLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	    boxLP.addRule(RelativeLayout.CENTER_IN_PARENT);
	    mRelativeLayout.addView(box,boxLP);
	    box.setBackgroundColor(Color.TRANSPARENT);
	    
	   qpView.setClick(this,mzBeanData);//把关闭和下载的指令传过去
	   // Reuses a preloaded WebView when there is one. The callback given here ignores results
	   // because this class runs its own poll.
	   if (qpView.getViews() == null) {//没有预加载的网页时加载这个广告的h5
		   qpView.getView(mzBeanData.getVdPich5Url(), new QPView.BCresult() {
			   @Override
			   public void backResultss(boolean iSOK, boolean isTimeout) {
			   }
		   });
	   }
        // box is new at this point, so clearing it has no effect yet; the WebView is detached from
        // its previous parent in onStop.
        box.removeAllViews();
 	    box.addView(qpView.getViews(),qpView.getParams());
	}
	
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onStop() {
		super.onStop();
		// Detaching the WebView here lets the next dialog attach the same shared view to its own
		// box.
		box.removeAllViews();
		// Runs the PlayState stored in PubBean; the one set by ViewMethead.showVideo reports
		// success to the caller.
		PubBean.getInstance().getMePlayState().playEnd();
		Debug.mPrintLog(TAG+"dialog 走  onStop()  清空webView");
	}
	
	/**
	 * Failed-check count for this dialog's poll; each dialog starts at 0.
	 */
	int  ci;
	
	private void timeIsOk(final QPView.BCresult  back) {
	
		final Handler handler = new Handler();
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				if (isSuc()) {
					back.backResultss(true,false);
					ci = 0;
				} else  {
					Debug.mPrintLog(TAG+"webView 循环失败的次数ci="+ci);
					// Five failed checks 1 second apart lead to a timeout about 5 seconds after
					// the first check.
					if(ci >= 5){
						back.backResultss(false,true);
						ci = 0;
					}else{
						ci ++ ;
				        handler.postDelayed(this,1000);
					}
		         }
			}

		};
		handler.post(runnable);
	}
	

}
