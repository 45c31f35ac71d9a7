package com.util;

import android.util.Log;

import com.fenrono.Manager;
import com.fenrono.UnityBridge;

public class Logger 
{
	private static String TAG = "TJAP_";
	/**
	 * Off by default; nothing is logged or forwarded until showLog(true) is called.
	 */
	private static boolean openLog = false;
	
	public static void showLog(boolean open)
	{
		openLog = open;
	}
	public static void log(Object obj,String msg)
	{
		if(openLog)
		{
			// The tag is the caller's class name (obj itself when it is a Class) with the prefix,
			// so obj must not be null.
			Log.i(TAG + className(obj), msg);
			if(Manager.isUnityEngine())
			{
				// Also forwards the line to the Unity object "Main Camera" through its
				// OnRecieveLog method; that method name must match the receiver exactly.
				UnityBridge.UnitySendMessage("Main Camera", "OnRecieveLog", className(obj) +"："+msg);
			}
		}
	}
	public static void logError(Object obj,String msg)
	{
		if(openLog)
		{
			Log.e(TAG + className(obj), msg);
			if(Manager.isUnityEngine())
			{
				UnityBridge.UnitySendMessage("Main Camera", "OnRecieveLog", className(obj) +"："+msg);
			}
		}
	}
	private static String className(Object obj)
	{
		return obj instanceof Class ? ((Class<?>) obj).getName() : obj.getClass().getName();
	}
}
