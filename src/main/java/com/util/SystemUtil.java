/*
 * Gathers device and app facts: a cached package name and device ID, a cache directory under the
 * app cache, and connectivity and permission checks. It also has lookups that report the first
 * activity, permission or service missing from a list. The two cached getters keep their result in
 * static fields, using the string unknown as the not-yet-known marker. showExitDialog keeps a
 * static builder tied to the last context it was shown for.
 */
package com.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@SuppressWarnings("deprecation")
public class SystemUtil 
{
	private static float density = -1F;

	private static Boolean cachedFlag = null;

	/** 设备ID */
	private static String deviceId = "unknown";

	/** SDK包／apk包 名 */
	public static String packageName = "unknown";

	private static String fallbackName = "unknown";

	/** 锁对象 */
	private static final Object lock = new Object();

	private static String cachedString = null;

	private static Boolean cachedBool = false;

	public static void initCacheDir(Context context) 
	{
		createCacheDir(context);
	}

	public static String getAppPackageName(Context context) 
	{
		// Computed once: after the first call with a context, packageName no longer equals
		// unknown, and later calls return it unchanged. A name ending in .debug loses those 6
		// characters, so a.b.debug becomes a.b.
		if (packageName.equals("unknown") && context != null) 
		{
			String appName = context.getPackageName();
			// 去掉调试包的 ".debug" 后缀
			if (appName.endsWith(".debug"))
				appName = appName.substring(0, appName.length() - 6);
			packageName = appName;
		}

		return packageName;
	}

	public static String getDeviceId(Context context) 
	{
		// Joins Build.PRODUCT and ANDROID_ID with an underscore. If either is null the ID stays
		// unknown, and the lookup is tried again on the next call.
		if (deviceId.equals("unknown") && context != null) 
		{
			String product = Build.PRODUCT;
			String androidId = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
			if ((product != null) && (androidId != null))
				deviceId = product + "_" + androidId;
		}
		return deviceId;
	}

	public static String getCacheDirPath(Context context) 
	{
		// Gives "<cacheDir>/com.fenrono.sdk", or null when context is null.
		return context != null ? String.format("%s/%s", new Object[] {
				context.getCacheDir(), "com.fenrono.sdk" }) : null;
	}

	public static void createCacheDir(Context context) 
	{
		// Needs a non-null context: a null path from getCacheDirPath makes the File constructor
		// throw NullPointerException.
		File file = new File(getCacheDirPath(context));
		if (!file.exists())
			file.mkdirs();
	}

	public static boolean isNetworkAvailable(Context context) 
	{
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// No active network counts as unavailable rather than as an error.
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		if (info == null)
			return false;
		return info.isAvailable();
	}

	public static boolean isActivityAvailable(Context context, Class<?> clazz) 
	{
		// Resolves the explicit intent against the manifest; null means the activity is not
		// declared.
		Intent intent = new Intent(context, clazz);
		ActivityInfo info = intent.resolveActivityInfo(
				context.getPackageManager(), 0);

		return info != null;
	}

	public static boolean isActivityAvailableByName(Context context,
			String className) 
	{
		try 
		{
			// A class that cannot be loaded counts as unavailable.
			Class<?> clazz = Class.forName(className);
			return isActivityAvailable(context, clazz);
		} 
		catch (ClassNotFoundException e) 
		{
			return false;
		}
	}

	public static String findMissingActivity(Context context,
			ArrayList<String> requiredActivities) 
	{
		// Returns the first name, in list order, that fails the check, or null when all pass or
		// the list is empty. findMissingPermission and findMissingService follow the same pattern.
		String retActy = null;
		Iterator<String> itr = requiredActivities.iterator();
		while (itr.hasNext()) 
		{
			String name = itr.next();
			if (!isActivityAvailableByName(context, name)) 
			{
				retActy = name;
				break;
			}
		}
		return retActy;
	}

	public static String findMissingPermission(Context context,
			ArrayList<String> requiredPermissions) 
	{
		String retPerm = null;
		Iterator<String> itr = requiredPermissions.iterator();

		while (itr.hasNext()) 
		{
			String permission = itr.next();
			if (!hasPermission(context, permission)) 
			{
				retPerm = permission;
				break;
			}
		}
		return retPerm;
	}

	public static boolean hasPermission(Context context, String permission) 
	{
		PackageManager pm = context.getPackageManager();
		// Checks the grant for this app's own package name.
		return pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
	}

	public static String findMissingService(Context context,
			ArrayList<String> serviceNames) 
	{
		String ret = null;
		Iterator<String> itr = serviceNames.iterator();
		while (itr.hasNext()) 
		{
			String name = itr.next();
			if (!isServiceRegistered(context, name)) 
			{
				ret = name;
				break;
			}
		}
		return ret;
	}

	public static Boolean isServiceRegistered(Context context,String serviceName) 
	{
		Boolean result = false;
		PackageManager pm = context.getPackageManager();
		// Scans all installed packages to find this app's own entry by its installed name.
		List<PackageInfo> packs = pm.getInstalledPackages(PackageManager.GET_SERVICES);
		Iterator<PackageInfo> itr = packs.iterator();
		PackageInfo curPack = null;
		while (itr.hasNext()) 
		{
			PackageInfo pack = itr.next();
			if (pack.packageName.equals(context.getPackageName())) 
			{
				curPack = pack;
				break;
			}
		}
		// Returns false when the package is not found or declares no services. Names are compared
		// exactly, so serviceName must be the fully qualified class name as stored in
		// ServiceInfo.name.
		if (curPack != null && curPack.services != null) 
		{
			for (ServiceInfo service : curPack.services) 
			{
				if (service.name.equals(serviceName)) 
				{
					result = true;
					break;
				}
			}
		}
		return result;
	}
	
	/**
	 * The builder is built for the context given and reused while the same context asks again.
	 */
	private static AlertDialog.Builder dialogBuilder;

	private static Context dialogContext;
	
	public static void showExitDialog(final Context context) 
	{
		// A new builder is made on first use or when a different context asks; contexts are
		// compared by identity.
		if(dialogBuilder==null || dialogContext!=context)
		{
			dialogContext = context;
			dialogBuilder = new AlertDialog.Builder(context);
			dialogBuilder.setMessage("确定要退出吗?");
			dialogBuilder.setTitle("提示");
			dialogBuilder.setPositiveButton("确认",
					new DialogInterface.OnClickListener() 
					{
						public void onClick(DialogInterface dialog,int which) 
						{
							dialog.dismiss();
							// Confirming ends the whole app process at once, without finishing
							// activities.
							android.os.Process.killProcess(android.os.Process.myPid());
						}
					});
			dialogBuilder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() 
					{
						public void onClick(DialogInterface dialog,int which) 
						{
							dialog.dismiss();
						}
					});
			dialogBuilder.create();
		}
		// show creates and displays a new dialog from the builder on each call.
		dialogBuilder.show();
	}
}
