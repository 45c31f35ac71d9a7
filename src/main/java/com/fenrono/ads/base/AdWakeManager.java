/*
 * Polls once a second on a java.util.Timer thread whether the app's process is in the foreground,
 * and counts the seconds spent in the background. When the app returns after at least the
 * configured number of seconds, it asks AdManager to show a wake ad; shorter absences are only
 * logged. startWakeTimer must run first to set the context and threshold.
 */
package com.fenrono.ads.base;

import android.app.ActivityManager;
import android.content.Context;

import com.util.Logger;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 唤醒广告管理器
 */

public class AdWakeManager {
	private static volatile AdWakeManager instance;
	private Timer timer;
	private int waitTime;
	private Context context;
	
	private boolean inBackground = false;//是否处于后台
	private int backgroundSeconds = 0;// 后台时长，单位：秒
	
	public AdWakeManager(){
		waitTime = 0;
		inBackground = false;
		backgroundSeconds = 0;
	}
	
	
	 
    public static synchronized AdWakeManager getInstance() {
        if (instance == null) {
            instance = new AdWakeManager();
        }
        return instance;
    }

    public void startWakeTimer(Context context, int seconds){
    	this.context = context;
    	waitTime = seconds;
    	inBackground = false;
    	backgroundSeconds = 0;
    	// Cancelling the old timer keeps one polling task alive when startWakeTimer is called
    	// again.
    	if(timer != null){
    		timer.cancel();
    	}
    	timer = new Timer();
    	scheduleWakeCheck();
    }
    
    private void scheduleWakeCheck(){
    	timer.schedule(new TimerTask() {
            @Override
            public void run(){
            	
            	if(!isAppForeground(context)){
            		if(!inBackground){
            			inBackground = true;
            			backgroundSeconds = 0;
            		}
            		// Each tick counts as one second: with waitTime 30, an absence of 45 ticks
            		// makes backgroundSeconds 45, and the next foreground tick shows the wake ad.
            		backgroundSeconds += 1;
            	}else if(inBackground){
            		if(backgroundSeconds >= waitTime){
            			Logger.log(this, "打开唤醒广告");
            			AdManager.getInstance().showWake();
            		}else{
            			Logger.log(this, "时间不足，不打开唤醒广告，时间："+backgroundSeconds);
            		}
            		inBackground = false;
        			backgroundSeconds = 0;
            	}
                
            }
        },1000,1000);
    }

    /**
	 * 检查应用程序是否处于前台
	 */
	private boolean isAppForeground(Context context) {
		boolean result = false;
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		// A null process list counts as not in the foreground, so that tick adds to background
		// time.
		if (appProcesses == null) {
			return result;
		}
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			
			if(!appProcess.processName.equals(context.getPackageName())){
				continue;
			}
			
			if(appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND){
				result = true;
			}
			break;
		}
		return result;
	}
    
    
}
