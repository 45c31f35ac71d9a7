/*
 * Implements ADLoader on the AdView managers for banners, interstitials, splash and video
 * requests, and on the Oneway SDK for rewarded video playback. init must run first: it builds the
 * InitConfiguration that each display method hands to its manager together with the key set. Each
 * banner view is tagged with its key and added to the activity's content view, so onAdClose and
 * ondestroyDisplay can find it again by that tag. Rewarded results flow from the Oneway listener
 * to a SuperADPayListener, and initVedioForUnity turns them into JSON sent to a Unity object.
 */
package com.welretia.ad.Loader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.welretia.ad.ADLoader;
import com.welretia.ad.ADManager;
import com.welretia.ad.ADMultiInitException;
import com.welretia.ad.ADTools;
import com.welretia.ad.SuperADPayListener;
import com.welretia.cn.InitConfiguration;
import com.welretia.cn.interfaces.AdViewBannerListener;
import com.welretia.cn.interfaces.AdViewInstlListener;
import com.welretia.cn.interfaces.AdViewSpreadListener;
import com.welretia.cn.interfaces.AdViewVideoListener;
import com.welretia.cn.manager.AdViewBannerManager;
import com.welretia.cn.manager.AdViewInstlManager;
import com.welretia.cn.manager.AdViewSpreadManager;
import com.welretia.cn.manager.AdViewVideoManager;
import com.unity3d.player.UnityPlayer;

import mobi.oneway.sdk.OnewaySdk;
import mobi.oneway.sdk.OnewaySdkError;
import mobi.oneway.sdk.OnewaySdkListener;
import mobi.oneway.sdk.OnewayVideoFinishType;

import org.json.JSONException;
import org.json.JSONObject;

public class ADViewLoader implements ADLoader {

    private static final String TAG = "ADViewLoader";
    /**
     * Built by init and passed to every manager init below; it is null until init has run.
     */
    InitConfiguration initConfig;

    public void init(Context context) {
        // Ads update every time, the user can close banners and interstitials, the run mode is
        // TEST, and banners use the smart size.
        initConfig = new InitConfiguration.Builder(context)
                .setUpdateMode(InitConfiguration.UpdateMode.EVERYTIME)
                .setBannerCloseble(InitConfiguration.BannerSwitcher.CANCLOSED)
                .setInstlCloseble(InitConfiguration.InstlSwitcher.CANCLOSED)
                .setRunMode(InitConfiguration.RunMode.TEST)
                .setAdSize(InitConfiguration.AdSize.BANNER_SMART)
                .build();
    }

    @Override
    public void initVedio(Activity activity, final SuperADPayListener superADPayListener) {
        // The Oneway key is read through ADTools. One listener serves every placement, so results
        // are not told apart by placementID.
        String key = ADTools.getKeyViedio(activity);
        Log.d(TAG, "OneWay的key=" + key);
        OnewaySdk.init(activity, key, new OnewaySdkListener() {
            @Override
            public void onSdkError(OnewaySdkError oneWaySdkError, String placementID) {
                Log.i(TAG, "onSdkError : " + placementID + oneWaySdkError);
                // Any SDK error is reported as a failed result with the reason onSdkError.
                superADPayListener.payResult(false, "onSdkError");
            }

            @Override
            public void onAdStart(String placementID) {
                Log.i(TAG, "onAdStart placementID = " + placementID);
            }

            @Override
            public void onAdReady(String placementID) {
                Log.i(TAG, "onAdReady placementID = " + placementID);
            }

            @Override
            public void onAdFinish(String placementID, OnewayVideoFinishType onewayVideoFinishType) {
                Log.d(TAG, "onAdFinish placementID = " + placementID + " onewayVideoFinishType : " + onewayVideoFinishType.toString());
                // Only a finish type whose name is COMPLETED counts as success. Any other finish
                // type just shows a long toast and does not call payResult, so the listener hears
                // nothing for that video.
                if (onewayVideoFinishType.toString().equals("COMPLETED")) {
                    superADPayListener.payResult(true, "onAdFinish");
                    Log.d(TAG, "广告显示完毕");
                } else {
                    Toast.makeText(activity, "视频加载失败，请重试", Toast.LENGTH_LONG).show();
                }
            }
        });
        Log.d(TAG, "init success");
    }

