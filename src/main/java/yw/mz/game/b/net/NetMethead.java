package yw.mz.game.b.net;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.util.HttpUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import yw.mz.game.b.Init;
import yw.mz.game.b.db.DBTool;
import yw.mz.game.b.log.Debug;
import yw.mz.game.b.net.downfile.DownVideo;
import yw.mz.game.b.net.jsons.JsonImpl;
import yw.mz.game.b.net.jsons.bean.MZBeanData;
import yw.mz.game.b.sdk.InitGame;
import yw.mz.game.b.util.DataTools;
import yw.mz.game.b.util.LogCommitUtiles;
import yw.mz.game.b.util.PubBean;
import yw.mz.game.b.util.constant;

/**
 * The SDK's client of its server: each call posts its body to the server and hands the answer to
 * JsonImpl on the main thread.
 */
public class NetMethead {
    private static final String TAG = "NetMethead   ";
    private static final String NEW_OR_ACTIVE = "QUNUSU9OX1NUQVRVUw==";
    private static final String AD = "JUHEXIAFA_MZXIAFA";
    private static NetMethead netMethead;
    private Activity mContext;
    private JsonImpl jsonImpl;
    private DataTools dataTools;
    private Handler handler = new Handler(Looper.getMainLooper());

    private NetMethead(Activity context) {
        mContext = context;
        jsonImpl = JsonImpl.getInstance(context);
        dataTools = DataTools.getInstance(context);
    }

    /**
     * Only the first call's activity is kept. Later calls get that same instance, whatever context
     * they pass.
     */
    public static NetMethead getInstance(Activity context) {
        if (netMethead == null) {
            netMethead = new NetMethead(context);
        }
        return netMethead;
    }

    /**
     * 新增或者活跃
     */
    public void newlyAddedActive(final String reqType) {
        HashMap<String, Object> businiss = new HashMap<String, Object>();
        businiss.put(constant.getDecode("cmVxVHlwZQ=="), reqType);
        // On success the current time is stored through dataTools. On failure the same request is
        // sent again until PubBean's isMoreThanThresnewAdd(false) returns true.
        post(NEW_OR_ACTIVE, businiss, 0, 0, new Init.IPlayBack() {
            @Override
            public void Suc() {
                PubBean.getInstance().isMoreThanThresnewAdd(true);
                dataTools.setLong(constant.getDecode(""), System.currentTimeMillis());
            }

            @Override
            public void Fail(String msg) {
                if (!PubBean.getInstance().isMoreThanThresnewAdd(false)) {
                    newlyAddedActive(reqType);
                }
            }
        });
    }

    /**
     * 聚合广告下发：取numId的广告，再预加载存下的那个广告
     */
    public void AllAdRequest(final int numId, final int type, final Init.IPlayBack back) {
        HashMap<String, Object> businiss = new HashMap<String, Object>();
        businiss.put(constant.getDecode("c3R5bGU="), type);
        businiss.put(constant.getDecode(""), numId);
        // type and numId go along so JsonImpl can store the answer under them, before preloading
        // reads it back.
        post(AD, businiss, type, numId, new Init.IPlayBack() {
            @Override
            public void Suc() {
                // preloading reads the settings that jsonGetData has just stored. post stores them
                // before it calls Suc, so that order must stay.
                preloading(type, back);
            }

            @Override
            public void Fail(String msg) {
                back.Fail(msg);
            }
        });
    }

    public void logCommit(final HashMap<String, Object> map) {
        post(constant.getDecode(""), map, 0, 0, new Init.IPlayBack() {
            @Override
            public void Suc() {
                PubBean.getInstance().isMoreThanThresLogCommi(true);
            }

            @Override
            public void Fail(String msg) {
                // On failure the whole map is sent again, until PubBean's
                // isMoreThanThresLogCommi(false) returns true.
                if (!PubBean.getInstance().isMoreThanThresLogCommi(false)) {
                    logCommit(map);
                }
            }
        });
    }

    /**
     * 上传使用时长
     */
    public void TimeCommit(String time) {
        HashMap<String, Object> businiss = new HashMap<String, Object>();
        businiss.put(constant.getDecode("Y3VycmVudFRpbWVz"), time);
        // A failure is only logged here; the time is not sent again.
        post(constant.getDecode(""), businiss, 0, 0, new Init.IPlayBack() {
            @Override
            public void Suc() {
                Debug.mPrintLog(TAG + "时长上传成功");
            }

            @Override
            public void Fail(String msg) {
                Debug.mPrintLog(TAG + "时长上传失败 msg=" + msg);
            }
        });
    }

