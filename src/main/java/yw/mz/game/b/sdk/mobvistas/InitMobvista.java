/*
 * Wraps the MobVista SDK for one reward video and one interstitial, with all state kept in a
 * single process-wide instance. The caller must first get the instance with an Activity. init then
 * splits the packed id string, initialises the SDK once per process through a PubBean flag,
 * creates and loads the reward video handler and polls until it is ready. playBuffers shows the
 * video. yjzqp prepares the interstitial and show displays it. SDK callbacks and poll results
 * become message codes 1 to 8 on the handler, which calls the stored callback for that flow and
 * posts an event map through NetMethead.logCommit.
 */
package yw.mz.game.b.sdk.mobvistas;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.mobvista.msdk.MobVistaSDK;
import com.mobvista.msdk.out.InterstitialListener;
import com.mobvista.msdk.out.MVInterstitialHandler;
import com.mobvista.msdk.out.MVRewardVideoHandler;
import com.mobvista.msdk.out.MobVistaSDKFactory;
import com.mobvista.msdk.out.RewardVideoListener;

import java.util.HashMap;
import java.util.Map;

import yw.mz.game.b.Init;
import yw.mz.game.b.log.Debug;
import yw.mz.game.b.net.NetMethead;
import yw.mz.game.b.util.PubBean;
import yw.mz.game.b.util.ToastShowUtil;
import yw.mz.game.b.util.constant;


public class InitMobvista {
    private static final String TAG = "InitMobvista  ";
    /**
     * Every getInstance call overwrites this, so SDK init, handler creation and event logging use
     * the Activity passed last.
     */
    private static Activity mAct;
    private static MVRewardVideoHandler mMvRewardVideoHandler;
    private static InitMobvista mInitMobvista;
    /**
     * Third segment of a packed id string, passed to show; init and yjzqp both write it, and it
     * keeps its old value when the string has fewer than three segments.
     */
    private String mRewardId;
    private Init.IPlayBack playBack;
    private boolean preloadisSuc;
    private Init.IPlayBack hcBack;
    private static String mAppKey;
    private static String mCamp_id;
    MVInterstitialHandler mInterstitialHandler;
    Init.IPlayBack showBack;
    int numIDS;

    /**
     * Lazily creates the single instance on first call; later calls return the same object but
     * still replace mAct.
     */
    public static InitMobvista getInstance(Activity context) {
        mAct = context;
        if (mInitMobvista == null) {
            mInitMobvista = new InitMobvista();
        }
        return mInitMobvista;
    }

    //第一步  预加载视频
    public void init(final Init.IPlayBack back, String appId, String camp_id) {
        String appKey = "";
        String unitid = "";
        // Example: "K@@@U@@@R" gives appKey K, unitid U and mRewardId R. Without "@@@", appKey and
        // unitid both stay empty.
        if (camp_id.contains("@@@")) {
            String[] camp_ids = camp_id.split("@@@");
            appKey = camp_ids[0];
            if (camp_ids.length >= 2) {
                unitid = camp_ids[1];
            }
            if (camp_ids.length >= 3) {
                mRewardId = camp_ids[2];
            }
        }
        hcBack = back;
        mAppKey = appId;
        mCamp_id = camp_id;

        // The PubBean flag makes this branch, SDK init plus first handler creation, run once per
        // process; the SDK is configured with appId first and the first id segment second.
        if (!PubBean.getInstance().isMobvista()) {
            MobVistaSDK sdk = MobVistaSDKFactory.getMobVistaSDK();
            Map<String, String> map = sdk.getMVConfigurationMap(appId, appKey);
            sdk.init(map, mAct.getApplication());

            mMvRewardVideoHandler = new MVRewardVideoHandler(mAct, unitid);
            mMvRewardVideoHandler.load();
            mMvRewardVideoHandler.setRewardVideoListener(new RewardVideoListener() {
                @Override
                public void onVideoLoadSuccess(String unitId) {
                    Debug.mPrintLog(TAG + "onVideoLoadSuccess=" + unitId);
                }

                @Override
                public void onVideoLoadFail(String errorMsg) {
                    Debug.mPrintLog(TAG + "onVideoLoadFail=" + errorMsg);
                }

                @Override
                public void onShowFail(String errorMsg) {
                    Debug.mPrintLog(TAG + "onShowFail=" + errorMsg);
                }

                @Override
                public void onAdShow() {
                    Debug.mPrintLog(TAG + "onAdShow");
                }

                @Override
                public void onAdClose(boolean isCompleteView, String RewardName, float RewardAmout) {
                    Debug.mPrintLog(TAG + "   reward info :  RewardName:" + RewardName + "   RewardAmout:" + RewardAmout);
                    // A completed view maps to message 3 (play success to playBack), otherwise 4
                    // (play failure).
                    handler.sendEmptyMessage(isCompleteView ? 3 : 4);
                }

                @Override
                public void onVideoAdClicked(String unitId) {
                    Debug.mPrintLog(TAG + "onVideoAdClicked");
                }
            });
            PubBean.getInstance().setMobvista(true);
        } else {
            // The handler is rebuilt and loaded only when one exists and is not ready.
            if (mMvRewardVideoHandler != null && !mMvRewardVideoHandler.isReady()) {
                // The replacement handler uses this call's unit id and gets the same listener
                // wiring as the first one.
                mMvRewardVideoHandler = new MVRewardVideoHandler(mAct, unitid);
                mMvRewardVideoHandler.setRewardVideoListener(new RewardVideoListener() {
                    @Override
                    public void onVideoLoadSuccess(String unitId) {
                        Debug.mPrintLog(TAG + "onVideoLoadSuccess=" + unitId);
                    }

                    @Override
                    public void onVideoLoadFail(String errorMsg) {
                        Debug.mPrintLog(TAG + "onVideoLoadFail=" + errorMsg);
                    }

                    @Override
                    public void onShowFail(String errorMsg) {
                        Debug.mPrintLog(TAG + "onShowFail=" + errorMsg);
                    }

                    @Override
                    public void onAdShow() {
                        Debug.mPrintLog(TAG + "onAdShow");
                    }

                    @Override
                    public void onAdClose(boolean isCompleteView, String RewardName, float RewardAmout) {
                        Debug.mPrintLog(TAG + "   reward info :  RewardName:" + RewardName + "   RewardAmout:" + RewardAmout);
                        handler.sendEmptyMessage(isCompleteView ? 3 : 4);
                    }

                    @Override
                    public void onVideoAdClicked(String unitId) {
                        Debug.mPrintLog(TAG + "onVideoAdClicked");
                    }
                });
                mMvRewardVideoHandler.load();
            }
        }
        // Polling starts on both branches; its outcome reaches hcBack through message 1 (ready) or
        // 2 (gave up).
        isCanPlay();
    }

