/*
 * Builds one analytics event per ad step (fullscreen shown, failed or cancelled, ad data loaded,
 * preload, APK download, video playback, skip, install) as a HashMap and hands it to
 * NetMethead.logCommit. Every method is static and self-contained: it fills numId, id, sourceId,
 * eventType, eventMsg and eventTime, then sends with the Activity read from PubBean at call time.
 * Only the constant pair for eventType and eventMsg, and how id and sourceId are obtained, differ
 * between methods.
 */
package yw.mz.game.b.util;

import android.content.Context;

import java.util.HashMap;

import yw.mz.game.b.log.Debug;
import yw.mz.game.b.net.NetMethead;
import yw.mz.game.b.net.jsons.bean.MZBeanData;

public class LogCommitUtiles {

    /**
     * Kept only by getInstance; none of the static commit methods read the instance or mAct.
     */
    private static LogCommitUtiles mLogCommitUtiles;
    private static Context mAct;

    /**
     * Overwrites the stored Context on every call, then creates the singleton lazily on the first
     * call.
     */
    public static LogCommitUtiles getInstance(Context act) {

        mAct = act;

        if (mLogCommitUtiles == null) {
            mLogCommitUtiles = new LogCommitUtiles();
        }
        return mLogCommitUtiles;

    }




    /**
     * 视频提前启动全屏成功
     */
    public static void commitQPShowOk(String id) {
        // The id string goes through Integer.parseInt, so "17" is sent as 17, while null, "" or
        // "abc" throw NumberFormatException before anything is sent. sourceId is always 1 here.
        final HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("numId", constant.numId_MZ);
        map.put("id",  Integer.parseInt(id));
        map.put("sourceId", 1);
        map.put("eventMsg", constant.videoQpShowSuc);
        map.put("eventType", constant.showSuc);
        // eventTime is whatever getNowDate returns, turned into a String by concatenating it with
        // "".
        map.put("eventTime", constant.getNowDate() + "");
        NetMethead.getInstance(PubBean.getInstance().getAct()).logCommit(map);
        // This debug line is written only after logCommit has returned.
        Debug.mPrintLog("QP 在规定时间内启动了全屏ok");
    }


    /**
     *
     * 视频提前启动全屏失败
     */
    public static void commitQPShowFail(String id) {
        // Same fields as commitQPShowOk with the fail constants; the same parseInt rule applies to
        // id.
        final HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("numId", constant.numId_MZ);
        map.put("id",  Integer.parseInt(id));
        map.put("sourceId", 1);
        map.put("eventType", constant.h5showFial);
        map.put("eventMsg", constant.showQpFail);
        map.put("eventTime", constant.getNowDate() + "");
        NetMethead.getInstance(PubBean.getInstance().getAct()).logCommit(map);
    }


    /**
     *
     * 取消启动全屏 在规定时间内没有启动全屏
     */
    public static void commitQPClose(String id) {
        // Uses the cancel constants; id must parse as an int or the method throws before sending.
        final HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("numId", constant.numId_MZ);
        map.put("id", Integer.parseInt(id));
        map.put("sourceId", 1);
        map.put("eventType", constant.h5cancel);
        map.put("eventTime", constant.getNowDate() + "");
        map.put("eventMsg", constant.cancelQp);
        NetMethead.getInstance(PubBean.getInstance().getAct()).logCommit(map);
    }


    /**
     * 开始下载
     */
    static public void commitApkBeginDownlod(MZBeanData mzBeanData) {
        final HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("numId", constant.numId_MZ);
        // id and sourceId are each added only when non-null and non-empty, so a bean with an empty
        // id sends a map with no "id" key. A non-numeric value still throws. For example, style
        // "3" gives sourceId 3.
        if (mzBeanData.getId() != null&&!"".equals(mzBeanData.getId()))
            map.put("id", Integer.parseInt(mzBeanData.getId()));
        if (mzBeanData.getStyle() != null&&!"".equals(mzBeanData.getStyle()))
            map.put("sourceId", Integer.parseInt(mzBeanData.getStyle()));
        map.put("eventType", constant.beginDownLoad);
        map.put("eventTime", constant.getNowDate() + "");
        map.put("eventMsg", constant.beginDownloading);
        NetMethead.getInstance(PubBean.getInstance().getAct()).logCommit(map);
    }



    /**
     * 取广告数据成功
     */
    public static void commitLoadDataSuc(MZBeanData mzBeanData) {
        final HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("numId", constant.numId_MZ);
        // Unlike style, id is not checked first, so a null or empty id throws
        // NumberFormatException.
        map.put("id",  Integer.parseInt(mzBeanData.getId()));
        // sourceId comes from the bean's style when present and is left out of the map otherwise.
        if (mzBeanData.getStyle() != null&&!"".equals(mzBeanData.getStyle()))
            map.put("sourceId", Integer.parseInt(mzBeanData.getStyle()));
        map.put("eventMsg", constant.getAdDataSucStr);
        map.put("eventType", constant.getAdDataSuc);
        map.put("eventTime", constant.getNowDate() + "");
        NetMethead.getInstance(PubBean.getInstance().getAct()).logCommit(map);
    }

