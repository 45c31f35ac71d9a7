package com.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

@SuppressWarnings("deprecation")
public class NetUtil 
{
	public static boolean isNetworkAvailable(Context context) 
	{
		// Delegates to SystemUtil, so both classes answer alike.
		return SystemUtil.isNetworkAvailable(context);
	}

	public static boolean isWifiConnected(Context context) 
	{
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		// True only when the active network is Wi-Fi and connected; a network still connecting
		// gives false.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}
}