    //2.判断是否能播放
    private int ci = 0;

    /**
     * The Handler is bound to the calling thread's Looper. The first check runs at once, then
     * every 2000 ms. Trace: ci goes 0 to 9 over ten retries, the eleventh check at about 20 s sees
     * ci 10 and sends message 2.
     */
    private void isCanPlay() {
        final Handler mHandler = new Handler();
        Runnable mRunnable = new Runnable() {
            @Override
            public void run() {
                if (mMvRewardVideoHandler.isReady()) {
                    ToastShowUtil.toastShowS(mAct, TAG + "DianView 有已经缓冲好的视频可以播放");
                    Debug.mPrintLog(TAG + " 有已经缓冲好的视频可以播放");
                    handler.sendEmptyMessage(1);
                    ci = 0;
                } else {
                    Debug.mPrintLog(TAG + " 没有缓冲好视频" + ci);
                    if (ci < 10) {
                        mHandler.postDelayed(this, 2000);
                        ci++;
                    } else {
                        ci = 0;
                        handler.sendEmptyMessage(2);
                    }
                }
            }
        };
        mHandler.post(mRunnable);
    }


    //3.播放
    public void playBuffers(final Init.IPlayBack rewardlist, int hs) {
        Debug.mPrintLog(TAG + "横竖屏=" + hs);
        playBack = rewardlist;
        if (mMvRewardVideoHandler.isReady()) {
            mMvRewardVideoHandler.show(mRewardId);
        } else {
            // Not ready fails the play at once through message 4, without calling the SDK.
            handler.sendEmptyMessage(4);
        }
    }