    /**
     *预加载成功
     */
    static public void  ommitLogYJZSuc(MZBeanData mzBeanData){
        final HashMap<String, Object> map = new HashMap<String, Object>();
        // The order of put calls has no effect on the map that is sent.
        map.put("eventMsg", constant.preloadingSuc);
        map.put("numId", constant.numId_MZ);
        // A null, empty or non-numeric id throws before the event is sent.
        map.put("id", Integer.parseInt(mzBeanData.getId()));
        if (mzBeanData.getStyle() != null&&!"".equals(mzBeanData.getStyle()))
            map.put("sourceId", Integer.parseInt(mzBeanData.getStyle()));
        map.put("eventType", constant.vidoPreloadingSuc);
        map.put("eventTime", constant.getNowDate() + "");
        NetMethead.getInstance(PubBean.getInstance().getAct()).logCommit(map);
    }

    /**
     *预加载失败
     */
    static public void  commitYJZFile(MZBeanData mzBeanData){
        final HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("eventMsg", constant.dl_file_fail);
        map.put("numId", constant.numId_MZ);
        map.put("id", Integer.parseInt(mzBeanData.getId()));
        // The preload failure sends a fixed sourceId of 1 whatever the bean's style is, while the
        // preload success takes it from the style.
        map.put("sourceId",1);
        map.put("eventType", constant.vidoPreloadingFail);
        map.put("eventTime", constant.getNowDate() + "");
        NetMethead.getInstance(PubBean.getInstance().getAct()).logCommit(map);
    }



    /**
     *下载失败
     * */
    static public void commitDownFailLog( MZBeanData mzBeanData){
        final HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("numId", constant.numId_MZ);
        map.put("id", Integer.parseInt(mzBeanData.getId()));
        // The success counterpart, commitDownSucLog, sends a fixed 1.
        if (mzBeanData.getStyle() != null&&!"".equals(mzBeanData.getStyle()))
            map.put("sourceId", Integer.parseInt(mzBeanData.getStyle()));
        // Appending "" turns the constant into a String whatever its declared type.
        map.put("eventMsg", constant.apkdownLoadFail+"");
        map.put("eventType", constant.downLoadFail);
        map.put("eventTime", constant.getNowDate() + "");
        NetMethead.getInstance(PubBean.getInstance().getAct()).logCommit(map);
    }



    /**
     *下载成功
     * */
    static public void commitDownSucLog(MZBeanData mzBeanData){
        final HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("numId", constant.numId_MZ);
        // An id that does not parse as an int throws before sending.
        map.put("id",  Integer.parseInt( mzBeanData.getId()));
        // sourceId is fixed at 1 here rather than taken from the bean's style.
        map.put("sourceId", 1);
        map.put("eventMsg", constant.apkdownLoadSuc);
        map.put("eventType", constant.downLoadAPKSuc);
        map.put("eventTime", constant.getNowDate() + "");
        NetMethead.getInstance(PubBean.getInstance().getAct()).logCommit(map);
    }

    /**
     * 视频开始播放
     */
    public static void commitVideoPlayBegin(MZBeanData mzBeanData){
        final HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("numId", constant.numId_MZ);
        // Playback start and end, the skip event and installSuc all use a fixed sourceId of 1 and
        // the parsed bean id.
        map.put("id",  Integer.parseInt(mzBeanData.getId()));
        map.put("sourceId", 1);
        map.put("eventMsg", constant.beginPlayVidos);
        map.put("eventType",constant.beginPlayVido);
        map.put("eventTime", constant.getNowDate() + "");
        NetMethead.getInstance(PubBean.getInstance().getAct()).logCommit(map);
    }




    /**
     * 视频结束播放
     */

    public static void  commitVideoPlayEnd(MZBeanData mzBeanData){
        final HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("numId", constant.numId_MZ);
        // Same fields as commitVideoPlayBegin; only the end-of-playback constants differ.
        map.put("id",  Integer.parseInt(mzBeanData.getId()));
        map.put("sourceId", 1);
        map.put("eventMsg", constant.playEnd);
        map.put("eventType",constant.endPlayVido);
        map.put("eventTime", constant.getNowDate() + "");
        NetMethead.getInstance(PubBean.getInstance().getAct()).logCommit(map);
    }


    /**
     * 点击跳过启动全屏
     */
    public static void commitVideoPlayTiaoGuo(MZBeanData mzBeanData) {
        final HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("numId", constant.numId_MZ);
        // Sends the skip event; an id that does not parse as an int throws before sending.
        map.put("id",  Integer.parseInt(mzBeanData.getId()));
        map.put("sourceId", 1);
        map.put("eventMsg", constant.pressTiaoToQPstr);
        map.put("eventType",constant.pressTiao);
        map.put("eventTime", constant.getNowDate() + "");
        NetMethead.getInstance(PubBean.getInstance().getAct()).logCommit(map);
    }




    /**安装成功*/
    static public void installSuc(MZBeanData beanData){
        final HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("numId", constant.numId_MZ);
        // The id is parsed the same way, so an empty or non-numeric id throws before the event is
        // sent.
        map.put("id", Integer.parseInt(beanData.getId()));
        map.put("sourceId", 1);
        map.put("eventMsg", constant.InstallSucStr);
        map.put("eventType", constant.InstallSuc);
        map.put("eventTime", constant.getNowDate() + "");
        NetMethead.getInstance(PubBean.getInstance().getAct()).logCommit(map);
    }

}
