package com.util;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import java.util.concurrent.TimeUnit;

/**
 * One shared client for all calls; the 30-second connect timeout applies to every request.
 */
public class HttpUtil {
	private static final OkHttpClient httpClient = new OkHttpClient();

	static 
	{
		httpClient.setConnectTimeout(30, TimeUnit.SECONDS);
	}

	/**
	 * The system property adsdk.server, when set, replaces scheme and host of a server URL.
	 */
	public static String serverUrl(String url)
	{
		String server = System.getProperty("adsdk.server");
		return server == null ? url : url.replaceFirst("^\\w+://[^/]+", server);
	}

	public static void enqueueRequest(Request request, Callback responseCallback) 
	{
		// Asynchronous: responseCallback runs on an OkHttp worker thread, not the caller's.
		httpClient.newCall(request).enqueue(responseCallback);
	}
	
}
