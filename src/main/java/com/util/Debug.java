/*
 * Writes info and error messages to the Android log while openLog is true, which is the default.
 * The tag is Unity_TJAP when Manager reports a Unity engine, otherwise TJAP.
 */
package com.util;

import android.util.Log;

import com.fenrono.Manager;

public class Debug 
{
	private static String TAG = "TJAP";
	private static String TAG_Unity = "Unity_TJAP";
	
	public static boolean openLog = true;
	
	public static void showLog(boolean open)
	{
		openLog = open;
	}
	public static void log(String msg)
	{
		if(openLog)
		{
			if(Manager.isUnityEngine())
			{
				Log.i(TAG_Unity, msg);
			}
			else
			{
				Log.i(TAG, msg);
			}
		}
	}
	public static void logError(String msg)
	{
		if(openLog)
		{
			if(Manager.isUnityEngine())
			{
				Log.e(TAG_Unity, msg);
			}
			else
			{
				Log.e(TAG, msg);
			}
		}
	}
}
