/*
 * Forwards one ad platform's analytics to StatManager and gates every call on its own static flag.
 * init starts StatManager with the given key and then replays splash outcomes saved in the
 * "GDTData" preferences. Each of the exposure, click and no-ad flags that is stored as true is
 * sent once as a splash ad event and then reset to false. So each saved outcome is reported once
 * across restarts.
 */
package com.fenrono.analyse;

import android.content.Context;
import android.content.SharedPreferences;

import com.util.AdConfig;
import com.util.Logger;

/**
 * 广点通数据统计管理类
 * */
public class GdtStatManager {
	private Context context;
	
	private static boolean initialized = false;
	private static volatile GdtStatManager instance = null;

	public static synchronized GdtStatManager getInstance() {
		if (null == instance) {
			instance = new GdtStatManager();
		}
		return instance;
	}
	
	public void init(Context activity, String appKey) {
		Logger.log(this, "统计开始初始化");
		
		context = activity;
		initialized = true;
		
		// StatManager has to be started before the replays below, because its reportAdEvent drops
		// events until its own flag is set.
		StatManager.getInstance().init(context, appKey);
		
		SharedPreferences pref = context.getSharedPreferences("GDTData", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		if (pref.getBoolean("GdtSplashPresent", false)) {
			this.reportAdEvent(AdConfig.AdPlatform.GDT, AdConfig.AdFormat.splash, "onADExposure");			
			// Clearing and committing right after the report keeps the next init from sending the
			// same splash event again.
			editor.putBoolean("GdtSplashPresent", false);
			editor.commit();
		}
		
		if (pref.getBoolean("GdtSplashClicked", false)) {
			this.reportAdEvent(AdConfig.AdPlatform.GDT, AdConfig.AdFormat.splash, "onADClicked");			
			editor.putBoolean("GdtSplashClicked", false);
			editor.commit();
		}
		
		if (pref.getBoolean("GdtSplashNoAD", false)) {
			this.reportAdEvent(AdConfig.AdPlatform.GDT, AdConfig.AdFormat.splash, "onNoAD");
			editor.putBoolean("GdtSplashNoAD", false);
			editor.commit();
		}
	}
	
	public void reportEvent(String eventName, String message) {
		if (initialized) {
			StatManager.getInstance().reportEvent(eventName, message);
		} else {
			Logger.logError(this, "统计未初始化");
		}
	}
	
	public void reportAdEvent(AdConfig.AdPlatform mediaName, AdConfig.AdFormat meidaFormats, String message) {
		if (initialized) {
			// Logs the three values as a brace-wrapped key/value list before handing them on
			// unchanged.
			Logger.log(this, String.format("发送事件：{ %s:%s, %s:%s, %s:%s }", "MediaName", mediaName.toString(), "MeidaFormat", meidaFormats.toString(), "Message", message));
			StatManager.getInstance().reportAdEvent(mediaName, meidaFormats, message);
		} else {
			Logger.logError(this, "统计未初始化");
		}
	}
}
