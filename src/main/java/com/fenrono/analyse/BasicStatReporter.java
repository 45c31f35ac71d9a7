/*
 * Posts custom events as JSON to the stats endpoint through HttpUtil's asynchronous queue. init
 * must come first: it caches the device and account ids and derives the channel id from the
 * publisher id. reportEvent builds and sends a payload only once the static flag is set. The app
 * id sent is the key held in StatConstants.AppKeyHolder when that is non-null, and the placeholder
 * field otherwise.
 */
package com.fenrono.analyse;

import android.content.Context;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.fenrono.Manager;
import com.util.DeviceInfo;
import com.util.HttpUtil;
import com.util.Logger;
import com.util.SystemUtil;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class BasicStatReporter {
	/**
	 * The key in the field is used until the config's ReYun key, which StatManager gets through
	 * init, is known.
	 */
	private String appKey = "YOUR_REYUN_APP_KEY";
	private String deviceId = null;
	private String channelId = null;
	private String accountId = null;
	private String channelConfig = null;
	private Context context;

	/**
	 * Static, so it is shared by all instances, while the cached ids live on the instance that
	 * getInstance returns.
	 */
	private static boolean initialized = false;
	private static volatile BasicStatReporter instance = null;

	public static synchronized BasicStatReporter getInstance() {
		if (null == instance) {
			instance = new BasicStatReporter();
		}
		return instance;
	}

	public void init(Context activity) {
		Logger.log(this, "统计开始初始化");

		context = activity;
		initialized = true;

		deviceId = DeviceInfo.getUniqueId(context);
		channelConfig = Manager.config.publisherId;
		accountId = SystemUtil.getDeviceId(context);

		// Keeps the text after the last '-', e.g. "x-7" gives "7"; with no '-' the whole id is
		// used, since split returns at least one element.
		String[] keyArr = channelConfig.split("-");
		if (keyArr.length > 0) {
			channelId = keyArr[keyArr.length - 1];
		}
	}

	public void reportEvent(String eventName, String message) {
		if (initialized) {
			JSONObject json = new JSONObject();
			JSONObject contextJson = new JSONObject();
			try {
				// Read on every call, so a key stored in the holder after init is still picked up.
				json.put("appid", StatConstants.AppKeyHolder.appKey != null ? StatConstants.AppKeyHolder.appKey : appKey);
				json.put("who", accountId);
				// "what" joins the name and message with '|', e.g. "login" and "ok" give
				// "login|ok"; both values are also sent separately inside the context object.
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
