/*
 * Looks up resource IDs by name and type in the calling app's package through
 * Resources.getIdentifier.
 */
package com.util;

import android.content.Context;
import android.content.res.Resources;

public final class ResourceUtil 
{
	
	public static final int getIdResId(Context ctx, String resName)
	{
		return getResourceId(ctx, resName, "id");
	}
	
	public static int getLayoutResId(Context ctx, String resName)
	{
		return getResourceId(ctx, resName, "layout");
	}
	
	private static int getResourceId(Context ctx, String resName, String resType)
	{
		Resources resources = ctx.getResources();
		int resId = resources.getIdentifier(resName, resType, ctx.getPackageName());
		return checkResourceFound(resName, resType, resId);
	}
	private static int checkResourceFound(String resName, String resType, int resId) 
	{
		// getIdentifier returns 0 for an unknown name. The miss is only logged and 0 is still
		// returned, so callers must check for it before use.
		if (resId == 0) 
		{
			Logger.logError(ResourceUtil.class,"resource " + resName + ", type " + resType + " undefined.");
		}
		return resId;
	}
}
