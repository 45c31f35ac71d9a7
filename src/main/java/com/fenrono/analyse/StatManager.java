/*
 * Sends lifecycle and custom analytics as JSON POSTs, with the event type as the last segment of
 * the URL path. init stores the app key and derives the channel, device and account ids. It then
 * sends install and register only on the first start recorded in preferences, sends startup and
 * loggedin on every call, and begins a heartbeat that repeats each minute. reportEvent and
 * reportAdEvent reuse the cached ids and send "event" payloads only after init has set the static
 * flag. Every payload goes through send, which queues the request on HttpUtil and only logs the
 * outcome.
 */
package com.fenrono.analyse;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.fenrono.Manager;
import com.util.AdConfig;
import com.util.DeviceInfo;
import com.util.HttpUtil;
import com.util.Logger;
import com.util.NetworkUtil;
import com.util.SystemUtil;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class StatManager {
	private String appKey = null;
	private String deviceId = null;
	private String channelId = null;
	private String accountId = null;
	private Context context;

	/**
	 * Static and set before any id is derived; the private lifecycle reports below do not check
	 * it.
	 */
	private static boolean initialized = false;
	private static volatile StatManager instance = null;

	public static synchronized StatManager getInstance() {
		if (null == instance) {
			instance = new StatManager();
		}
		return instance;
	}

	/**
	 * Each call sends startup and loggedin again and starts its own heartbeat chain.
	 */
	public void init(Context activity, String appKey) {
		Logger.log(this, "统计开始初始化");

		context = activity;
		initialized = true;

		this.appKey = appKey;

		// The channel id is the text after the last '-' in the publisher id, e.g. "a-b-42" gives
		// "42". With no '-' the whole string is used, since split always returns at least one
		// element.
		String[] keyArr = Manager.config.publisherId.split("-");
		if (keyArr.length > 0) {
			channelId = keyArr[keyArr.length - 1];
		}
		// The two ids come from different helpers: deviceId goes into every context object and
		// accountId into the top-level "who" field.
		deviceId = DeviceInfo.getUniqueId(context);
		accountId = SystemUtil.getDeviceId(context);

		// The first-start events go out before startup and loggedin, and isFirstStart clears its
		// flag on first use, so install and register are sent once for each preference store.
		if (isFirstStart()) {
			reportInstallEvent();
			reportRegisterEvent();
		}

		reportStartupEvent();
		reportLoggedinEvent();

		// The heartbeat repeats on the main looper, so init returns on any thread.
		scheduleHeartbeat();
	}

	/**
	 * Reads "FirstStart" with true as the default, so a fresh store returns true; it then commits
	 * false before returning, so every later call returns false, in this run or after a restart.
	 */
	private boolean isFirstStart() {
		boolean firstStart = false;
		SharedPreferences pref = context.getSharedPreferences("RestStatData", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();

		firstStart = pref.getBoolean("FirstStart", true);

		if (firstStart) {
			editor.putBoolean("FirstStart", false);
			editor.commit();
		}

		return firstStart;
	}

	// Sends a heartbeat and reschedules itself every minute on the main looper
	private void scheduleHeartbeat() {
		// The send comes before the scheduling, so the first heartbeat goes out during init and
		// each later one follows 60,000 ms after the previous run.
		reportHeartbeatEvent();

		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				// Each run of the heartbeat schedules the next one.
				scheduleHeartbeat();
			}
		}, 60 * 1000);
	}

	/**
	 * The install payload carries only the app id plus the device and channel context, with no
	 * "who" field.
	 */
	private void reportInstallEvent() {
		JSONObject json = new JSONObject();
		JSONObject contextJson = new JSONObject();

		try {
			json.put("appid", appKey);
			contextJson.put("deviceid", deviceId);
			contextJson.put("channelid", channelId);
			json.put("context", contextJson);

			send("install", json);
		} catch (JSONException e) {
			Logger.logError(this, "reportInstallEvent Error:" + e.getMessage());
			e.printStackTrace();
		}
	}

	private void reportStartupEvent() {
		JSONObject json = new JSONObject();
		JSONObject contextJson = new JSONObject();

		try {
			json.put("appid", appKey);
			contextJson.put("deviceid", deviceId);
			contextJson.put("channelid", channelId);
			contextJson.put("devicetype", Build.MODEL);
			contextJson.put("network", NetworkUtil.getNetworkType(context));

			contextJson.put("op", DeviceInfo.getOperator(context));

			// Joins the release string and the SDK level with ':', e.g. release "10" and level 29
			// give "10:29".
			contextJson.put("os", Build.VERSION.RELEASE + ":" + Build.VERSION.SDK_INT);

			// Joins width and height with '*', e.g. 1080 and 1920 give "1080*1920".
			contextJson.put("resolution", DeviceInfo.getScreenWidth(context) + "*"
					+ DeviceInfo.getScreenHeight(context));
			json.put("context", contextJson);

			send("startup", json);
		} catch (JSONException e) {
			Logger.logError(this, "reportStartupEvent Error:" + e.getMessage());
			e.printStackTrace();
		}
	}

	private void reportRegisterEvent() {
		JSONObject json = new JSONObject();
		JSONObject contextJson = new JSONObject();

		try {
			json.put("appid", appKey);
			json.put("who", accountId);

			contextJson.put("deviceid", deviceId);
			contextJson.put("channelid", channelId);

			json.put("context", contextJson);
			send("register", json);
		} catch (JSONException e) {
			Logger.logError(this,
					"reportRegisterEvent Error:" + e.getMessage());
			e.printStackTrace();
		}
	}

	private void reportLoggedinEvent() {
		JSONObject json = new JSONObject();
		JSONObject contextJson = new JSONObject();

		try {
			json.put("appid", appKey);
			json.put("who", accountId);

			contextJson.put("deviceid", deviceId);
			contextJson.put("channelid", channelId);
			// The level is always sent as 0.
			contextJson.put("level", 0);

			json.put("context", contextJson);
			send("loggedin", json);
		} catch (JSONException e) {
			Logger.logError(this,
					"reportLoggedinEvent Error:" + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * The heartbeat context holds only deviceid and omits channelid.
	 */
	private void reportHeartbeatEvent() {
		JSONObject json = new JSONObject();
		JSONObject contextJson = new JSONObject();
		try {
			json.put("appid", appKey);
			json.put("who", accountId);
			contextJson.put("deviceid", deviceId);
			
			json.put("context", contextJson);
			send("heartbeat", json);
		} catch (JSONException e) {
			Logger.logError(this, "reportHeartbeatEvent Error:" + e.getMessage());
			e.printStackTrace();
		}
	}

	public void reportEvent(String eventName, String message) {
		if (initialized) {
			JSONObject json = new JSONObject();
			JSONObject contextJson = new JSONObject();
			try {
				json.put("appid", appKey);
				json.put("who", accountId);
				// Joins the name and message with '|', e.g. "pay" and "done" give "pay|done"; both
				// are also repeated in the context object.
				json.put("what", eventName + "|" + message);
				contextJson.put("deviceid", deviceId);
				contextJson.put("channelid", channelId);
				contextJson.put("EventName", eventName);
				contextJson.put("Message", message);
				json.put("context", contextJson);

				send("event", json);
			} catch (JSONException e) {
				Logger.logError(this, "ReportEvent Error:" + e.getMessage());
				e.printStackTrace();
			}
		} else {
			Logger.logError(this, "统计未初始化");
		}
	}

	public void reportAdEvent(AdConfig.AdPlatform mediaName,
			AdConfig.AdFormat meidaFormats, String message) {
		if (initialized) {
			JSONObject json = new JSONObject();
			JSONObject contextJson = new JSONObject();
			try {
				json.put("appid", appKey);
				json.put("who", accountId);
				// A three-part value, platform|format|message, built from the enum names; the
				// context object repeats each part under its own key.
				json.put("what", mediaName.toString() + "|"
						+ meidaFormats.toString() + "|" + message);
				contextJson.put("deviceid", deviceId);
				contextJson.put("channelid", channelId);
				contextJson.put("MediaName", mediaName.toString());
				contextJson.put("MeidaFormat", meidaFormats.toString());
				contextJson.put("Message", message);
				json.put("context", contextJson);

				send("event", json);
			} catch (JSONException e) {
				Logger.logError(this, "ReportAdEvent Error:" + e.getMessage());
				e.printStackTrace();
			}
		} else {
			Logger.logError(this, "统计未初始化");
		}
	}

	/**
	 * Shared by every report; the event name picks the path, e.g. "install" gives
	 * ".../rest/install", which then passes through HttpUtil.serverUrl.
	 */
	private void send(String event, JSONObject json) {
		Logger.log(this, "event: " + event + ",json:" + json.toString());

		RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());

		Request request = new Request.Builder()
				.addHeader("content-type", "application/json;charset:utf-8")
				.url(HttpUtil.serverUrl("http://log.reyun.com/receive/rest/" + event))
				.post(body).build();

		HttpUtil.enqueueRequest(request, new Callback() {

			@Override
			public void onResponse(final Response response) throws IOException {
				// The body is closed before the status check, so neither branch reads it; a
				// non-success status is logged and then thrown as an IOException.
				response.body().close();
				if (!response.isSuccessful()) {
					Logger.log(this, "发送失败：" + response);
					throw new IOException("Unexpected code " + response);
				} else {
					Logger.log(this, "发送成功：" + response);
				}
			}

			@Override
			public void onFailure(Request request, IOException e) {
				Logger.log(this, "数据发送错误：" + request + "，异常：" + e.getMessage());
			}
		});
	}
}
