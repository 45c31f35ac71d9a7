/*
 * Holds process-wide ad state in one lazily created singleton: the current Activity, the chosen ad
 * bean, two playback listeners, per-network flags and six retry counters. Most members are plain
 * getters and setters with no checks, so values stay until overwritten. Each isMoreThanThres
 * method keeps its own int counter, returns true once it passes 3 or when asked to reset, and sets
 * it back to 0 when it does.
 */
package yw.mz.game.b.util;

import android.app.Activity;

import yw.mz.game.b.log.Debug;
import yw.mz.game.b.net.jsons.bean.MZBeanData;

public class PubBean {

    private static PubBean beanData;
    /**
     * Read by the LogCommitUtiles methods for every NetMethead call, so whatever was last set here
     * is the Activity they send with.
     */
    private Activity act;
    private String TAG = "PubBean   ";
    private MZBeanData ggId;
    private boolean gooleans;
    /**
     * Two separate PlayState listener slots; setting one does not touch the other.
     */
    private PlayState mePlayState;
    private PlayState appCachePlayState;
    private boolean vungleIsFirstInit;
    private boolean yuMiIsFirstInit;
    private boolean initDianViewIsFirstInit;
    private boolean oneway;
    private boolean isShowLDY;
    private boolean mobvista;
    private boolean duoMeng;
    private int qpIsShowAbleNumeID;//是否有可以显示的gg
    /**
     * Each of these six counters belongs to exactly one isMoreThanThres method and starts at 0.
     */
    private int ciIconWebView;
    private int ciNewAdd;
    private int ciHeBing;
    private int ciLogCommi;
    private int ciThreSdk;
    private int ciSeleServie;
    private boolean appCache;
    private boolean isMObvistaHasQPisReady;


    public boolean isPlayAble() {
        return isPlayAble;
    }

    public void setPlayAble(boolean playAble) {
        isPlayAble = playAble;
    }

    /**
     * Backing field for isPlayAble and setPlayAble above; field order has no effect in Java.
     */
    private boolean isPlayAble;
    private boolean isShowAbleQP;

    /**
     * 没有了播放完毕也没有调用close 的回调
     */
    public boolean noPlayOk;

    //单例
    private PubBean() {
    }

    /**
     * Synchronized so concurrent first calls cannot create two instances.
     */
    public synchronized static PubBean getInstance() {
        if (beanData == null) {
            beanData = new PubBean();
        }
        return beanData;
    }

    public MZBeanData getGgId() {
        return ggId;
    }

    public void setGgId(MZBeanData ggId) {
        this.ggId = ggId;
    }

    public PlayState getMePlayState() {
        return mePlayState;
    }

    public void setMePlayState(PlayState mePlayState) {
        this.mePlayState = mePlayState;
    }

    public PlayState getAppCachePlayState() {
        return appCachePlayState;
    }

    public void setAppCachePlayState(PlayState appCachePlayState) {
        this.appCachePlayState = appCachePlayState;
    }

    public Activity getAct() {
        return act;
    }

    public void setAct(Activity act) {
        this.act = act;
    }

    public boolean getAppCache() {
        return appCache;
    }

    public void setAppCache(boolean appCache) {
        this.appCache = appCache;
    }

    /**
     * vungle 是否 第一次加载
     */
    public boolean getVungleIsFirstInit() {
        return vungleIsFirstInit;
    }

    public void setVungleIsFirstInit(boolean vungleIsFirstInit) {
        this.vungleIsFirstInit = vungleIsFirstInit;
    }

    /**
     * yuMi 是否 第一次加载
     */
    public boolean getYuMiIsFirstInit() {
        return yuMiIsFirstInit;
    }

    public void setYuMiIsFirstInit(boolean yuMiIsFirstInit) {
        this.yuMiIsFirstInit = yuMiIsFirstInit;
    }

    /**
     * InitDianView 第一次加载
     */
    public boolean getInitDianViewIsFirstInit() {
        return initDianViewIsFirstInit;
    }

    public void setInitDianViewIsFirstInit(boolean initDianViewIsFirstInit) {
        this.initDianViewIsFirstInit = initDianViewIsFirstInit;
    }


    public boolean getDuoMeng() {
        return duoMeng;
    }

    public void setDuoMeng(boolean duoMeng) {
        this.duoMeng = duoMeng;
    }

    public boolean getNoPlayOk() {
        return noPlayOk;
    }

    public void setNoPlayOk(boolean noPlayOk) {
        this.noPlayOk = noPlayOk;
    }

    public boolean getGooleans() {
        return gooleans;
    }

    public void setGooleans(boolean gooleans) {
        this.gooleans = gooleans;
    }

    public boolean getsOneway() {
        return oneway;
    }

    public void setOneway(boolean oneway) {
        this.oneway = oneway;
    }

    public boolean isShowLDY() {
        return isShowLDY;
    }

    public void setShowLDY(boolean showLDY) {
        isShowLDY = showLDY;
    }

    public boolean isMobvista() {
        return mobvista;
    }

