/*
 * Builds a full-screen video screen in code and plays the movie file of an MZBeanData passed in
 * the Intent through Player. It also runs a skip countdown, a mute toggle, a seek bar, and pause
 * and resume around screen lock. onCreate reads the bean and the orientation extra, starts loading
 * the bean's page URL in QPView, builds the views and binds the surface and seek bar to Player.
 * Twenty milliseconds later the handler starts playback. The static isRuns flag is true from
 * onCreate until onDestroy and stops page reloads once the screen is gone.
 */
package yw.mz.game.b.views.videos.players;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

import yw.mz.game.b.Init;
import yw.mz.game.b.log.Debug;
import yw.mz.game.b.net.jsons.bean.MZBeanData;
import yw.mz.game.b.util.LogCommitUtiles;
import yw.mz.game.b.util.MoreThanNmuTools;
import yw.mz.game.b.util.PubBean;
import yw.mz.game.b.util.ScreenObserverUtile;
import yw.mz.game.b.util.ScreenObserverUtile.ScreenStateListener;
import yw.mz.game.b.util.constant;
import yw.mz.game.b.views.QPView;
import yw.mz.game.b.views.QPView.BCresult;

public class MVideoPlayActivity extends Activity {
	private static final String TAG = "VideoPlayTestActivity  ";
	private SurfaceView surfaceView = null;
	private MySeekBar seekBar = null;
	private Player myPlayer;
	private MZBeanData beanData = null;
	private ImageView voiceIcon;
	private InputStream iconStream;
	private TextView skipButton;
	private boolean ivIsCheck;
	private QPView qpView;
	ScreenObserverUtile screenOFandOn;
	/**
	 * Static, so other code can check whether this screen is alive; set at the start of onCreate
	 * and cleared in onDestroy.
	 */
	public static boolean isRuns = false;
	/**
	 * hengOrShu holds Init.HENGPING or Init.SHUPING from the Intent and decides layout height and
	 * forced orientation; tiaoG comes from getVdPauseStatus, and 0 means the skip countdown is
	 * shown.
	 */
	private int hengOrShu,tiaoG;

