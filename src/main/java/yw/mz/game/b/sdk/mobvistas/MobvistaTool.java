/*
 * Saves the MobVista app key and unit id from a config JSON into persistent storage, then starts
 * video preloading from the stored values. setJson stores only fields of an entry whose numId
 * equals constant.numId_Mobvista, but calls requestMobvista for any entry with a numId.
 * requestMobvista calls InitMobvista.init once per process when both values are present, and
 * otherwise asks NetMethead.AllAdRequest for them.
 */
package yw.mz.game.b.sdk.mobvistas;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

import yw.mz.game.b.Init;
import yw.mz.game.b.log.Debug;
import yw.mz.game.b.net.NetMethead;
import yw.mz.game.b.util.DataTools;
import yw.mz.game.b.util.constant;

public class MobvistaTool {
    public static String TAG = "MobvistaTool   ";

    public static void setJson(JSONObject mydata, Activity mContext) throws JSONException {
        if (!mydata.isNull("numId")) {
            if (mydata.getInt("numId") == constant.numId_Mobvista) {
                if (!mydata.isNull("appkey")) {
                    if (!"".equals(mydata.getString("appkey")) && mydata.getString("appkey") != null) {
                        DataTools.getInstance(mContext).setString("appkeyMobvista", mydata.getString("appkey").trim());
                    }
                }
                if (!mydata.isNull("unitID")) {
                    if (!"".equals(mydata.getString("unitID")) && mydata.getString("unitID") != null) {
                        DataTools.getInstance(mContext).setString("unitIDMobvista", mydata.getString("unitID").trim());
                    }
                }
            }
            // Runs even when numId does not match, so it reuses whatever ids earlier calls stored.
            requestMobvista(mContext);
        }
        //↑为第三方全屏数据进行单独存储
    }

    /**
     * Static and set before init runs, so later calls with new ids never re-initialise, even after
     * a failed preload.
     */
    private static boolean nsFirst;

    public static void requestMobvista(Activity mContext) {
        String key, unityID;
        key = DataTools.getInstance(mContext).getString("appkeyMobvista", "");
        unityID = DataTools.getInstance(mContext).getString("unitIDMobvista", "");
        // The stored key becomes init's appId and the stored unit string becomes its packed
        // camp_id.
        if (!"".equals(key) && key != null && !"".equals(unityID) && unityID != null) {
            if (!nsFirst) {
                nsFirst = true;
                InitMobvista.getInstance(mContext).init(new Init.IPlayBack() {
                    @Override
                    public void Suc() {
                        Debug.mPrintLog(TAG + " mobV 预加载成功");
                    }

                    @Override
                    public void Fail(String msg) {
                        Debug.mPrintLog(TAG + " mobV 预加载失败");
                    }
                }, key, unityID);
            }
        } else {
            Debug.mPrintLog(TAG + "没有mobv的id  ");
            // The fallback is not guarded by nsFirst, so each call without both ids repeats the
            // request; its callbacks only log.
            NetMethead.getInstance(mContext).AllAdRequest(constant.numId_Mobvista, Init.VIDEO, new Init.IPlayBack() {
                @Override
                public void Suc() {
                    Debug.mPrintLog(TAG + "预加载成功");
                }

                @Override
                public void Fail(String msg) {
                    Debug.mPrintLog(TAG + "预加载失败msg=" + msg);
                }
            });
        }
    }
}
