/*
 * Entry point for showing full-screen, banner and video ads from an Activity. getInstance keeps
 * one instance and rebuilds it when called with a different Activity. showQP opens a new Qp
 * dialog. showBanner passes a JSON body from JsonImpl and the server URL for constant.GgXf to a
 * BannerView that is reused within one instance. showVideo reads a record from DBTool and starts
 * MVideoPlayActivity with it, or reports Init.NoData when there is none.
 */
package yw.mz.game.b.views;

import android.app.Activity;
import android.content.Intent;

import com.util.HttpUtil;

import java.util.HashMap;

import yw.mz.game.b.Init;
import yw.mz.game.b.db.DBTool;
import yw.mz.game.b.log.Debug;
import yw.mz.game.b.net.jsons.JsonImpl;
import yw.mz.game.b.net.jsons.bean.MZBeanData;
import yw.mz.game.b.util.PubBean;
import yw.mz.game.b.util.constant;
import yw.mz.game.b.views.banners.BannerView;
import yw.mz.game.b.views.videos.players.MVideoPlayActivity;

/**
 * 自定义的控件的入口
 */
public class ViewMethead {
	private Activity mAct;
	private DBTool dbTool;
	BannerView bannerView = null;
	private static ViewMethead  viewMethead;

	private ViewMethead(Activity activity) {
		mAct  = activity;
		dbTool = DBTool.getInstance(activity);
	}

	public static ViewMethead getInstance(Activity context){
		// Activities are compared by reference, so any other Activity object gets a fresh instance
		// with its own DBTool and BannerView.
		if(viewMethead==null || viewMethead.mAct != context){
			viewMethead = new ViewMethead(context);
		}
		return viewMethead;
	}

	
	/**
	 * 展示全屏广告
	 */
	public void showQP(final Init.IPlayBack back,MZBeanData mzBeanData) {
			HashMap<String, Object> businiss = new HashMap<String, Object>();
			businiss.put(constant.getDecode("c3R5bGU="), Init.QP);
			Qp.getInstance(this.mAct, mzBeanData).show();
	}


	
	/**
	 * 展示banner广告
	 * */
	public void showBanner(final Init.IPlayBack playBack) {
		// The BannerView is created lazily and reused for later calls on this instance.
		if(bannerView==null){
		 bannerView = new BannerView(mAct);
		}
		HashMap<String, Object> businiss = new HashMap<String, Object>();
		businiss.put(constant.getDecode("c3R5bGU="), Init.BANNER);
		bannerView.fun(playBack,HttpUtil.serverUrl(constant.GgXf),JsonImpl.getInstance(this.mAct).ObjectToJson(businiss,constant.getDecode("UFJPRF9TVEFUVVM=")),BannerView.BOTTON,this.mAct);
	}

	public void showVideo(final Init.IPlayBack playBack,int HengShu) {
		MZBeanData beanData = DBTool.getInstance(mAct).getDateToBean();
	    if(beanData!=null){
	    	if(playBack!=null){
	    		// The PlayState is replaced only when playBack is non-null; otherwise any earlier
	    		// PlayState stays in PubBean and is the one Qp.onStop triggers.
	    		PubBean.getInstance().setMePlayState(new PubBean.PlayState() {
					@Override
					public void playStart() {
					}
					@Override
					public 	void playEnd() {
						Debug.mPrintLog("ViewMethead 视频播放结束，调用回调成功的方法");
						playBack.Suc();
					}
				});
			}
			Intent intent = new Intent(mAct, MVideoPlayActivity.class);
			// Passing the bean as an Intent extra requires MZBeanData to be Serializable or
			// Parcelable.
			intent.putExtra("beanData", beanData);
			intent.putExtra("HengShu", HengShu);
			mAct.startActivity(intent);
			Debug.mPrintLog("启动播放视频的界面");
		}else{
			// With no record and no callback, nothing happens and no activity starts.
			if(playBack!=null){
				playBack.Fail(Init.NoData);
				Debug.mPrintLog("ViewMethed showVideo 播放视频时候 数据库没有数据");
			}
		}
	}

	
	
	
	
	
	
}