    //第一步 预加载插屏
    public void yjzqp(final Init.IPlayBack back, String appkey, String unityID, int numID) {
        Debug.mPrintLog(TAG + " appkey=" + appkey + " unityID=" + unityID);
        numIDS = numID;
        String APPID = "";
        String unitid = "";
        if (unityID.contains("@@@")) {
            String[] camp_ids = unityID.split("@@@");
            APPID = camp_ids[0];
            if (camp_ids.length >= 2) {
                unitid = camp_ids[1];
            }
            if (camp_ids.length >= 3) {
                mRewardId = camp_ids[2];
                Debug.mPrintLog(TAG + " mRewardId=" + mRewardId);
            }
        }

        // Uses the same once-per-process guard as init but does not set the flag, so a later init
        // still takes its first branch.
        if (!PubBean.getInstance().isMobvista()) {
            MobVistaSDK sdk = MobVistaSDKFactory.getMobVistaSDK();
            Map<String, String> map = sdk.getMVConfigurationMap(appkey, APPID);
            sdk.init(map, mAct.getApplication());
        }

        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("unit_id", unitid);
        // Each call replaces the previous interstitial handler; its listener captures this call's
        // back and numID.
        mInterstitialHandler = new MVInterstitialHandler(mAct, hashMap);
        mInterstitialHandler.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onInterstitialShowSuccess() {
                handler.sendEmptyMessage(6);
                Debug.mPrintLog(TAG + "onInterstitialShowSuccess");
            }

            @Override
            public void onInterstitialShowFail(String errorMsg) {
                handler.sendEmptyMessage(5);
                Debug.mPrintLog(TAG + "onInterstitialShowFail errorMsg:" + errorMsg);
            }

            // Load results go straight to back, not through the message handler, and also update
            // the PubBean ready flag and showable id.
            @Override
            public void onInterstitialLoadSuccess() {
                PubBean.getInstance().setMObvistaHasQPisReady(true);
                back.Suc();
                PubBean.getInstance().setQpIsShowAbleNumeID(numID);
                preloadisSuc = true;
                Debug.mPrintLog(TAG + "onInterstitialLoadSuccess");
            }

            @Override
            public void onInterstitialLoadFail(String errorMsg) {
                PubBean.getInstance().setMObvistaHasQPisReady(false);
                back.Fail(errorMsg);
                Debug.mPrintLog(TAG + "onInterstitialLoadFail errorMsg:" + errorMsg);
            }

            // Closing sends message 8 to notify showBack, preloads the next interstitial and
            // clears both PubBean show flags.
            @Override
            public void onInterstitialClosed() {
                handler.sendEmptyMessage(8);
                mInterstitialHandler.preload();
                PubBean.getInstance().setShowAbleQP(false);
                Debug.mPrintLog(TAG + "onInterstitialClosed");
                PubBean.getInstance().setMObvistaHasQPisReady(false);
            }

            @Override
            public void onInterstitialAdClick() {
                handler.sendEmptyMessage(7);
                Debug.mPrintLog(TAG + "onInterstitialAdClick");
            }
        });
        mInterstitialHandler.preload();
    }

    //展示插屏
    public void show(Init.IPlayBack back, int hs) {
        // Kept so the close event, message 8, can call back after the interstitial is dismissed.
        showBack = back;
        mInterstitialHandler.show();
        preloadisSuc = false;
    }

    /**
     * Created in the field initializer, so it runs on the Looper of the thread that first built
     * the instance. Codes 1 and 2 report preload to hcBack, 3 and 4 report play to playBack, 8
     * reports close to showBack; 5 to 7 only log.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every code, including one not listed, ends by adding id, numId and eventTime and
            // submitting the map. Case 4 sends no eventType or eventMsg.
            HashMap<String, Object> map = new HashMap<>();
            switch (msg.what) {
                case 1:
                    if (hcBack != null) {
                        hcBack.Suc();
                    }
                    map.put("eventType", constant.vidoPreloadingSuc);
                    map.put("eventMsg", constant.preloadingSuc);
                    // Cases 1 to 4 tag sourceId 1 and cases 5 to 8 tag sourceId 4.
                    map.put("sourceId", 1);
                    break;
                case 2:
                    if (hcBack != null) {
                        hcBack.Fail("33");
                    }
                    map.put("eventType", constant.vidoPreloadingFail);
                    map.put("eventMsg", constant.preloadingFail);
                    map.put("sourceId", 1);
                    break;
                case 3:
                    if (playBack != null) {
                        playBack.Suc();
                    }

                    Debug.mPrintLog(TAG + "  视频播放结束，调用回调成功的方法");

                    map.put("eventType", constant.endPlayVido);
                    map.put("eventMsg", constant.playEnd);
                    map.put("sourceId", 1);
                    break;
                case 4:
                    if (playBack != null) {
                        playBack.Fail(Init.PlayFail);
                    }
                    map.put("sourceId", 1);
                    Debug.mPrintLog(TAG + "  视频播放错误");
                    break;
                //第三方
                case 5:
                    Debug.mPrintLog(TAG + "  第三方全屏展示失败");

                    map.put("eventType", constant.h5showFial);
                    map.put("eventMsg", constant.showQpFail);
                    map.put("sourceId", 4);

                    break;
                case 6:
                    Debug.mPrintLog(TAG + "  第三方全屏展示成功");
                    map.put("eventType", constant.showSuc);
                    map.put("eventMsg", constant.showQpsuc);
                    map.put("sourceId", 4);
                    break;
                case 7:
                    Debug.mPrintLog(TAG + "  第三方全屏开始下载");
                    map.put("eventType", constant.beginDownLoad);
                    map.put("eventMsg", constant.beginDownloading);
                    map.put("sourceId", 4);
                    break;
                case 8:
                    showBack.Suc();
                    Debug.mPrintLog(TAG + "  第三方全屏广闭");
                    map.put("eventType", constant.h5cancel);
                    map.put("eventMsg", constant.cancelQp);
                    map.put("sourceId", 4);
                    break;
            }
            // These fields are added after the switch, so every event, whatever its code, carries
            // the same id, numId and time.
            map.put("id", 0);
            map.put("numId", constant.numId_Mobvista);
            map.put("eventTime", "" + constant.getNowDate());
            NetMethead.getInstance(mAct).logCommit(map);
        }
    };
}
