package yw.mz.game.b.net.baseinfo;

import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

import yw.mz.game.b.log.Debug;
import yw.mz.game.b.util.DataTools;
import yw.mz.game.b.util.constant;

/**
 * The device's and app's basic information that goes with each request.
 */
public class BasicInforTools {
    private static BasicInforTools tools;
    private Context mContext;
    private String packageName;
    private String versionName;

    private BasicInforTools(Context context) {
        mContext = context;
    }

    /**
     * The first context wins; later calls ignore the context they pass.
     */
    public static BasicInforTools getInstance(Context context) {
        if (tools == null) {
            tools = new BasicInforTools(context);
        }
        return tools;
    }

    /**
     * This must run before baseStringToJson. Otherwise packageName and versionName are null, and
     * JSONObject.put leaves those keys out.
     */
    public void initData() {
        packageName = mContext.getPackageName();
        try {
            versionName = mContext.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (Exception e) {
            // If the version lookup fails, an empty versionName is sent instead of an error.
            versionName = "";
        }
    }

    public JSONObject baseStringToJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(constant.getDecode(""), DataTools.getInstance(mContext).getString(constant.getDecode(""), ""));
            json.put("packageName", packageName);
            json.put("versionName", versionName);
            json.put("model", Build.MODEL);
            json.put("osVersion", Build.VERSION.RELEASE);
        } catch (JSONException e) {
            Debug.mPrintLog("BasicInforTools   " + e.toString());
        }
        return json;
    }
}
