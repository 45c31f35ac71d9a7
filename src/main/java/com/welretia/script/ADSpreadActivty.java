/*
 * Splash-screen activity that shows an opening ad and then moves to the app's main screen.
 * onCreate builds a full-screen container, starts push and analytics services, stores the ad
 * configuration in a static field and asks the spread manager to place an ad in the container.
 * Closing or failing the ad calls jump, and returning from the background calls jumpWhenCanClick.
 * Both start the activity whose class name is read from the string resource "MainActivity" and
 * then finish this one.
 */
package com.welretia.script;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import com.welretia.ad.ADTools;

import cn.jpush.android.api.JPushInterface;

import com.welretia.cn.InitConfiguration;
import com.welretia.cn.interfaces.AdViewSpreadListener;
import com.welretia.cn.manager.AdViewSpreadManager;
import com.dataeye.DCAgent;

public class ADSpreadActivty extends Activity implements AdViewSpreadListener{

    private Context context;  
    /**
     * Static, so it outlives this activity and can be read without an instance.
     */
    public static InitConfiguration initConfiguration;
    
    /*标识当前Activity是否从后台返回，返回后即可跳转*/ 
    public boolean waitingOnRestart = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // 去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
 
        RelativeLayout container = new RelativeLayout(this);
        // MATCH_PARENT in both directions lets the ad fill the whole window.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(lp);
        this.setContentView(container);
        
        context = this;
        
        /*******jpush使用*****/
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        
        //初始化DataEye
        DCAgent.setDebugMode(true);
        DCAgent.setReportMode(1);
        // App and channel ids come from ADTools and are logged before the analytics library is
        // configured with them.
        String AppId = ADTools.getDCAppID(this);
        String ChannelId = ADTools.getDCChannelID(this);
        Log.d("TAG", "AppId:" + AppId);
        Log.d("TAG", "ChannelId:" + ChannelId);

        DCAgent.initConfig(this, AppId, ChannelId);
        
        // 初始化开屏广告
        initConfiguration = new InitConfiguration.Builder(this)
            .setUpdateMode(InitConfiguration.UpdateMode.EVERYTIME)
            .setBannerCloseble(InitConfiguration.BannerSwitcher.CANCLOSED) // 设置是否允许关闭广告条  
            .build();
        
        // 初始化SDK（参数为初始化配置和key） 
        String key = ADTools.getKey(this);
        // The manager takes an array of keys; here it holds the single key that is also passed to
        // request.
        String[] keySet = {key};
        AdViewSpreadManager.getInstance(this).init(initConfiguration, keySet);
        
        // set logo
        AdViewSpreadManager.getInstance(this).setSpreadLogo(this.getResources().getIdentifier("spread_logo", "drawable", this.getPackageName()));
        AdViewSpreadManager.getInstance(this).setSpreadBackgroudColor(Color.WHITE);
        // The ad is placed into the container created above, and this activity receives the
        // listener callbacks.
        AdViewSpreadManager.getInstance(this).request(this, key, this, new ViewGroup[]{container});
        
    }
    
    @Override
    protected void onRestart() {
        super.onRestart();
        // Setting the flag first makes jumpWhenCanClick take its jump branch, so coming back from
        // the background always moves on.
        waitingOnRestart = true;
        jumpWhenCanClick();
    }

    private void jump() {
        Intent intent = new Intent();
        // The target class name is not hard-coded; it is the value of the string resource named
        // MainActivity, resolved in the current package.
        intent.setClassName(this, getString(this.getResources().getIdentifier("MainActivity", "string", this.getPackageName())));
        startActivity(intent);
        finish();
    }
    
    private void jumpWhenCanClick() {
        // 如果当前窗口没有焦点，且没有切换到后台又返回这个窗口，则不跳转
        if (!this.hasWindowFocus() && !waitingOnRestart){
            waitingOnRestart = true;
        }else{
            Intent intent = new Intent();
            intent.setClassName(this, getString(this.getResources().getIdentifier("MainActivity", "string", this.getPackageName())));
            startActivity(intent);
            finish();
        }
    }
 
    @Override
    public void onAdClose(String key) {
        // Closing the ad leaves the splash screen right away.
        jump();
    }

    @Override
    public void onAdDisplay(String key) {
        
    }

    @Override
    public void onAdFailed(String key) {
        // A failed ad also moves on, so the user is never left on an empty splash.
        jump();
    }

    @Override
    public void onAdRecieved(String key) {
        
    }

    @Override
    public void onAdSpreadNotifyCallback(String key, ViewGroup addSpreadView,
            int w, int h) {
        
    }

    @Override
    public void onAdClick(String key) {
        
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause below so the analytics library sees each foreground period.
        DCAgent.onResume(this);
    }
    
    @Override
    public void onPause() {
        super.onPause();
        DCAgent.onPause(this);
    }
}
