/*
 * Wraps the DianView SDK for rewarded video and interstitial ads, turning its listener events into
 * caller callbacks and log uploads. init starts the SDK once and polls availability, and
 * playBuffers plays a buffered video; yjzQP, show and isReady manage a single interstitial. Events
 * go to the handler as message codes: 1-2 are the preload result, 3-4 the play result and 5-8
 * interstitial events. The handler calls the stored callback and posts a log map through
 * NetMethead. Callbacks are kept in fields, so a later call replaces the one an earlier call is
 * still waiting on.
 */
package yw.mz.game.b.sdk.dianview;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.dianjoy.video.DianViewAdManager;
import com.dianjoy.video.InterstitialAd;
import com.dianjoy.video.InterstitialAdListener;
import com.dianjoy.video.ScreenOrientationTpye;
import com.dianjoy.video.VideoAdListener;
import com.dianjoy.video.VideoAdPlayListener;

import java.util.HashMap;

import yw.mz.game.b.Init;
import yw.mz.game.b.log.Debug;
import yw.mz.game.b.net.NetMethead;
import yw.mz.game.b.util.PubBean;
import yw.mz.game.b.util.ToastShowUtil;
import yw.mz.game.b.util.constant;

/**
 * DianView video and interstitial ads
 */

public class InitDianView {
    private static InitDianView mInitDianView;
    /**
     * App key, campaign id and Activity are static and shared by all calls; getInstance replaces
     * mAct on every call, even after the instance exists.
     */
    private static String mAppKey;
    private static String mCamp_id;
    private static Activity mAct;
    private static final String TAG = "InitDianView  ";
    /**
     * Counts the 2-second polls made by isCanPlay; it is reset to 0 whenever polling ends.
     */
    private int retryCount = 0;
    /**
     * hcBack gets the preload result (messages 1 and 2), playBack the play result (3 and 4), and
     * mShowBack the interstitial close (8).
     */
    private Init.IPlayBack hcBack;
    private Init.IPlayBack playBack;
    private Init.IPlayBack mShowBack;
    /**
     * Holds the interstitial built by the latest yjzQP call; it is null until then.
     */
    InterstitialAd ad;

    public static InitDianView getInstance(Activity context) {
        mAct = context;
        if (mInitDianView == null) {
            mInitDianView = new InitDianView();
        }
        return mInitDianView;
    }

    /**
     * The SDK init and first load run only while PubBean's first-init flag is false. Later calls
     * start a new load only when availability is 3 (no video), leaving a loading or ready video
     * alone. The key and campaign id are overwritten even when the SDK is already initialised.
     */
    public void init(Init.IPlayBack back, String AppKey, String camp_id) {

        hcBack = back;
        mAppKey = AppKey;
        mCamp_id = camp_id;

        if (!PubBean.getInstance().getInitDianViewIsFirstInit()) {
            //Initialize the DianView SDK
            DianViewAdManager.getInstance().init(mAct, mAppKey, mCamp_id);

            DianViewAdManager.getInstance().getVideoAdInstance(mAct, mCamp_id).loadAd(new VideoAdListener() {
                @Override
                public void onVideoLoading() {
                    Debug.mPrintLog(TAG + "开始加载");
                }

                @Override
                public void onVideoLoaded() {
                    Debug.mPrintLog(TAG + "加载完成");
                }

                @Override
                public void onVideoLoadError(int errCode, String errMsg) {
                    Debug.mPrintLog(TAG + "加载失败：errCode-" + errCode + "  msg-" + errMsg);
                }
            });
            // Set after loadAd so later init calls take the reload branch instead of
            // re-initialising.
            PubBean.getInstance().setInitDianViewIsFirstInit(true);
        } else {
            // 3: no video available, load again
            if (DianViewAdManager.getInstance().getVideoAdInstance(mAct, mCamp_id).checkVideoAvailable() == 3) {
                DianViewAdManager.getInstance().getVideoAdInstance(mAct, mCamp_id).loadAd(new VideoAdListener() {
                    @Override
                    public void onVideoLoading() {
                        Debug.mPrintLog(TAG + "开始加载");
                    }

                    @Override
                    public void onVideoLoaded() {
                        Debug.mPrintLog(TAG + "加载完成");
                    }

                    @Override
                    public void onVideoLoadError(int errCode, String errMsg) {
                        Debug.mPrintLog(TAG + "加载失败：errCode-" + errCode + "  msg-" + errMsg);
                    }
                });
            }
        }
        // Polling starts in both branches, so back receives a result even when no new load was
        // started.
        isCanPlay();
    }