    public void setMobvista(boolean mobvista) {
        this.mobvista = mobvista;
    }

    public boolean isShowAbleQP() {
        return isShowAbleQP;
    }

    public void setShowAbleQP(boolean showAbleQP) {
        isShowAbleQP = showAbleQP;
    }

    public int getQpIsShowAbleNumeID() {
        return qpIsShowAbleNumeID;
    }

    public void setQpIsShowAbleNumeID(int qpIsShowAbleNumeID) {
        this.qpIsShowAbleNumeID = qpIsShowAbleNumeID;
    }

    public boolean isMObvistaHasQPisReady() {
        return isMObvistaHasQPisReady;
    }

    public void setMObvistaHasQPisReady(boolean MObvistaHasQPisReady) {
        isMObvistaHasQPisReady = MObvistaHasQPisReady;
    }

    /**
     * Listener type stored in mePlayState and appCachePlayState; PubBean only stores it and never
     * calls these methods itself.
     */
    public interface PlayState {
        /**
         * 游戏playEnd 回调
         */
        void playEnd();

        /**
         * 游戏 开始
         */
        void playStart();
    }


    /**
     * A reset call sets the counter to 0 and reports true. Otherwise calls 1 to 3 return false
     * with counts 1, 2 and 3; call 4 makes it 4, which is over 3, so it returns true and sets the
     * counter back to 0.
     */
    public boolean isMoreThanThresIcomWebView(boolean isCleans) {
        boolean isMore;
        if (isCleans) {
            ciIconWebView = 0;
            isMore = true;
        } else {
            ciIconWebView++;
            Debug.mPrintLog(TAG + "isMoreThanThresIcomWebView ci=" + ciIconWebView);
            if (ciIconWebView > 3) {
                ciIconWebView = 0;
                isMore = true;
            } else {
                isMore = false;
            }
        }
        return isMore;
    }


    /**
     * Same counting rule as isMoreThanThresIcomWebView, on ciNewAdd.
     */
    public boolean isMoreThanThresnewAdd(boolean isCleans) {
        boolean isMore;
        if (isCleans) {
            ciNewAdd = 0;
            isMore = true;
        } else {
            ciNewAdd++;
            Debug.mPrintLog(TAG + "isMoreThanThresnewAdd ci=" + ciNewAdd);
            if (ciNewAdd > 3) {
                ciNewAdd = 0;
                isMore = true;
            } else {
                isMore = false;
            }
        }
        return isMore;
    }


    /**
     * Same counting rule as isMoreThanThresIcomWebView, on ciHeBing.
     */
    public boolean isMoreThanThresheBing(boolean isCleans) {
        boolean isMore;
        if (isCleans) {
            ciHeBing = 0;
            isMore = true;
        } else {
            ciHeBing++;
            Debug.mPrintLog(TAG + "isMoreThanThresheBing ci=" + ciHeBing);
            if (ciHeBing > 3) {
                ciHeBing = 0;
                isMore = true;
            } else {
                isMore = false;
            }
        }
        return isMore;
    }


    /**
     * Same counting rule as isMoreThanThresIcomWebView, on ciLogCommi.
     */
    public boolean isMoreThanThresLogCommi(boolean isCleans) {
        boolean isMore;
        if (isCleans) {
            ciLogCommi = 0;
            isMore = true;
        } else {
            ciLogCommi++;
            Debug.mPrintLog(TAG + "isMoreThanThresLogCommi ci=" + ciLogCommi);
            if (ciLogCommi > 3) {
                ciLogCommi = 0;
                isMore = true;
            } else {
                isMore = false;
            }
        }
        return isMore;
    }


    /**
     * 关于加载第三个sdk的次数
     * 内部操作失败的超过了 3次的时候返回true
     */
    public boolean isMoreThanThresThreSdkLoadError(boolean isCleans) {
        boolean isMore;
        if (isCleans) {
            ciThreSdk = 0;
            isMore = true;
        } else {
            // The fourth call without a reset is the first to return true, and it sets ciThreSdk
            // back to 0.
            ciThreSdk++;
            Debug.mPrintLog(TAG + "isMoreThanThresThreSdkLoadError ci=" + ciThreSdk);
            if (ciThreSdk > 3) {
                ciThreSdk = 0;
                isMore = true;
            } else {
                isMore = false;
            }
        }
        return isMore;
    }


    /**
     * 关于 删选数据的次数
     */
    public boolean isMoreThanThresThreSdkSelectService(boolean isCleans) {
        boolean isMore;
        if (isCleans) {
            ciSeleServie = 0;
            isMore = true;
        } else {
            ciSeleServie++;
            // The log label is the same as in isMoreThanThresThreSdkLoadError, but the value shown
            // is ciSeleServie.
            Debug.mPrintLog(TAG + "isMoreThanThresThreSdkLoadError ci=" + ciSeleServie);
            if (ciSeleServie > 3) {
                ciSeleServie = 0;

                isMore = true;
            } else {
                isMore = false;
            }
        }
        return isMore;
    }


}
