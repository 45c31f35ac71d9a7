/*
 * Defines the operations a share backend provides: sending text or an image, screen and status-bar
 * measurements, screenshots, listing apps that can receive a share, and building the share popup.
 * SuperSDKShare holds one implementation and forwards each of its calls to the matching method
 * here.
 */
package com.welretia.supersdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;

import java.util.List;

public interface ShareLoader{
	public void shareTextDisplay(Context context, String type, String title, Uri data);
	public void shareImgDisplay(Context context,String imgPath);
	/**
	 * Returns an Intent built from the given share intent.
	 */
	public Intent queryIntentActivityDisplay(Context context, Intent targetedShareIntent);
	public int getStatusBarHeightDisplay(Context context);
	public int getScreenWidthDisplay(Context context);
	public int getScreenHeightDisplay(Context context);
	public List<ResolveInfo> getShareAppsDisplay(Context context);
	public List<AppInfo> getShareAppListDisplay(Context context);
	public Bitmap captureWithStatusBarDisplay(Activity activity);
	public Bitmap captureWithoutStatusBarDisplay(Activity activity);
	/**
	 * Two popup builders; the forUnity variant is the one SuperSDKShare calls from its Unity path
	 * on the UI thread.
	 */
	public void initSharePopupWindowDisplay(Context context,String title ,String addition ,Bitmap screenshot);
	public void initSharePopupWindowDisplayforUnity(Context context,String title ,String addition ,Bitmap screenshot);
	public void aniMationDisplay(Context context);
	
}
