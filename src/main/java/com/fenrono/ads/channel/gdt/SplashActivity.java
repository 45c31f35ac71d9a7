/*
 * Full-screen activity that shows a splash ad in a FrameLayout and then leaves. When GdtAd starts
 * it with IsInGame, it takes the IDs from the extras, reports events to AdManager as Splash or
 * Awake, and finishes. Started any other way, it uses the IDs saved in the GDTData preferences,
 * records events there as flags, and starts the activity named in its meta-data. splashDone,
 * together with onPause and onResume, holds back a dismissal that happens while the activity is
 * paused until it resumes. Back and Home key codes are consumed.
 */
package com.fenrono.ads.channel.gdt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.fenrono.ads.base.AdManager;
import com.util.AdConfig.AdFormat;
import com.util.AdConfig.AdPlatform;

public class SplashActivity extends Activity {
	private String logTag = "tjap_SplashActivity";

	/**
	 * The first of next or onResume only sets it, and the next call leaves. Example: the ad is
	 * dismissed while paused, next sets it to true, then onResume calls next, which jumps.
	 */
	public boolean splashDone = false;// 标记是否可以跳转，onPause时重置
	/**
	 * Set only when started as a launcher; if the class cannot be loaded it stays null, and
	 * jumpToLauncher shows a toast and returns without finishing.
	 */
	private Class<?> targetActivity;
	private boolean inGame = false;
	private boolean isAwake = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();

		// 定义闪屏容器
		FrameLayout container = new FrameLayout(this);
		setContentView(container);

		// The saved IDs are the defaults; an in-game launch replaces both with the extras.
		SharedPreferences mPerferences = getSharedPreferences("GDTData", Context.MODE_PRIVATE);
		String appId = mPerferences.getString("GDTAPPKEY", "null");
		String gdtSplashPosId = mPerferences.getString("GDTSPLASHKEY", "null");