    /**
     * A no-argument Handler binds to the Looper of the thread constructing this instance, and
     * every message is handled on that thread.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Fields shared by every case are added after the switch, and a map is uploaded for
            // every message code, including an unknown one.
            HashMap<String, Object> map = new HashMap<String, Object>();
            switch (msg.what) {
                case 1:
                    if (hcBack != null) {
                        hcBack.Suc();

                    }
                    map.put("eventType", constant.vidoPreloadingSuc);
                    map.put("eventMsg", constant.preloadingSuc);
                    map.put("sourceId", 1);
                    break;
                case 2:

                    if (hcBack != null) {
                        // The same failure code "33" is reported whether availability was 3 or
                        // polling timed out.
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
                    map.put("sourceId", 1);

                    if (playBack != null) {
                        playBack.Fail(Init.PlayFail);
                    }
                    Debug.mPrintLog(TAG + "  视频播放错误");
                    break;
                //全屏日志
                case 5:
                    Debug.mPrintLog(TAG + "  第三方全屏展示失败");
                    map.put("eventType", constant.h5showFial);
                    map.put("eventMsg", constant.showQpFail);
                    // Interstitial messages 5-8 log sourceId 4, while video messages 1-4 log
                    // sourceId 1.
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
                    // Closing the interstitial is what reports success to the show caller.
                    mShowBack.Suc();
                    Debug.mPrintLog(TAG + "  第三方全屏广闭");
                    map.put("eventType", constant.h5cancel);
                    map.put("eventMsg", constant.cancelQp);
                    map.put("sourceId", 4);
                    break;
            }

            map.put("id", 0);
            map.put("numId", constant.numId_DianView);
            map.put("eventTime", "" + constant.getNowDate());
            NetMethead.getInstance(mAct).logCommit(map);
        }
    };


    /**
     * Polls checkVideoAvailable on the calling thread's Looper. A value of 2 sends message 1 and 3
     * sends message 2; any other value re-posts the runnable after 2000 ms. With retryCount at 30
     * it gives up with message 2, after 31 checks spread over about 60 seconds. Each init call
     * starts its own poll, so overlapping polls share retryCount.
     */
    private void isCanPlay() {
        Handler mHandler = new Handler();
        Runnable mRunnable = new Runnable() {
            @Override
            public void run() {
                int availableState = DianViewAdManager.getInstance().getVideoAdInstance(mAct, mCamp_id).checkVideoAvailable();
                // 2: a buffered video is ready, 3: no video available, otherwise still loading
                if (availableState == 2) {
                    // The toast is shown on the stored Activity mAct.
                    ToastShowUtil.toastShowS(mAct, TAG + "DianView 有已经缓冲好的视频可以播放");
                    Debug.mPrintLog( TAG + " 有已经缓冲好的视频可以播放");
                    handler.sendEmptyMessage(1);
                    retryCount = 0;
                } else if (availableState == 3) {
                    retryCount = 0;
                    handler.sendEmptyMessage(2);
                } else {
                    Debug.mPrintLog( TAG + " 没有缓冲好视频" + retryCount);
                    if (retryCount < 30) {
                        mHandler.postDelayed(this, 2000);
                        retryCount++;
                    } else {
                        retryCount = 0;
                        handler.sendEmptyMessage(2);
                    }
                }
            }
        };
        mHandler.post(mRunnable);
    }


