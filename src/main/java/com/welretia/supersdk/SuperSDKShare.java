/*
 * Share facade kept as one lazily created instance held in a nested holder class. All of its
 * methods forward to the static ShareLoader field Loader. getInstance fills Loader with a
 * SuperShareContent on its first call. The Android and Unity entry points first obtain a
 * screenshot, either captured live or read from a fixed file, and then open the share popup with
 * text built from content and url.
 */
package com.welretia.supersdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.Html;

import java.io.File;
import java.util.List;

public class SuperSDKShare {
    /**
     * Static and set only in getInstance, so an instance made any other way reaches a null Loader.
     */
    static ShareLoader Loader;
//内部类的方式实现单例 
	private static class SingletonHolder{ 
        private static final SuperSDKShare sInstance = new SuperSDKShare(); 
    } 

    public static SuperSDKShare getInstance(){
    	if (Loader == null){
    		Loader = new SuperShareContent();
    	}
        // The holder class is initialized on first access, which creates the single instance then
        // rather than at class load.
        return SingletonHolder.sInstance;
    }
    public void shareText(Context context, String title, String addition , Uri data)
    {
    	// Arguments pass by position: title fills the loader's type parameter and addition fills
    	// its title parameter.
    	Loader.shareTextDisplay(context, title, addition, data);
    }
    
    public void shareImg(Context context,String imgPath)
    {
    	Loader.shareImgDisplay(context, imgPath);
    }
    
    public void queryIntentActivity(Context context, Intent targetedShareIntent)
    {
    	// The Intent returned by the loader is not handed back to the caller.
    	Loader.queryIntentActivityDisplay(context, targetedShareIntent);
    }
    
    public int getStatusBarHeight(Context context)
    {
    	return Loader.getStatusBarHeightDisplay(context);
    }
    
    public int getScreenWidth(Context context)
    {
    	return Loader.getScreenWidthDisplay(context);
    }
    
    public int getScreenHeight(Context context)
    {
    	return Loader.getScreenHeightDisplay(context);
    }
    

    
    /*******带状态栏截图*******/
    public Bitmap captureWithStatusBar(Activity activity)
    {
    	return Loader.captureWithStatusBarDisplay(activity);
    }
    /*******不带状态栏截图*******/
    public Bitmap captureWithoutStatusBar(Activity activity)
    {
    	return Loader.captureWithoutStatusBarDisplay(activity);
    }

    
    public List<ResolveInfo> getShareApps(Context context) {
    	return Loader.getShareAppsDisplay(context);
    }
    public List<AppInfo> getShareAppList(Context context) {
    	return Loader.getShareAppListDisplay(context);
    }
    
    public void initSharePopupWindow(Context context,String title ,String addition ,Bitmap screenshot)
    {
    	Loader.initSharePopupWindowDisplay(context,title,addition,screenshot);
    }
    
    public void initSharePopupWindowforUnity(Context context,String title ,String addition ,Bitmap screenshot)
    {
    	Loader.initSharePopupWindowDisplayforUnity(context,title,addition,screenshot);
    }
    
    public void aniMation(Context context)
    {
    	Loader.aniMationDisplay(context);
    }
    
    //for android
    public void shareforAndroid(final Activity context,String title,final String content,final String url)
    {
    	// Goes through getInstance so Loader is set before the capture.
    	Bitmap bmp = SuperSDKShare.getInstance().captureWithoutStatusBar(context);
        // Html.fromHtml turns the url into text with entities decoded, so content "Play" and url
        // "a&amp;b" give "Play:a&b".
        Loader.initSharePopupWindowDisplay(context,title, content + ":" + Html.fromHtml(url), bmp);
    }
    //for unity
    public void shareforUnity(final Activity context,String title, final String content, final String url){
    	String androidPath = "/sdcard/DCIM/.thumbnails/shared_screenshot.jpg";
    	// BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded, and
    	// that null then reaches the popup.
    	Bitmap bmp = BitmapFactory.decodeFile(androidPath);
    	   // The popup is built on the UI thread because views can only be created there, while
    	   // this method may be called from another thread.
    	   context.runOnUiThread(new Runnable() {
               public void run() {
                   Loader.initSharePopupWindowDisplayforUnity(context,title, content + ":" + Html.fromHtml(url), bmp);
               }
           });
    }
    
    
    
    public boolean scanMedia(final String path,final Activity context) {
    	boolean flag = false;
    	File file = new File(path);
    	// The existence check runs now, but the scan broadcast is only posted to the UI thread. A
    	// true result therefore means the scan was scheduled, not that it finished.
    	if(file.exists()) {
    		context.runOnUiThread(new Runnable() {
                public void run() {
                	 // This broadcast asks the system media scanner to add the file to the media
                	 // store so gallery apps can see it.
                	 Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                     File f = new File(path);
                     Uri contentUri = Uri.fromFile(f);
                     mediaScanIntent.setData(contentUri);
                     context.sendBroadcast(mediaScanIntent);
                }
            });
    	 flag = true;
    	}
		return flag;
    }
   
}