		String launcherActivity = null;
		if (bundle != null) {
			// 游戏内调用
			if (bundle.getBoolean("IsInGame", false)) {
				inGame = true;
				isAwake = bundle.getBoolean("IsAwake", false);
				appId = bundle.getString("GDTAPPKEY");
				gdtSplashPosId = bundle.getString("GDTSPLASHKEY");
			}
			// 作为启动页
			else {
				container.setBackgroundColor(Color.parseColor("#ffffff"));
				// The LauncherActivity meta-data on this activity names the next screen; without
				// it the Unity player activity is used.
				launcherActivity = readMetaData("LauncherActivity", "com.unity3d.player.UnityPlayerActivity");
				try {
					targetActivity = Class.forName(launcherActivity);
				} catch (ClassNotFoundException e) {
					Toast.makeText(this, "未设置跳转Activity", Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			// A start with no extras at all is handled like a launcher start.
			container.setBackgroundColor(Color.parseColor("#ffffff"));
			launcherActivity = readMetaData("LauncherActivity", "com.unity3d.player.UnityPlayerActivity");
			try {
				targetActivity = Class.forName(launcherActivity);
			} catch (ClassNotFoundException e) {
				Toast.makeText(this, "未设置跳转Activity", Toast.LENGTH_SHORT).show();
			}
		}

		Log.i(logTag, "appId:" + appId + ",splashPosId:" + gdtSplashPosId + ",launcherActivity:" + launcherActivity);
		// The string "null" is the preference default, so a missing saved ID skips the ad and goes
		// straight to jumpToLauncher.
		if (appId.equals("null") || gdtSplashPosId.equals("null")) {
			Log.i(logTag, "splashPosId is Null");
			jumpToLauncher();
		} else {
			// The SplashAD is not kept; after this point its listener drives the rest of the flow.
			fetchSplashAd(this, container, null, appId, gdtSplashPosId, splashListener, 0);
		}
	}

	/**
	 * Falls back to the default when this activity's info cannot be found or has no meta-data.
	 */
	private String readMetaData(String key, String defaultString) {
		try {
			ActivityInfo appInfo = getPackageManager().getActivityInfo(getComponentName(),
					PackageManager.GET_META_DATA);
			return appInfo.metaData != null ? appInfo.metaData.getString(key, defaultString) : defaultString;
		} catch (PackageManager.NameNotFoundException e) {
			return defaultString;
		}
	}

	private void fetchSplashAd(Activity activity, ViewGroup adContainer, View skipContainer, String appId,
			String posId, SplashADListener adListener, int fetchDelay) {
		new SplashAD(activity, adContainer, skipContainer, appId, posId, adListener, fetchDelay);
	}

	private void next() {
		if (splashDone) {
			jumpToLauncher();
		} else {
			splashDone = true;
		}
	}

	private void jumpToLauncher() {
		// An in-game launch only finishes, while a launcher launch first starts targetActivity.
		if (!inGame) {
			if (targetActivity == null) {
				Toast.makeText(this, "未设置跳转Activity", Toast.LENGTH_SHORT).show();
				return;
			}
			Intent intent = new Intent(this, targetActivity);
			startActivity(intent);
		}
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		splashDone = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On the first resume splashDone is false, so this only arms it; a dismissal that came
		// while paused is acted on here.
		if (splashDone) {
			next();
		}
		splashDone = true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes these keys when they are delivered, so the user cannot back out
		// of the ad.
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * In game, events go to AdManager as Splash or Awake depending on isAwake. As a launcher, the
	 * present, no-ad and click events are stored as boolean flags in GDTData with commit, which
	 * writes them synchronously before the activity can finish.
	 */
	SplashADListener splashListener = new SplashADListener() {
		@Override
		public void onADPresent() {
			Log.i(logTag, "开屏广告展示");
			if (inGame) {
				if (!isAwake) {
					AdManager.getInstance().sendCallback("Splash|onADExposure");
					AdManager.getInstance().reportAdResult(AdPlatform.GDT, AdFormat.gameSplash, "onADExposure");
				} else {
					AdManager.getInstance().sendCallback("Awake|onADExposure");
					AdManager.getInstance().reportAdResult(AdPlatform.GDT, AdFormat.wakeAd, "onADExposure");
				}
			} else {
				SharedPreferences.Editor editor = getSharedPreferences("GDTData", Context.MODE_PRIVATE).edit();
				editor.putBoolean("GdtSplashPresent", true);
				editor.commit();
			}

		}

		@Override
		public void onADDismissed() {
			Log.i(logTag, "开屏广告关闭");
			if (inGame) {
				AdManager.getInstance().sendCallback(isAwake ? "Awake|onADClosed" : "Splash|onADClosed");
			}
			// A dismissal goes through next, so it waits for the foreground; a failed load, by
			// contrast, jumps at once.
			next();
		}

		@Override
		public void onNoAD(int errorCode) {
			Log.i(logTag, "开屏广告加载失败，错误码: " + errorCode);
			if (inGame) {
				if (!isAwake) {
					AdManager.getInstance().sendCallback("Splash|onNoAD|" + errorCode);
					AdManager.getInstance().reportAdResult(AdPlatform.GDT, AdFormat.gameSplash, "onNoAD|" + errorCode);
				} else {
					AdManager.getInstance().sendCallback("Awake|onNoAD|" + errorCode);
					AdManager.getInstance().reportAdResult(AdPlatform.GDT, AdFormat.wakeAd, "onNoAD|" + errorCode);
				}
			} else {
				SharedPreferences.Editor editor = getSharedPreferences("GDTData", Context.MODE_PRIVATE).edit();
				editor.putBoolean("GdtSplashNoAD", true);
				editor.commit();

			}

			jumpToLauncher();
		}

		@Override
		public void onADClicked() {
			Log.i(logTag, "开屏广告点击");
			if (inGame) {
				if (!isAwake) {
					AdManager.getInstance().sendCallback("Splash|onADClicked");
					AdManager.getInstance().reportAdResult(AdPlatform.GDT, AdFormat.gameSplash, "onADClicked");
				} else {
					AdManager.getInstance().sendCallback("Awake|onADClicked");
					AdManager.getInstance().reportAdResult(AdPlatform.GDT, AdFormat.wakeAd, "onADClicked");
				}
			} else {
				SharedPreferences.Editor editor = getSharedPreferences("GDTData", Context.MODE_PRIVATE).edit();
				editor.putBoolean("GdtSplashClicked", true);
				editor.commit();

			}

		}

		@Override
		public void onADTick(long millisUntilFinished) {
			Log.i(logTag, "开屏广告剩余" + millisUntilFinished + "毫秒");
		}

	};
}