    /**
     * The video plays only if availability is 2 at call time; otherwise message 4 reports failure
     * to bufferBack at once. hs equal to Init.HENGPING selects landscape and any other value
     * selects portrait. Success is reported when the player closes (message 3), while award, skip
     * and completion events are only logged.
     */
    public void playBuffers(Init.IPlayBack bufferBack, int hs) {

        Debug.mPrintLog( TAG + "横竖屏=" + hs);
        playBack = bufferBack;
        if (DianViewAdManager.getInstance().getVideoAdInstance(mAct, mCamp_id).checkVideoAvailable()
                == 2) {

            ScreenOrientationTpye tpye = ScreenOrientationTpye.LANDSCAPE;
            if (hs == Init.HENGPING) {
                tpye = ScreenOrientationTpye.LANDSCAPE;
            } else {
                tpye = ScreenOrientationTpye.PORTRAIT;
            }

            DianViewAdManager.getInstance().getVideoAdInstance(mAct, mCamp_id).play(tpye, new VideoAdPlayListener() {
                @Override
                public void onVideoPlayBegin() {
                    Debug.mPrintLog( TAG + "开始播放");
                }

                @Override
                public void onVideoPlayComplete() {
                    Debug.mPrintLog( TAG + "播放完成");
                }

                @Override
                public void onVideoPlaySkip() {
                    Debug.mPrintLog( TAG + "跳过");
                }

                @Override
                public void onVideoPlayError(int errCode, String errMsg) {
                    handler.sendEmptyMessage(4);
                    Debug.mPrintLog( TAG + "播放错误：errCode=" + errCode + "  errMsg=" + errMsg);
                }

                @Override
                public void onVideoPlayAwardSuccess() {
                    Debug.mPrintLog( TAG + "奖励成功");
                }

                @Override
                public void onVideoPlayAwardFail() {
                    Debug.mPrintLog( TAG + "奖励失败");
                }

                @Override
                public void onVideoPlayClose() {
                    handler.sendEmptyMessage(3);
                    Debug.mPrintLog( TAG + "视频关闭");
                }
            });
        } else {
            handler.sendEmptyMessage(4);
        }
    }


    /**
     * Each call builds a new interstitial, replacing any earlier one, and starts loading it. back
     * is called directly from the SDK listener rather than through the handler, and only on ready;
     * a failed load only logs message 5, and back is never told. On ready, numIDS is stored in
     * PubBean as the network whose interstitial can be shown.
     */
    public void yjzQP(Init.IPlayBack back, String appKey, String placement_id,int numIDS) {

        ad = new InterstitialAd(mAct, appKey, placement_id);
        ad.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdReady() {

                Debug.mPrintLog( TAG + "onAdReady");
                back.Suc();
                PubBean.getInstance().setQpIsShowAbleNumeID(numIDS);
            }

            @Override
            public void onAdPresent() {
                handler.sendEmptyMessage(6);
                Debug.mPrintLog( TAG + "onAdPresent   show suc");

            }

            @Override
            public void onAdClick() {
                handler.sendEmptyMessage(7);
                Debug.mPrintLog( TAG + "onAdClick");
            }

            @Override
            public void onAdDismissed() {
                handler.sendEmptyMessage(8);
                // Dismissal clears PubBean's showable flag, after message 8 has been queued for
                // the close callback.
                PubBean.getInstance().setShowAbleQP(false);
                Debug.mPrintLog( TAG + "onAdDismissed");
            }

            @Override
            public void onAdFailed(String msg) {
                handler.sendEmptyMessage(5);
                Debug.mPrintLog( TAG + "onAdFailed  msg=" + msg);
            }
        });
        ad.loadAd();
    }

    /**
     * showBack is stored before readiness is checked. If no ad is ready the show is skipped
     * without any callback, but showBack stays stored for a later close event.
     */
    public void show(Init.IPlayBack showBack, Activity act) {

        Debug.mPrintLog( TAG + " show");
        mShowBack = showBack;
        if (ad != null && ad.isAdReady()) {
            Debug.mPrintLog( TAG + " show act");
            ad.showAd(act);
        }
    }

    /**
     * Returns true only when an interstitial exists and is ready. If it exists but is not ready,
     * this starts another loadAd and returns false; before any yjzQP call it returns false.
     */
    public  boolean isReady() {
        boolean isReady  = false;
        if(ad!=null){
            if(!ad.isAdReady()){
                ad.loadAd();
            }else {
                isReady = ad.isAdReady();
            }
        }
        return  isReady;
    }
}
