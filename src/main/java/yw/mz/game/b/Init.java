package yw.mz.game.b;

import android.app.Activity;
import android.view.View;

import java.text.ParseException;

import yw.mz.game.b.db.DBTool;
import yw.mz.game.b.log.Debug;
import yw.mz.game.b.net.NetMethead;
import yw.mz.game.b.net.jsons.bean.MZBeanData;
import yw.mz.game.b.sdk.InitGame;
import yw.mz.game.b.util.DataTools;
import yw.mz.game.b.util.ErreBackTool;
import yw.mz.game.b.util.PubBean;
import yw.mz.game.b.util.ToastShowUtil;
import yw.mz.game.b.util.constant;
import yw.mz.game.b.views.ViewMethead;
import yw.mz.game.b.views.icons.IcomView;

public class Init {
    private static String TAG = "Init   ";
    private static Init init;
    private static Activity mContext;
    private long startTime;
    private long endTime;
    public static final String DownLoadVideoFail = "DownLoadVideoFail";
    public static final String PlayFail = "PlayFail";
    public static final String StateIsFalse = "StateIsFalse";
    public static final String NoData = "DB  no data";//数据库无数据
    public static final int VIDEO = 1;//视频
    public static final int H5_VIDEO = 2;//视频
    public static final int BANNER = 3;//banner
    public static final int QP = 4;//全屏
    public static final int HJ = 5;//hj
    private int numId;
    public static final int HENGPING = 0;//横屏
    public static final int SHUPING = 1;//竖屏
    public static final  int KP = 0;//开屏广告
    private int param;
    private String location = "default";
    private boolean isToday = false;
    private InitGame initGame;
    private DataTools dataTools;
    private NetMethead netMethead;
    private ViewMethead viewMethead;
    private DBTool dbTool;
    MZBeanData iconBean;

