/*
 * Fetches one video ad when run is called. It fills an AdRequestParams with app and device
 * details, and refuses the request when there is no network or when the previous attempt was 3000
 * ms ago or less. Otherwise it sends a form body to SdkUtils.API_URL and parses the JSON reply in
 * stages: isSuccess, then parseResponse for the ad array text, then parseAdList, which builds one
 * AdsBean per element and uses parseJsonMap to fill its event URLs. Only the first ad is kept and
 * is sent as message 1; every failure is sent as message 2 with a text under "msg". Both go
 * through the AdMessageHandler built in the constructor.
 */
package com.welretia.cn.sub.video;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.welretia.cn.sub.common.event.EventSender;
import com.welretia.cn.sub.common.prefs.PrefsUtil;
import com.welretia.cn.sub.video.bean.AdRequestParams;
import com.welretia.cn.sub.video.bean.AdResponse;
import com.welretia.cn.sub.video.bean.AdsBean;
import com.welretia.cn.sub.video.util.SdkUtils;

import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class VideoRequestTask implements Runnable {
    private Context context = null;
    private String appId = null;
    private String appKey = null;
    private int adType;
    /**
     * Created in the constructor through Handler's no-argument constructor, so the constructing
     * thread must have a Looper, and listener callbacks run on that Looper's thread.
     */
    private AdMessageHandler handler = null;

    public VideoRequestTask(Context context, String appId, String appKey,VideoAdListener listener,int adType) {
        this.appId = appId;
        this.appKey = appKey;
        this.context = context;
        this.adType = adType;
        this.handler = new AdMessageHandler(listener);
    }

    /**
     * An object maps each non-empty key to its array of strings and goes to the event map; a bare
     * array is stored under the key "0" and goes to the event list. Every element must be a
     * string; a field that is not so formed is left out, and the ad is kept.
     */
    private static AdsBean parseJsonMap(Object obj, AdsBean item) {
        // Each call builds its own map: the es object goes through setEventMap and the ec array
        // goes through setEventList.
        HashMap<String, String[]> map = new HashMap<String, String[]>();
        // A null obj, which optJSONObject and optJSONArray return for a missing or wrongly typed
        // field, leaves the bean unchanged.
        if (obj != null) {
            try {
                if (obj instanceof JSONObject) {
                    Iterator<String> keys = ((JSONObject) obj).keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        if (key != null && key.length() > 0) {
                            @SuppressWarnings("deprecation")
                            JSONArray objArr = (JSONArray) ((JSONObject) obj).opt(key);
                            String[] arr = new String[objArr.length()];
                            for (int i = 0; i < objArr.length(); i++) {
                                arr[i] = ((String) objArr.get(i));
                            }
                            map.put(key, arr);
                            // The map is set after each put, so keys read before one that throws
                            // stay on the bean; the catch below ends the loop but still returns
                            // the item.
                            item.setEventMap(map);
                        }
                    }
                } else if (obj instanceof JSONArray) {
                    String[] arr = new String[((JSONArray) obj).length()];
                    for (int i = 0; i < ((JSONArray) obj).length(); i++) {
                        arr[i] = ((String) ((JSONArray) obj).get(i));
                    }
                    // Example: "ec": ["a","b"] gives the event list {"0": ["a","b"]}.
                    map.put(String.valueOf(0), arr);
                    item.setEventList(map);
                } else {
                    SdkUtils.logInfo("Format error");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return item;
    }

    private static AdResponse parseResponse(String json) {
        // 检查result，输出ad json信息
        AdResponse response = new AdResponse();
        try {
            JSONObject object = new JSONObject(json);
            // A missing or non-numeric res counts as 0, so only an explicit 1 is a success; a
            // JSONException returns the response with its defaults.
            int result = object.optInt("res", 0);
            if (result == 1) {
                response.setResult(result);
                response.setAdCount(object.optInt("ac", 0));
                // optString returns a non-string value as its JSON text, so an ad array embedded
                // in the reply arrives here as text for parseAdList to parse again; a missing ad
                // gives null.
                response.setAdsJson(object.optString("ad", null));
            } else {
                response.setResult(result);
                response.setMsg(object.optString("mg", null));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    @SuppressWarnings({"static-access"})
    private ArrayList parseAdList(String json) {
        ArrayList listAds = null;
        if (json != null) {
            listAds = new ArrayList();
            try {
                JSONArray jsonArray = new JSONArray(json);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    AdsBean adsBean = new AdsBean();
                    adsBean.setAdId(object.optString("adi", null));
                    adsBean.setAdType(object.optInt("at", 0));
                    adsBean.setExtraInfo(object.optString("xs", null));
                    adsBean.setAppId(appId);
                    adsBean.setDownloadAppName(object.optString("dan", null));
                    adsBean.setDownloadAppIcon(object.optString("dai", null));
                    adsBean.setDownloadPackageName(object.optString("dpn", null));
                    adsBean.setAdStyle(object.optInt("das", 0));
                    adsBean.setAdLink(object.optString("al", null));
                    adsBean.setOrientation(object.optInt("ro", 1));
                    JSONArray videoArr = object.optJSONArray("vs");
                    if (videoArr != null && videoArr.length() > 0) {
                        String[] videos = new String[videoArr.length()];
                        for (int j = 0; j < videoArr.length(); j++) {
                            videos[j] = videoArr.getString(j);
                        }
                        adsBean.setVideoUrls(videos);
                    }
                    if (object.has("as")) {
                        String sizeText = object.optString("as", null);
                        // The first number is the height and the second is the width: "480x320"
                        // gives width 320 and height 480. Only a lowercase x matches, and text
                        // that fails the pattern leaves the size unset.
                        if (sizeText.matches("(\\d)+x(\\d)+")) {
                            // Integer.valueOf can still throw after the pattern matched if a
                            // number overflows int, e.g. "99999999999x50"; the size then falls
                            // back to 320 by 50.
                            try {
                                adsBean.setWidth(Integer.valueOf( sizeText.split("x")[1]));
                                adsBean.setHeight(Integer.valueOf(sizeText.split("x")[0]));
                            } catch (Exception e) {
                                // 320 * 50
                                adsBean.setWidth(320);
                                adsBean.setHeight(50);
                            }
                        }
                    }
                    JSONArray ecArr = object.optJSONArray("ec");
                    JSONObject esJson = object.optJSONObject("es");
                    adsBean = parseJsonMap(esJson, adsBean);
                    adsBean = parseJsonMap(ecArr, adsBean);
                    listAds.add(adsBean);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return listAds;
    }

    // 检查获取的广告是否成功
    private static boolean isSuccess(String json) {
        // The initial true is always overwritten: res must equal 1, and unparsable text counts as
        // a failure.
        boolean result = true;
        // 检查result，输出ad json信息
        try {
            JSONObject object = new JSONObject(json);
            int res = object.optInt("res", 0);
            result = (res == 1);
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    @SuppressWarnings("deprecation")
    @Override
    public final void run() {
        // One bundle serves every exit. Each early return fills it just before sending, while the
        // catch sends it as is, possibly with no msg.
        Bundle bundle = new Bundle();
        try {
            Context ctx = context;
            // getScreenSize below receives ctx cast to Activity, so a Context that is not an
            // Activity throws ClassCastException and run ends in the catch with message 2.
            boolean isDaemon = true;
            // 广告请求数据封装
            AdRequestParams params = new AdRequestParams();
            // 屏幕尺寸
            int[] screenSize = SdkUtils.getScreenSize((Activity) ctx, isDaemon);
            // Seconds since the epoch, stored as timeStr; the interval check below works in
            // milliseconds instead.
            long time = System.currentTimeMillis() / 1000;
            String[] operator = SdkUtils.getSimInfo(ctx);
            // 广告请求包名
            params.setPackageName(ctx.getPackageName());
            // APP名称
            params.setAppName(SdkUtils.getAppName(ctx));
            // SDK版本
            params.setVersionCode(SdkUtils.VERSION);
            // APP版本
            params.setAppVersion(SdkUtils.getAppVersion(ctx));
            // APP Id
            params.setAppId(appId);
            // APP key
            params.setAppKey(appKey);
            params.setPlatform(0);
            params.setOsType(5);
            // 广告类型
            params.setAdType(adType);
            // 广告尺寸取屏幕的宽高
            params.setAdSize(screenSize[0] + "X" + screenSize[1]);
            // 操作系统
            params.setSystemType(1);
            // 操作系统版本号
            params.setOsVersion(SdkUtils.getOsVersion(ctx));
            // 型号
            params.setDeviceModel(SdkUtils.getDeviceModel(ctx));
            // AndroidIdFlag
            params.setAndroidIdFlag(1);
            String operatorName;
            // Operator
            if (operator != null) {
                // Only the second element of the SIM info is used, as the operator name
                // URL-encoded in UTF-8; without SIM info both operator fields are blanked.
                operatorName = URLEncoder.encode(operator[1], Charset.forName(
                                "UTF-8")
                        .name());
                params.setOperatorName(operatorName);
            } else {
                params.setOperator("");
                params.setOperatorName("");
            }
            int[] info = SdkUtils.getCellInfo(ctx);
            // Index 0 becomes mcc and index 1 becomes cid; when info is null both stay unset.
            if (info != null) {
                params.setMcc("" + info[0]);
                params.setCid("" + info[1]);
            }
            // Language
            params.setLanguage(SdkUtils.getLanguage());
            params.setTimeZone(SdkUtils.getTimeZone());
            // SimOperator
            params.setSimOperator(SdkUtils.getSimOperator(ctx));
            // NetType
            params.setNetType(SdkUtils.getNetType(ctx));
            // Serial
            params.setSerial(SdkUtils.getSerial());
            // Same width and height as adSize above, but joined with a lowercase x where adSize
            // uses X.
            params.setScreenSize(screenSize[0] + "x" + screenSize[1]);
            // Imei
            params.setImei(SdkUtils.getImei(ctx));
            // Imsi
            params.setImsi(SdkUtils.getImsi(ctx));
            // Iccid
            params.setIccid(SdkUtils.getIccid(ctx));
            // Device name
            params.setDeviceName(SdkUtils.getDeviceName(ctx));
            params.setBrand(SdkUtils.getBrand(ctx));
            params.setUserAgent(SdkUtils.getUserAgent(ctx));
            params.setTimeStr(String.valueOf(time));
            params.setMacAddress(SdkUtils.getMacAddress(ctx));
            params.setDensity(SdkUtils.getDensity(ctx));
            // Called after every other field is set, so getSign receives params with all fields
            // filled.
            params.setPosId(SdkUtils.getSign(params));

            // Http 请求
            if (!SdkUtils.isConnectInternet(context)) {
                bundle.putString("msg", "请检查网络是否流畅");
                EventSender.send(handler, 2, bundle);
                return;
            }

            SharedPreferences prefs = context.getSharedPreferences("video_req", Context.MODE_PRIVATE);
            long req_time = 0L;
            if (prefs != null) {
                req_time = prefs.getLong("req_time",
                        req_time);
                long time_in = System.currentTimeMillis() - req_time;
                // A request within 3000 ms of the last request's time (stored under "req_time"
                // below) is refused; with nothing stored, the default 0 lets it through.
                if (time_in <= 3000) {
                    // Because the finally records a new time even on this refusal, retries made
                    // less than 3000 ms apart keep being refused until one waits longer.
                    bundle.putString("msg", "请求间隔过短");
                    EventSender.send(handler, 2, bundle);
                    return;
                }
            }

            String url = SdkUtils.API_URL;
            // The body joins key=value pairs with &, with no encoding applied here; posId carries
            // the getSign value, at carries the ad type, and ac carries SdkUtils.VERSION.
            String content = "bi=" + params.getBundleId() + "&an="
                    + params.getAppName() + "&aid=" + params.getAppId()
                    + "&posId=" + params.getPosId() + "&sv="
                    + params.getOsVersion() + "&av=" + params.getAppVersion()
                    + "&sy=" + params.getSystemType() + "&st="
                    + params.getOsType() + "&as=" + params.getAdSize() + "&ac="
                    + params.getVersionCode() + "&at=" + params.getAdType()
                    + "&se=" + params.getSessionId() + "&ti="
                    + params.getTime() + "&ud=" + params.getUuid() + "&to="
                    + params.getToken() + "&re=" + params.getReferrer()
                    + "&ro=" + params.getOrientation() + "&dt="
                    + params.getDeviceType() + "&db=" + params.getPlatform()
                    + "&lat=" + params.getLatitude() + "&lon="
                    + params.getLongitude() + "&nt=" + params.getNetType()
                    + "&du=" + params.getDuration() + "&gd="
                    + params.getGender() + "&ua=" + params.getUa() + "&pks="
                    + params.getPkgSignature() + "&andid="
                    + params.getAndroidId() + "&deny=" + params.getDeny();
            String result = SdkUtils.request(url, content);
            if (result == null) {
                bundle.putString("msg", "GET_AD_ERROR");
                EventSender.send(handler, 2, bundle);
                return;
            }
            // 检查获得的广告是否成功
            if (!isSuccess(result)) {
                // The server's mg text replaces the reply when present; otherwise, including when
                // the reply is not JSON at all, the raw reply text becomes the error message.
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.has("mg")) {
                        result = object.optString("mg");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                bundle.putString("msg", result);
                EventSender.send(handler, 2, bundle);
                return;
            }
            // 检查result，输出ad json信息
            AdResponse response = parseResponse(result);
            // 检查是否获取到广告，无广的话直接短路，无需处理
            // 获取广告列表
            List<AdsBean> adList = parseAdList(response.getAdsJson());
            // A missing ad field gives null json and so a null list; both null and empty are
            // reported as NO_FILL.
            if (adList == null || adList.isEmpty()) {
                bundle.putString("msg", "NO_FILL");
                EventSender.send(handler, 2, bundle);
                return;
            }

            // 是否有视频
            AdsBean ad = adList.get(0);
            // Only the first ad is used. Style 7 is delivered without checking its video URL; any
            // other style needs a non-empty getVideoUrl or fails as GET_AD_FAILED.
            if (ad.getAdStyle() != 7) {
                if (ad.getVideoUrl() == null || ad.getVideoUrl().length() <= 0) {
                    bundle.putString("msg", "GET_AD_FAILED");
                    EventSender.send(handler, 2, bundle);
                    return;
                }
            }
            // 获取到广告列表，通知请求返回
            bundle.putSerializable("adsBean", ad);
            // The bean travels in the bundle as a Serializable under adsBean, the key
            // AdMessageHandler reads for message 1.
            EventSender.send(handler, 1, bundle);
        } catch (Exception e) {
            e.printStackTrace();
            // The bundle may hold no msg here, so AdMessageHandler substitutes its fallback text.
            EventSender.send(handler, 2, bundle);
        } finally {
            // 记录请求时间
            PrefsUtil.save(context, "video_req",
                    "req_time", System.currentTimeMillis());
        }
    }

}
