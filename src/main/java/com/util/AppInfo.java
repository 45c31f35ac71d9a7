package com.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppInfo 
{
	/**
	 * The host app's versionName, or "" when the package cannot be read.
	 */
	public static String getAppVersion(Context context) 
	{
		try 
		{
			// The manifest may omit versionName, which leaves it null; callers get "" either way.
			String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return version != null ? version : "";
		} 
		catch (PackageManager.NameNotFoundException e) 
		{
			return "";
		}
	}
}