    private Init(){
        initGame = InitGame.getInstance(mContext);
        dataTools = DataTools.getInstance(mContext);
        netMethead = NetMethead.getInstance(mContext);
        viewMethead = ViewMethead.getInstance(mContext);
        dbTool = DBTool.getInstance(mContext);
        PubBean.getInstance().setAct(mContext);
        try {
            isToday = dataTools.IsToday(dataTools.getLong(constant.getDecode(""),0));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (!isToday){
            Debug.mPrintLog(TAG + " 设置为未初始化成功");
        }
    }

    public static Init getInstance(Activity context){
        if (init == null){
            mContext = context;
            init = new Init();
        }
        return init;
    }

    /**
     * 初始化
     * @param projectId 项目id
     * @param channelId 渠道号
     */
    public void initialization(String projectId, String channelId) {
        try {
            isToday = dataTools.IsToday(dataTools.getLong(constant.getDecode(""),0));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        dataTools.setString(constant.getDecode("") ,projectId);
        dataTools.setString(constant.getDecode(""),channelId);
        if (constant.isNetworkAvailable(mContext)){
            if (dataTools.getLong(constant.getDecode(""),0) == 0){
                Debug.mPrintLog(TAG + "----------新增");
                netMethead.newlyAddedActive(constant.getDecode(""));
            }else {
                if (!isToday){
                    Debug.mPrintLog(TAG + "----------活跃");
                    netMethead.newlyAddedActive(constant.getDecode(""));
                }else {
                    Debug.mPrintLog(TAG + "----------已经上传过活跃");
                }
            }
        }else {
            Debug.mPrintLog(TAG + "没有网络不能进行初始化");
            ErreBackTool.erreCodeUI("35");
        }
    }

    public boolean isPlayAble() {
        return constant.isNetworkAvailable(mContext) && PubBean.getInstance().isPlayAble();
    }

    public void preloadingVidos(){
        preloadingVidos(new IPlayBack() {
            @Override
            public void Suc() {
                PubBean.getInstance().setPlayAble(true);
                PubBean.getInstance().isMoreThanThresThreSdkLoadError(true);
            }

            @Override
            public void Fail(String msg) {
                ErreBackTool.erreCodeUI(msg);
            }
        });
    }

    public void playVideo(IPlayBack back){
        playVideo ( back, HENGPING);
    }

    public void playVideo(IPlayBack back ,int hs){
        if (!constant.isNetworkAvailable(mContext)){
            back.Fail("35");
        }else {
            playVideos(new IPlayBack() {
                @Override
                public void Suc() {
                    Debug.mPrintLog(TAG + "视频播放成功，进行从新预加载");
                    PubBean.getInstance().setPlayAble(false);
                    preloadingVidos();
                    back.Suc();
                }

                @Override
                public void Fail(String msg) {
                    PubBean.getInstance().setPlayAble(false);
                    back.Fail(msg);
                }
            }, hs);
        }
    }

    public void preloadingQP(){
        netMethead.AllAdRequest(constant.numId_NO, QP, new IPlayBack() {
            @Override
            public void Suc() {
                Debug.mPrintLog(TAG + "QP预加载成功");
                PubBean.getInstance().setShowAbleQP(true);
            }

            @Override
            public void Fail(String msg) {
                Debug.mPrintLog(TAG + "QP预加载失败msg=" + msg);
                PubBean.getInstance().setShowAbleQP(false);
            }
        });
    }

    public boolean isShowAbleQP(){
        boolean isShowable = false;
        if (PubBean.getInstance().isShowAbleQP()){
            isShowable = true;
        }else {
            preloadingQP();
            isShowable = PubBean.getInstance().isShowAbleQP();
        }
        return isShowable;
    }

    public void showQP(final Activity act){
        int numIds = PubBean.getInstance().getQpIsShowAbleNumeID();
        Debug.mPrintLog(TAG + "  numids   qp numId=" + numIds);
        initGame.qpShow(new IPlayBack() {
            @Override
            public void Suc() {
                Debug.mPrintLog(TAG + "  广闭全屏");
                preloadingQP();
            }

            @Override
            public void Fail(String msg) {

            }
        }, KP, numIds, act);
    }

    public void preloadingRec(final int w, final int h){
        if (constant.isNetworkAvailable(mContext)) {
            netMethead.AllAdRequest(constant.numId_NO, HJ, new IPlayBack() {

                @Override
                public void Suc() {
                    Debug.mPrintLog(TAG + "  mz预加载成功");
                    iconBean = dbTool.getDateToBean(HJ);
                    IcomView.getInstance(mContext).getViews(iconBean, w, h);
                }
                @Override
                public void Fail(String msg) {
                    Debug.mPrintLog(TAG + "  预加载失败msg=" + msg);
                }
            });
        }else {
            Debug.mPrintLog(TAG + "没有网络不能预加载");
        }
    }

    public boolean isShowAbleRec(){
        return IcomView.getInstance(mContext).isShowAble();
    }

    public View showRec(IPlayBack back){
        if (iconBean != null && !"".equals(iconBean.getId())&&iconBean.getId() != null){
            dbTool.updateState("" + iconBean.getId(), DBTool.stateIsPlay);
        }
        return IcomView.getInstance(mContext).getView();
    }
    private void onStartTime(){
        Debug.mPrintLog(TAG + "----------初始化时间");
        startTime = System.currentTimeMillis();
    }

    public void onResume(){
        onStartTime();
    }

    public void onDestroy(){
        Debug.mPrintLog("走方法onDestroy()");

        if (constant.isNetworkAvailable(mContext)){
            Debug.mPrintLog(TAG + "----------上传开始时间");
            if (startTime == 0){
                ToastShowUtil.toastShowS(mContext, "请先掉用onStart()方法");
            }else {
                endTime = System.currentTimeMillis();
                if (endTime > startTime){
                    netMethead.TimeCommit((endTime - startTime)+"");
                }
            }
        }else {
            Debug.mPrintLog(TAG + "没有网络无法上传时间");
        }
    }

    /**
     * 预加载激励视频
     */
    private void preloadingVidos(final IPlayBack back){
        if (constant.isNetworkAvailable(mContext)) {
            netMethead.AllAdRequest(constant.numId_NO, VIDEO, new IPlayBack() {

                @Override
                public void Suc() {
                    if (back != null) {
                        back.Suc();
                    }
                    Debug.mPrintLog(TAG + "预加载成功");
                }
                @Override
                public void Fail(String msg) {
                    if (back != null) {
                        back.Fail(msg);
                    }
                    Debug.mPrintLog(TAG + "预加载失败msg=" + msg);
                }
            });
        }else {
            back.Fail("35");
            Debug.mPrintLog(TAG + "没有网络不能预加载视频");
        }
    }

    /**
     * 播放视频
     */
    private void playVideos(IPlayBack back, int hs){
        int numIds = dataTools.getInt("numid", constant.numId_NO);
        if (numIds == constant.numId_MZ){
            viewMethead.showVideo(back, hs);
        }else if(numIds <= 100){
            initGame.playVideo(back, numIds, hs);
        }else {
            Debug.mPrintLog(TAG + "视频播放失败");
            back.Fail("" + dataTools.getInt("msg", 0));
        }
    }

    public interface IPlayBack{
        void Suc();
        void Fail(String msg);
    }
}