    private void preloading(int type, Init.IPlayBack back) {
        // The stored keys get a suffix per type. For example, Init.QP reads "numid_QP" and
        // Init.BANNER reads "numid_BANNER", while other types read plain "numid".
        String add = type == Init.QP ? "_QP" : type == Init.BANNER ? "_BANNER" : "";
        int numid = dataTools.getInt("numid" + add, constant.numId_NO);
        String appkey = dataTools.getString("appkey" + add, "");
        String unitID = dataTools.getString("unitID" + add, "");
        Debug.mPrintLog(TAG + "预加载 type=" + type + "  numid=" + numid);
        // Only numId_MZ ads come from the local database. Any other numid goes to InitGame with
        // the stored appkey and unitID.
        if (numid == constant.numId_MZ) {
            MZBeanData beanData = DBTool.getInstance(mContext).getDateToBean(type);
            // With no stored row for the type, the preload fails with Init.NoData.
            if (beanData == null) {
                back.Fail(Init.NoData);
            } else if (type == Init.VIDEO) {
                downVideo(beanData, back);
            } else {
                back.Suc();
            }
        } else if (type == Init.QP) {
            InitGame.getInstance(mContext).preloadingQP(back, appkey, unitID, numid);
        } else {
            // Every type other than QP, BANNER included, goes to preloadingVidos.
            InitGame.getInstance(mContext).preloadingVidos(back, appkey, unitID, numid);
        }
    }

    private void downVideo(final MZBeanData beanData, final Init.IPlayBack back) {
        DownVideo.getInstance(mContext).downVideos(HttpUtil.serverUrl(beanData.getVdUrl()), new DownVideo.IBanck() {
            @Override
            public void backOK() {
                // The path comes from the shared MZBeanData instance's movie_files. The row is
                // then marked stateNoPlay.
                DBTool.getInstance(mContext).updateFilePath(MZBeanData.getInstance().getMovie_files(), beanData.getId());
                DBTool.getInstance(mContext).updateState(beanData.getId(), DBTool.stateNoPlay);
                LogCommitUtiles.ommitLogYJZSuc(beanData);
                back.Suc();
            }

            @Override
            public void backFail() {
                LogCommitUtiles.commitYJZFile(beanData);
                // A failed download reports Init.DownLoadVideoFail and leaves the row's state
                // unchanged.
                back.Fail(Init.DownLoadVideoFail);
            }
        });
    }

    /**
     * Posts the body that JsonImpl makes for the type; a good answer is stored through JsonImpl
     * before back.Suc, a bad one gives back.Fail its message (StateIsFalse when none came).
     */
    private void post(final String type, HashMap<String, Object> businiss, final int style, final int numid,
                      final Init.IPlayBack back) {
        // The body is built on the calling thread, before the worker thread starts.
        final String body = jsonImpl.ObjectToJson(businiss, type);
        // Each post starts its own thread, and nothing limits how many run at once.
        new Thread() {
            @Override
            public void run() {
                final String answer = request(HttpUtil.serverUrl(constant.GgXf), body);
                // The answer is handled on the main thread, so back's methods may touch the UI.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null answer means the request threw. jsonGetMSG is called only when an
                        // answer actually arrived.
                        if (answer != null && jsonImpl.jsonGetState(answer)) {
                            jsonImpl.jsonGetData(answer, type, style, numid);
                            back.Suc();
                        } else {
                            String msg = answer == null ? Init.StateIsFalse : jsonImpl.jsonGetMSG(answer);
                            Debug.mPrintLog(TAG + "请求失败 msg=" + msg);
                            back.Fail(msg);
                        }
                    }
                });
            }
        }.start();
    }

    private String request(String url, String body) {
        try {
            HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
            // Only the connect timeout is set. Reading the answer has no timeout.
            con.setConnectTimeout(30000);
            con.setRequestMethod("POST");
            con.setDoOutput(true);
            con.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = con.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            // getInputStream throws for HTTP status 400 and above, so such an answer yields null,
            // the same as a network failure.
            InputStream in = con.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int len;
            while ((len = in.read(b)) != -1) {
                bos.write(b, 0, len);
            }
            in.close();
            return bos.toString("UTF-8");
        } catch (Exception e) {
            Debug.mPrintLog(TAG + "请求异常 " + e.toString());
            return null;
        }
    }
}