	@SuppressLint("HandlerLeak")
	Handler hander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs once per message; onCreate sends message 0 after the surface and media player
			// are set up, so playback never starts before CreatSurface.
			Debug.mPrintLog(TAG + "showVideo    用于播放视频地址"+ beanData.getMovie_files());
			if(beanData.getMovie_files()!=null && !"".equals(beanData.getMovie_files())){
				Player.getIntance(MVideoPlayActivity.this, beanData).playPath(beanData.getMovie_files());
				Debug.mPrintLog(TAG + "视频播放开始  player.playPath");
				// The play-begin report is sent only when the bean has a non-empty id; an empty
				// movie path finishes the screen instead.
				if(!"".equals(beanData.getId())){
					Debug.mPrintLog(TAG + " mz视频开始播放         ggid="+ beanData.getId());
					LogCommitUtiles.commitVideoPlayBegin(beanData);
				}
			}else{
				Debug.mPrintLog(TAG + "  视频播放的地址为空！！！");
				MVideoPlayActivity.this.finish();
			}

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		isRuns = true;
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// beanData must be present in the Intent; the lines that follow dereference it without a
		// null check.
		beanData = (MZBeanData)getIntent().getSerializableExtra("beanData");
		hengOrShu = getIntent().getIntExtra("HengShu", Init.HENGPING);
		if(!(beanData.getVdPauseStatus() == null) 
				&& !beanData.getVdPauseStatus().equals("")){
			// A non-empty pause status must be a whole number, or parseInt throws and onCreate
			// fails.
			tiaoG = Integer.parseInt(beanData.getVdPauseStatus());
			Debug.mPrintLog(TAG + "getVdPauseStatus()不为空有数据    可以跳过视频 "+ beanData.getVdPauseStatus());
		}else{
			tiaoG = 0;
		}
		qpView = QPView.getInstance(this);
		loadVideoPage();
		screenOFandOn = new ScreenObserverUtile(this);
		Debug.mPrintLog(TAG + " +id++" + beanData.getId());
		Debug.mPrintLog(TAG + " +url++" + beanData.getVdPich5Url());
		findView();
		myPlayer = Player.getIntance(MVideoPlayActivity.this, beanData);
		// The surface and seek bar are handed to Player before setMediePlay and before the delayed
		// playPath in the handler.
		myPlayer.CreatSurface(surfaceView, seekBar);
		Player.getIntance(MVideoPlayActivity.this, beanData).setMediePlay();
		hander.postDelayed(new Runnable() {
			@Override
			public void run() {
				hander.sendEmptyMessage(0);
			}
		}, 20);
		// On screen off, playback pauses; on unlock, it resumes only while PubBean's isShowLDY
		// flag is false.
		screenOFandOn.startObserver(new ScreenStateListener() {
			@Override
			public void onScreenOn() {
			}
			@Override
			public void onScreenOff() {
				Debug.mPrintLog(TAG + "  onScreenOff 锁屏");
				myPlayer.pauseScreeOFF();
			}
			@Override
			public void onUserPresent() {
				Debug.mPrintLog(TAG + "  onUserPresent 开屏");
				if(!PubBean.getInstance().isShowLDY()){
					myPlayer.start();
				}
			}
		});
	}
	
	/**
	 * Sets QPView's POk flag to false, then loads the page URL. On failure it retries recursively
	 * while isMoreThanCi returns true for VIDO_WEBVIEW and the screen is still running; a success
	 * reports true to the same counter.
	 */
	private void loadVideoPage(){
		qpView.setPOk(false);
		qpView.getView(beanData.getVdPich5Url(), new BCresult() {
			@Override
			public void backResultss(boolean flag,boolean isNetFail) {
				Debug.mPrintLog(TAG + "网页加载成功否flag=" +flag);
				if(flag){
					MoreThanNmuTools.getInstance().isMoreThanCi(MoreThanNmuTools.VIDO_WEBVIEW, true);
				}
				else if(MoreThanNmuTools.getInstance().isMoreThanCi(MoreThanNmuTools.VIDO_WEBVIEW, false) && isRuns){
					loadVideoPage();
				}
			}
		});
	}

	@SuppressLint("ResourceAsColor")
	private void findView() {
		// The root layout is built in code rather than from XML; a white middle layer centred in
		// it holds the video, the seek bar and both buttons.
		RelativeLayout parents = new RelativeLayout(getApplicationContext());//最外层布局
		parents.setBackgroundColor(Color.BLACK);
		LayoutParams parentsRL = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		setContentView(parents,parentsRL);
		
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		RelativeLayout pRl = new RelativeLayout(getApplicationContext());//中间视频播放层
		pRl.setBackgroundColor(Color.parseColor("#FFFFFF"));
		int h;
		// For Init.SHUPING the middle layer's height is three fifths of the display width, for
		// example 1080 × 3 / 5 = 648 px; otherwise it fills the parent.
		if(hengOrShu == Init.SHUPING){//竖屏
			h = wm.getDefaultDisplay().getWidth()*3/5;
		}else{
			h = LayoutParams.MATCH_PARENT;
		}
		LayoutParams p = new LayoutParams(LayoutParams.MATCH_PARENT,h);
		p.addRule(RelativeLayout.CENTER_IN_PARENT);
		parents.addView(pRl,p);
		
		surfaceView = new SurfaceView(getApplicationContext());
		LayoutParams sur  = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		sur.addRule(RelativeLayout.CENTER_IN_PARENT);
		pRl.addView(surfaceView, sur);
		
		//进度条父级容器
		seekBar = new MySeekBar(getApplicationContext());
		seekBar.setOnSeekBarChangeListener(SeekBarLinstener);
		LayoutParams seekP = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		RelativeLayout seekParents = new RelativeLayout(getApplicationContext());
		LayoutParams seekParentsParm = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		seekParentsParm.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		seekParentsParm.setMargins(0, 0, 0, 50);
		seekParents.addView(seekBar, seekP);
		pRl.addView(seekParents,seekParentsParm);
		
		//声音icon
		voiceIcon = new ImageView(getApplicationContext());
		try {
			 // The same iconStream field is reused for every asset; each stream is closed right
			 // after decoding.
			 iconStream = getAssets().open("mz_audio_on.png");			 
			 voiceIcon.setImageBitmap(BitmapFactory.decodeStream(iconStream));
			 iconStream.close();
		} catch (IOException e) {
			Debug.mPrintLog(TAG + " 获取assets资源异常" + e.toString());
		}
		voiceIcon.setOnClickListener(clickListener);
		LayoutParams ivParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		ivParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		ivParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		ivParams.setMargins(0, 35, 50, 0);
		pRl.addView(voiceIcon,ivParams);
		
		//跳过按钮
		skipButton = new TextView(getApplicationContext());
		// Only a pause status of 0 (or an absent one) starts the five-second countdown and shows
		// the skip text; any other number hides it.
		if(tiaoG == 0){
			countDown(5000);
			skipButton.setVisibility(View.VISIBLE);
		}else{
			skipButton.setVisibility(View.GONE);
		}
		LayoutParams tvTGparms = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tvTGparms.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		tvTGparms.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		tvTGparms.setMargins(50, 35, 0, 0);
		skipButton.setText(5+"|"+"跳过");
		skipButton.setOnClickListener(onClicListener);
		// The skip text stays unclickable until the countdown reaches zero.
		skipButton.setClickable(false);
		skipButton.setTextColor(Color.WHITE);
		try {
			iconStream = getAssets().open("mz_skip.png");
			skipButton.setBackgroundDrawable(constant.InputStream2Drawable(iconStream));
			iconStream.close();
			skipButton.setPadding(15, 0, 15, 0);
		} catch (IOException e) {
			Debug.mPrintLog(TAG + " 获取assets资源异常" + e.toString());
		}
		pRl.addView(skipButton,tvTGparms);
	}
	
	int nowTime;
	/**
	 * Counts down in steps of 1000 ms on the main thread. With time 5000 the label reads 5, 4, 3,
	 * 2, 1 at one-second intervals; on the sixth run nowTime is 0, so the label loses its number
	 * and becomes clickable.
	 */
	private void countDown(final int time){
		nowTime = time;
		final Handler mHandler = new Handler();
		Runnable runnable = new Runnable(){
           @Override
           public void run(){
        	   if(nowTime<=0){
        		   skipButton.setText("跳过");
        		   skipButton.setClickable(true);
        	   }else{
	               int now = nowTime/1000;
	        	   skipButton.setText(now+"|"+"跳过");
	        	   nowTime-=1000;
	        	   mHandler.postDelayed(this, 1000);
        	   }
           }
		};
		mHandler.post(runnable);
	}
	
	View.OnClickListener onClicListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Debug.mPrintLog(TAG+"点击跳过视频");
			// Skipping pauses the player; this listener does not close the screen.
			myPlayer.pause();
		}
	};
	View.OnClickListener clickListener =new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// ivIsCheck true means sound is off. The icon is redrawn for the old state, the state
			// flips, and the icon is redrawn again, so the final icon matches the new state.
			doVoiceAndchangeIV(ivIsCheck);
			if(!ivIsCheck){
				ivIsCheck = true;
				myPlayer.closeVoece();
				Debug.mPrintLog(TAG+"VideoPlayActivity 关闭声音");
			}else{
				ivIsCheck = false;
				myPlayer.openVoece();
				Debug.mPrintLog(TAG+"VideoPlayActivity 开启声音");
			}
			doVoiceAndchangeIV(ivIsCheck);
		}
	};
	/**
	 * Keeps the last computed target in milliseconds and seeks only when the drag ends, not on
	 * every change.
	 */
	SeekBar.OnSeekBarChangeListener SeekBarLinstener = new SeekBar.OnSeekBarChangeListener() {
		int progress;// 当前进度
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// 拖动结束时调用
			Player.mediaPlayer.seekTo(progress);

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			// 开始拖动时调用

		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int arg0, boolean fromUser) {
			// 改变滚动条事件

			progress = Player.mediaPlayer.getDuration() * arg0 / seekBar.getMax();

			Debug.mPrintLog("arg0 =" + arg0 + "  this.progress=" + progress);

		}
	};

	/**
	 * A false argument loads the sound-on icon, and a true argument loads the sound-off icon.
	 */
	private void doVoiceAndchangeIV(boolean doVoice) {
		try {
			if(!doVoice){
				iconStream = getAssets().open("mz_audio_on.png");
			}else{
				iconStream = getAssets().open("mz_audio_off.png");
			}
			voiceIcon.setImageBitmap(BitmapFactory.decodeStream(iconStream));
			iconStream.close();
		} catch (IOException e) {
			Debug.mPrintLog(TAG+"VideoPlayActivity " + "获取assets资源异常" + e.toString());
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Debug.mPrintLog("横竖屏切换了");
	}

	@Override
	protected void onResume() {
		Debug.mPrintLog("VideoPlayTestActivity onResume");
		// The requested orientation is forced again on every resume: landscape for Init.HENGPING,
		// portrait otherwise. It is only set when it differs, so no needless configuration request
		// is made.
		if (hengOrShu == Init.HENGPING) {
			if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		} else {
			if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Stops page loading, clears the QPView and PubBean flags, stops the screen observer and
		// cancels Player timers. isRuns is cleared first, so a pending page callback no longer
		// retries.
		super.onDestroy();
		isRuns = false;
		qpView.stopWebLoading();
		qpView.setPOk(false);
		PubBean.getInstance().setShowLDY(false);
		screenOFandOn.shutdownObserver();
		Player.cancelTimers(this);
		Debug.mPrintLog("VideoPlayTestActivity onDestroy");
	}

	@Override
	protected void onPause() {
		super.onPause();
		Debug.mPrintLog("VideoPlayTestActivity onPause");
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
		Debug.mPrintLog("VideoPlayTestActivity onPostResume");
	}

	@Override
	protected void onStart() {
		super.onStart();
		Debug.mPrintLog("VideoPlayTestActivity onStart");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Debug.mPrintLog("VideoPlayTestActivity onStop");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Debug.mPrintLog("VideoPlayTestActivity onRestart");
		// The surface is bound to Player again before restarting, then playback resumes 10 ms
		// later unless PubBean's isShowLDY flag is set.
		Player.getIntance(MVideoPlayActivity.this, beanData).CreatSurface(surfaceView, seekBar);
		if(!PubBean.getInstance().isShowLDY()){
			hander.postDelayed(new Runnable() {
				@Override
				public void run() {
					Player.getIntance(MVideoPlayActivity.this, beanData).start();
				}
			}, 10);
		}
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed, so it never closes the screen; other keys go to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

}
