package yw.mz.game.b.sdk.oneway;

import android.app.Activity;

import mobi.oneway.sdk.OnewaySdk;
import mobi.oneway.sdk.OnewaySdkError;
import mobi.oneway.sdk.OnewaySdkListener;
import mobi.oneway.sdk.OnewayVideoFinishType;
import yw.mz.game.b.Init;
import yw.mz.game.b.log.Debug;

/**
 * OneWay video ads (numId 10)
 */
public class InitOneWay {
    private static final String TAG = "InitOneWay  ";
    /**
     * The activity is static and replaced on every getInstance call, so init and playVideo use
     * whichever activity was passed last.
     */
    private static InitOneWay mInitOneWay;
    private static Activity mAct;
    /**
     * hcBack gets readiness and SDK errors from init; playBack gets only the result of a play, so
     * the two callers never get each other's results.
     */
    private Init.IPlayBack hcBack;
    private Init.IPlayBack playBack;
    private boolean isReady;

    public static InitOneWay getInstance(Activity context) {
        mAct = context;
        if (mInitOneWay == null) {
            mInitOneWay = new InitOneWay();
        }
        return mInitOneWay;
    }

    public void init(Init.IPlayBack back, String key, String channel) {
        hcBack = back;
        Debug.mPrintLog(TAG + "init key=" + key + "  channel=" + channel);
        OnewaySdk.init(mAct, key, new OnewaySdkListener() {
            @Override
            public void onAdReady(String placementID) {
                // Set only here and cleared when an ad finishes, so each play needs a fresh
                // onAdReady first.
                isReady = true;
                if (hcBack != null) {
                    hcBack.Suc();
                }
            }

            @Override
            public void onAdStart(String placementID) {
                Debug.mPrintLog(TAG + "开始播放");
            }

            @Override
            public void onAdFinish(String placementID, OnewayVideoFinishType finishType) {
                isReady = false;
                if (playBack != null) {
                    // Only ERROR counts as a failed play; any other finish type reports Suc.
                    if (finishType == OnewayVideoFinishType.ERROR) {
                        playBack.Fail(Init.PlayFail);
                    } else {
                        playBack.Suc();
                    }
                }
            }

            @Override
            public void onSdkError(OnewaySdkError error, String message) {
                Debug.mPrintLog(TAG + "onSdkError " + error + "  " + message);
                if (hcBack != null) {
                    hcBack.Fail(message);
                }
            }
        });
    }

    public void playVideo(Init.IPlayBack back) {
        // Stored before the readiness check, so a later onAdFinish reports to the latest caller;
        // back must not be null when no ad is ready.
        playBack = back;
        if (isReady) {
            OnewaySdk.showAdVideo(mAct);
        } else {
            back.Fail(Init.PlayFail);
        }
    }
}
