package com.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

@SuppressWarnings("deprecation")
public class NetworkUtil 
{
	/**
	 * The active network's type name, such as "WIFI" or "MOBILE", or "none" without one.
	 */
	public static String getNetworkType(Context context) 
	{
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Only the active network is read; other connected networks are not reported.
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		return info == null ? "none" : info.getTypeName();
	}
}