    /**
     * @param context
     * @param key
     * @param location //0为顶部，否则为底部
     */
    public void bannerDisplay(final Activity context, final String[] keySet, final String key, final String location) {
        // Runs on the UI thread because it adds and removes views; the banner manager's init, view
        // lookup and request all happen there too.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The manager is initialised with the key set on every call, before the view for
                // key is looked up.
                AdViewBannerManager.getInstance(context).init(initConfig, keySet);
                // The returned view may already sit in the layout from an earlier call for this
                // key. A View that still has a parent cannot be added again, so it is detached
                // first.
                View loadingView = AdViewBannerManager.getInstance(context).getAdViewLayout(context, key);
                if (loadingView != null) {
                    int count = 0;
                    ViewGroup rootViewGroup = ((ViewGroup) context.findViewById(android.R.id.content));
                    // Linear scan of the content view's direct children. It stops at the first
                    // match or after the last child, so nothing is removed when the content view
                    // has no children.
                    while (true) {
                        if (count >= rootViewGroup.getChildCount()) {
                            break;
                        } else {
                            if (rootViewGroup.getChildAt(count) == loadingView) {
                                rootViewGroup.removeView(loadingView);
                                break;
                            }
                            count++;
                        }
                    }
                    // Covers a view that sits under some other parent rather than directly under
                    // the content view.
                    ViewGroup parent = (ViewGroup) loadingView.getParent();
                    if (parent != null) {
                        parent.removeView(loadingView);
                    }
                }

                // The request is made even when no view came back; the callbacks only log, except
                // onAdClose.
                AdViewBannerManager.getInstance(context).requestAd(context, key, new AdViewBannerListener() {
                    @Override
                    public void onAdReady(String key) {
                        Log.i(TAG, "BanneronAdReady");

                    }

                    @Override
                    public void onAdFailed(String key) {
                        Log.i(TAG, "BanneronAdFailed");
                    }

                    @Override
                    public void onAdDisplay(String key) {
                        Log.i(TAG, "BanneronAdDisplay");

                    }

                    @Override
                    public void onAdClose(String key) {
                        Log.i(TAG, "BanneronAdClose");
                        // Finds the banner by the key tag set below, so a close removes the view
                        // that was added for that key.
                        ViewGroup rootViewGroup = ((ViewGroup) context.findViewById(android.R.id.content));
                        if (rootViewGroup != null) {
                            View loadingView = rootViewGroup.findViewWithTag(key);
                            if (loadingView != null) {
                                rootViewGroup.removeView(loadingView);
                            }
                        }
                    }

                    @Override
                    public void onAdClick(String key) {
                        Log.i(TAG, "onAdClick");
                    }
                });
                // With no view there is nothing to place, so the method returns after making the
                // request.
                if (loadingView == null) {
                    return;
                }
                // The tag lets onAdClose and ondestroyDisplay find this view again by key.
                loadingView.setTag(key);

                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                // A location of "0" places the banner at the top centre. Null, empty or any other
                // value, such as "1", gives BOTTOM | CENTER_HORIZONTAL.
                if (!TextUtils.isEmpty(location) && location.equals("0"))
                    layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                else
                    layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                context.addContentView(loadingView, layoutParams);
            }


        });
    }

    /**
     * Removes the banner tagged with the key from ADTools.getKey, so only a banner added with that
     * same key is found. context must be an Activity, or the cast throws ClassCastException.
     */
    public void ondestroyDisplay(Context context) {
        String key = ADTools.getKey(context);
        ViewGroup rootViewGroup = ((ViewGroup) ((Activity) context).findViewById(android.R.id.content));
        if (rootViewGroup != null) {
            View loadingView = rootViewGroup.findViewWithTag(key);
            if (loadingView != null) {
                rootViewGroup.removeView(loadingView);
            }
        }
    }

    @Override
    public void instlDisplay(Context context, final String[] keySet, final String key) {
        // The interstitial is shown from inside onAdRecieved as soon as it arrives; the other
        // callbacks only log.
        AdViewInstlManager.getInstance(context).init(initConfig, keySet);
        AdViewInstlManager.getInstance(context).requestAd(context, key, new AdViewInstlListener() {
            @Override
            public void onAdRecieved(String adNetworkName) {
                AdViewInstlManager.getInstance(context).showAd(context, key);
                Log.d(TAG, "inst onAdRecieved");
            }

            @Override
            public void onAdFailed(String adNetworkName) {
                Log.d(TAG, "inst onAdFailed");
            }

            @Override
            public void onAdDisplay(String adNetworkName) {
                Log.d(TAG, "inst onAdDisplay");
            }

            @Override
            public void onAdDismiss(String adNetworkName) {
                Log.d(TAG, "inst onAdDismiss");
            }

            @Override
            public void onAdClick(String adNetworkName) {
                Log.d(TAG, "inst onAdClick");
            }
        });
    }

    @Override
    public void spreadScreenDisplay(Context context, String[] keySet, String key, ViewGroup viewGroup) {
        // Splash setup uses the drawable named spread_logo in the app's package as the logo
        // (getIdentifier gives 0 if there is none). It also sets an opaque white ARGB background
        // (0xffffffff) and notify type 1, then requests the ad into viewGroup.
        AdViewSpreadManager.getInstance(context).init(initConfig, keySet);
        int logo = context.getResources().getIdentifier("spread_logo", "drawable", context.getPackageName());
        AdViewSpreadManager.getInstance(context).setSpreadLogo(logo);
        AdViewSpreadManager.getInstance(context).setSpreadBackgroudColor(0xffffffff);
        AdViewSpreadManager.getInstance(context).setSpreadNotifyType(1);
        RelativeLayout relativeLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        relativeLayout.setLayoutParams(lp);
        AdViewSpreadManager.getInstance(context).request(context, key, viewGroup, new AdViewSpreadListener() {
            @Override
            public void onAdSpreadNotifyCallback(String adNetworkName, ViewGroup viewGroup, int width, int height) {
                Log.d(TAG, "AdViewSpreadManager:onAdSpreadNotifyCallback");
            }

            @Override
            public void onAdRecieved(String adNetworkName) {
                Log.d(TAG, "AdViewSpreadManager:onAdRecieved");
            }

            @Override
            public void onAdFailed(String adNetworkName) {
                // Both a failed and a closed splash leave through jump, which finishes context, so
                // context must be the hosting Activity.
                jump(context);
                Log.d(TAG, "AdViewSpreadManager:onAdFailed");
            }

            @Override
            public void onAdDisplay(String adNetworkName) {
                Log.d(TAG, "AdViewSpreadManager:onAdDisplay");
            }

            @Override
            public void onAdClose(String adNetworkName) {
                jump(context);
                Log.d(TAG, "AdViewSpreadManager:onAdClose");
            }

            @Override
            public void onAdClick(String adNetworkName) {
                Log.d(TAG, "AdViewSpreadManager:onAdClick");
            }
        });


    }

    /**
     * Starts the activity whose class name is stored in the string resource MainActivity, then
     * finishes the current one; context must be an Activity for the cast.
     */
    private void jump(Context context) {
        Intent intent = new Intent();
        intent.setClassName(context, context.getString(context.getResources().getIdentifier("MainActivity", "string", context.getPackageName())));
        context.startActivity(intent);
        ((Activity) context).finish();
    }

    @Override
    public void videoRequest(Context context, String[] keySet, String key) {
        // Preloads a video through the AdView video manager with a listener that only logs;
        // playback goes through the Oneway SDK in videoDisplay.
        AdViewVideoManager.getInstance(context).init(initConfig, keySet);
        AdViewVideoManager.getInstance(context).requestAd(context, key, new AdViewVideoListener() {
            @Override
            public void onAdRecieved(String key) {
                Log.e(TAG, "onAdRecieved");
            }

            @Override
            public void onAdPlayStart(String key) {
                Log.e(TAG, "onAdPlayStart");

            }

            @Override
            public void onAdPlayEnd(String key, Boolean isComplete) {
                Log.e(TAG, "onAdPlayEnd");
            }

            @Override
            public void onAdFailed(String key) {
                Log.e(TAG, "onAdFailed");
            }

            @Override
            public void onAdClose(String key) {
                Log.e(TAG, "onAdClose");

            }
        });
    }

    @Override
    public void videoDisplay(Activity context, String[] keySet, String key) {
        // The outcome reaches the listener passed to initVedio, so initVedio must have run before
        // this call.
        OnewaySdk.showAdVideo(context);
    }

    @Override
    public void initVedioForUnity(Activity activity, final String objectName) {
        try {
            // Setup goes through ADManager.initVedio with a listener that forwards each result to
            // Unity; an ADMultiInitException from it is only printed.
            ADManager.getInstance().initVedio(activity, new SuperADPayListener() {
                @Override
                public void payResult(boolean result, String failReason) {
                    String message = null;
                    // For example, result true with reason onAdFinish becomes a JSON object with
                    // result true and failReason onAdFinish. If put throws, message stays null and
                    // null is what gets sent.
                    JSONObject json = new JSONObject();
                    try {
                        json.put("result", result);
                        json.put("failReason", failReason);
                        message = json.toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Calls the method payResult on the Unity GameObject named objectName, with
                    // the JSON text as its only argument.
                    UnityPlayer.UnitySendMessage(objectName, "payResult",message);
                    Log.d(TAG, "result:" + result);
                    Log.d(TAG, "failReason:" + failReason);
                    Log.d(TAG, "payForUnity callback message = " + message);
                }
            });
        } catch (ADMultiInitException e) {
            e.printStackTrace();
        }
    }



}
