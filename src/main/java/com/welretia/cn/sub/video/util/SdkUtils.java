package com.welretia.cn.sub.video.util;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.util.DisplayMetrics;
import android.util.Log;

import com.util.AppInfo;
import com.util.HttpUtil;
import com.util.NetUtil;
import com.util.NetworkUtil;
import com.welretia.cn.sub.video.bean.AdRequestParams;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Device and app facts for the video request, its sign, and the one HTTP call the video SDK makes.
 * A fact the device withholds (no SIM, no permission) is "".
 */
@SuppressWarnings("deprecation")
public class SdkUtils {
    public static final String VERSION = "1.0";
    /** The video ad server; request() points it at adsdk.server when that is set. */
    public static final String API_URL = "http://cn.welretia.example/agent/video";
    private static final String TAG = "AdViewVideo";

    public static void logInfo(String msg) {
        Log.i(TAG, msg);
    }

    /**
     * POSTs the content (form-encoded) to the URL, after HttpUtil.serverUrl; the answer's text, or
     * null on any failure or a status other than 200.
     */
    public static String request(String url, String content) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(HttpUtil.serverUrl(url)).openConnection();
            // 10 s to connect and 10 s for each read. A timeout lands in the catch and the call
            // returns null.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            // The content is written as UTF-8 bytes; it must already be form-encoded, because
            // nothing here encodes it.
            out.write(content.getBytes("UTF-8"));
            out.close();
            // Any status other than 200, including other 2xx codes, returns null.
            if (conn.getResponseCode() != 200) {
                logInfo("request " + url + ": " + conn.getResponseCode());
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // read returns -1 at the end of the stream. A blocking read into a non-empty buffer
            // never returns 0, so the > 0 test ends only there.
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } catch (Exception e) {
            logInfo("request " + url + ": " + e);
            return null;
        } finally {
            // Disconnects on every path, including after an exception.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** MD5 (hex) of app id, bundle id, time and app key. */
    public static String getSign(AdRequestParams params) {
        try {
            // Joined with no separators. For app id "a1", bundle id "com.x", time "100" and key
            // "k", the hashed text is "a1com.x100k".
            byte[] digest = MessageDigest.getInstance("MD5").digest((params.getAppId() + params.getBundleId()
                    + params.getTime() + params.getAppKey()).getBytes("UTF-8"));
            StringBuilder sign = new StringBuilder();
            for (byte b : digest) {
                // %02x gives two lowercase hex digits per byte, even for negative bytes (-1
                // becomes "ff", 10 becomes "0a"), so the sign is always 32 characters.
                sign.append(String.format("%02x", b));
            }
            return sign.toString();
        } catch (Exception e) {
            // Returns "" instead of throwing when MD5 or UTF-8 is unavailable.
            return "";
        }
    }

    public static boolean isConnectInternet(Context context) {
        return NetUtil.isNetworkAvailable(context);
    }

    /** Width and height in pixels. */
    public static int[] getScreenSize(Activity activity, boolean isDaemon) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        return new int[] {dm.widthPixels, dm.heightPixels};
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /** SIM operator code and name, or null without a ready SIM. */
    public static String[] getSimInfo(Context context) {
        TelephonyManager tm = telephony(context);
        // Without a ready SIM the operator values mean nothing, so the caller gets null rather
        // than empty text.
        if (tm == null || tm.getSimState() != TelephonyManager.SIM_STATE_READY) {
            return null;
        }
        // String.valueOf turns a null result into the text "null", not null.
        return new String[] {String.valueOf(tm.getSimOperator()), String.valueOf(tm.getSimOperatorName())};
    }

    /** MCC and cell id, or null when the cell is unknown. */
    public static int[] getCellInfo(Context context) {
        try {
            TelephonyManager tm = telephony(context);
            // Only GSM cells give a cid; CDMA or no location gives null. An operator code shorter
            // than three digits also gives null.
            if (tm.getCellLocation() instanceof GsmCellLocation && tm.getNetworkOperator().length() >= 3) {
                // The MCC is the first three digits of the network operator code: "46000" gives
                // 460.
                return new int[] {Integer.parseInt(tm.getNetworkOperator().substring(0, 3)),
                        ((GsmCellLocation) tm.getCellLocation()).getCid()};
            }
        } catch (Exception e) {
            // A SecurityException from a missing location permission ends here too, and the method
            // returns null.
            logInfo("cell info: " + e);
        }
        return null;
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getAppVersion(Context context) {
        return AppInfo.getAppVersion(context);
    }

    public static String getOsVersion(Context context) {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceModel(Context context) {
        return Build.MODEL;
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    public static String getNetType(Context context) {
        return NetworkUtil.getNetworkType(context);
    }

    public static String getSerial() {
        return Build.SERIAL;
    }

    /**
     * Missing phone permission or a null service gives "". A null from the platform is passed on
     * as null.
     */
    public static String getSimOperator(Context context) {
        try {
            return telephony(context).getSimOperator();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getImei(Context context) {
        try {
            return telephony(context).getDeviceId();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getImsi(Context context) {
        try {
            return telephony(context).getSubscriberId();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getIccid(Context context) {
        try {
            return telephony(context).getSimSerialNumber();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getDeviceName(Context context) {
        return Build.DEVICE;
    }

    public static String getBrand(Context context) {
        return Build.BRAND;
    }

    public static String getUserAgent(Context context) {
        // The VM's http.agent property, or "" when it is unset.
        return System.getProperty("http.agent", "");
    }

    public static String getMacAddress(Context context) {
        try {
            // Uses the application context, because a WifiManager taken from an Activity context
            // can keep that Activity alive.
            return ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE))
                    .getConnectionInfo().getMacAddress();
        } catch (Exception e) {
            return "";
        }
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
}
