/*
 * Routes preload, play, interstitial-show and readiness requests to an ad-network wrapper chosen
 * by a numeric id from constant. The single instance is built on the first getInstance call, using
 * that call's Activity, and it fetches the DianView, Mobvista and OneWay wrappers then, keeping
 * them for every later call. Video and interstitial flows each need a preload call with the same
 * id before the matching play or show call. playVideo also uploads a start-of-play event through
 * NetMethead for every style, including ids that have no wrapper here.
 */
package yw.mz.game.b.sdk;

import android.app.Activity;

import java.util.HashMap;

import yw.mz.game.b.Init;
import yw.mz.game.b.log.Debug;
import yw.mz.game.b.net.NetMethead;
import yw.mz.game.b.sdk.dianview.InitDianView;
import yw.mz.game.b.sdk.mobvistas.InitMobvista;
import yw.mz.game.b.sdk.oneway.InitOneWay;
import yw.mz.game.b.util.DataTools;
import yw.mz.game.b.util.constant;

/**
 * Init SDK
 */

public class InitGame {

    private  String TAG = "InitGame   ";
    private  static  InitGame initGame;
    private boolean pressShow;
    private Activity mContext;
    private boolean isunityOk;
    DataTools dataTool;
    InitDianView mInitDianView;
    InitMobvista mInitMobvista;
    InitOneWay mInitOneWay;

    /**
     * The wrappers are fetched once, so they stay bound to the Activity given here;
     * InitDianView.getInstance also stores act as its static Activity.
     */
    private InitGame(Activity act){
        mContext = act;
        dataTool = DataTools.getInstance(mContext);
        mInitDianView = InitDianView.getInstance(act);
        mInitMobvista = InitMobvista.getInstance(act);
        mInitOneWay = InitOneWay.getInstance(act);
    }

    /**
     * Synchronized, so concurrent first calls build only one InitGame; later calls return it and
     * ignore act.
     */
    public static synchronized InitGame getInstance(Activity act){
        if(initGame==null){
            initGame = new InitGame(act);
        }
        return initGame;
    }

    /**
     * back receives the wrapper's load result. Mobvista ignores projectId and channelId and
     * instead reads its key and unit id from DataTools under appkeyMobvista and unitIDMobvista,
     * which default to an empty string. For any other numId nothing happens and back is never
     * called.
     */
    public void preloadingVidos(Init.IPlayBack back, String projectId, String channelId, int numId) {
        Debug.mPrintLog("InitGame 预加载========appKey="+projectId+"   channel="+channelId+"  numID="+numId);
        switch (numId){
            case constant.numId_DianView:
                mInitDianView.init(back,projectId,channelId);
                break;
            case constant.numId_oneway_mobi:
                mInitOneWay.init(back,projectId,channelId);
                break;
            case constant.numId_Mobvista:
                String key =   DataTools.getInstance(mContext).getString("appkeyMobvista","");
                String unityID =   DataTools.getInstance(mContext).getString("unitIDMobvista","");
                mInitMobvista.init(back,key,unityID);
                break;
        }

    }

    /**
     * 播放视频
     */
    public void playVideo(Init.IPlayBack back, int style, int hs) {
        // Only the DianView, OneWay and Mobvista styles play a video. The other recognised ids
        // only tag the log event with their id, and back is never called for them here.
        HashMap<String, Object> map = new HashMap<String, Object>();
        switch (style){
            case constant.numId_Vungle:
                map.put("numId",constant.numId_Vungle);
                break;
            case constant.numId_google:
                map.put("numId",constant.numId_google);
                break;
            case constant.numId_DuoMeng:
                map.put("numId",constant.numId_DuoMeng);
                break;
            case constant.numId_unity:
                map.put("numId",constant.numId_unity );
                break;
            case constant.numId_DianView:
                mInitDianView.playBuffers(back,hs);
                map.put("numId",constant.numId_DianView);
                break;
            case constant.numId_YuMi:
                map.put("numId",constant.numId_YuMi);
                break;
            case constant.numId_oneway_mobi:
                mInitOneWay.playVideo(back);
                map.put("numId",constant.numId_oneway_mobi);
                break;
            case constant.numId_appcoach:
                map.put("numId",constant.numId_appcoach );
                break;
            case constant.numId_Mobvista:
                mInitMobvista.playBuffers(back,hs);
                map.put("numId",constant.numId_Mobvista);
                break;

        }

        // The begin-play event is committed for every style, before the network's own play
        // callbacks arrive; an unrecognised style sends it without a numId.
        Debug.mPrintLog( "第三方SDK的日志上传");
        map.put("eventMsg", constant.beginPlayVidos);
        map.put("sourceId", 1);
        map.put("eventType", constant.beginPlayVido);
        map.put("id", 0);
        map.put("eventTime", ""+constant.getNowDate());
        NetMethead.getInstance(mContext).logCommit(map);
    }




    /**
     * Only DianView and Mobvista handle interstitial preloading, and both receive numId. DianView
     * uses projectId as its app key and channelId as its placement id.
     */
    public void preloadingQP(Init.IPlayBack back, String projectId, String channelId, int numId) {

        Debug.mPrintLog("InitGame Qp预加载========appKey="+projectId+"   channel="+channelId+"  numID="+numId);
        switch (numId){
            case constant.numId_DianView:
                mInitDianView.yjzQP(back,projectId,channelId,numId);
                break;
            case constant.numId_Mobvista:
                mInitMobvista.yjzqp(back,projectId,channelId,numId);
                break;
        }

    }

    /**
     * DianView shows the interstitial on act, while Mobvista takes the orientation flag hs
     * instead; any other numId does nothing.
     */
    public void qpShow(Init.IPlayBack back, int hs, int numId, Activity act){
        switch (numId){
            case constant.numId_DianView:
                mInitDianView.show(back,act);
                break;
            case constant.numId_Mobvista:
                mInitMobvista.show(back,hs);
                break;
        }
    }


    /**
     * Only DianView reports readiness and every other numId returns false. DianView's check may
     * itself start a new load when nothing is ready.
     */
    public boolean isReady(int numId) {
        boolean suc = false;
        switch (numId){
            case constant.numId_DianView:
                suc = mInitDianView.isReady();
                break;
        }
        return suc;
    }
}
