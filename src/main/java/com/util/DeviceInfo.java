package com.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class DeviceInfo 
{
	public static String getUniqueId(Context context) 
	{
		// Settings.Secure.ANDROID_ID, read anew on each call.
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getOperator(Context context) 
	{
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// The registered network's operator name; it can be empty when no network is registered.
		return tm.getNetworkOperatorName();
	}

	public static int getScreenWidth(Context context) 
	{
		// In pixels, from the resources' current display metrics.
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) 
	{
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
