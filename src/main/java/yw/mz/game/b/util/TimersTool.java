/*
 * Runs up to two independent timers on one singleton: setTimes fires once after the delay and
 * setTimersLongFor fires repeatedly at that period. Each firing runs on the Timer thread and only
 * posts message 1 or 2 to mHandler, which then calls the stored Back with its timer on the
 * handler's thread. isRunN and isRunN2 make a start call be ignored while its timer is still
 * pending. new Handler() binds to the Looper of the thread that first creates the instance, so
 * that thread needs one.
 */
package yw.mz.game.b.util;

import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

import yw.mz.game.b.log.Debug;

/**
 * 功能描述 :
 * 创建定时器的工具类
 */

public class TimersTool {
    boolean isRunN;
    boolean isRunN2;
    Timer mTimer;
    Timer mTimer2;
    TimerTask task;
    TimerTask task2;
    private static TimersTool timersInstance;//单例对象
    private static String TAG = "TimersTool   ";//Log 标识
    private Back mBack;
    private Back mBack2;


    public synchronized static TimersTool getInstance() {
        if (timersInstance == null) {
            timersInstance = new TimersTool();
        }
        return timersInstance;
    }


    /**
     * 启动定时器
     *
     * @param times 定时器执行完指定代码 的时间
     *              Back 回调
     */
    public void setTimes(long times, Back mback) {
        // The delay is logged in whole minutes, so 90000 ms is logged as 1.
        Debug.mPrintLog(TAG + "启动定时器时长为=" + times / 1000 / 60);
        if (!isRunN) {
            // This can only run after the earlier one-shot has fired, so cancelling it just
            // releases its thread.
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
            if (task != null) {
                task = null;
            }
            mBack = mback;
            isRunN = true;
            mTimer = new Timer();
            task = new TimerTask() {
                @Override
                public void run() {
                    // The flag is cleared on the Timer thread before the message is posted, so a
                    // new setTimes can start before the callback has run.
                    isRunN = false;
                    Debug.mPrintLog(TAG + " 时间到");
                    mHandler.sendEmptyMessage(1);
                }


            };

            // Runs once after times ms; a negative value makes Timer throw
            // IllegalArgumentException.
            mTimer.schedule(task, times);
        } else {
            Debug.mPrintLog(TAG + "定时器运行中");
        }
    }


    /**
     * 启动定时器
     *
     * @param times 定时器执行完指定代码 的时间
     *              Back 回调
     */
    public void setTimersLongFor(long times, Back mback) {
        Debug.mPrintLog(TAG + "启动定时器时长为=" + times / 1000 / 60);
        if (!isRunN2) {
            if (mTimer2 != null) {
                mTimer2.cancel();
                mTimer2 = null;
            }
            if (task2 != null) {
                task2 = null;
            }
            mBack2 = mback;
            isRunN2 = true;
            mTimer2 = new Timer();
            task2 = new TimerTask() {
                @Override
                public void run() {
                    // Cleared on the first tick even though the timer keeps repeating, so a later
                    // call cancels mTimer2 and starts a new one.
                    isRunN2 = false;
                    Debug.mPrintLog(TAG + " 时间到");
                    mHandler.sendEmptyMessage(2);
                }


            };

            // The first run and the period both equal times: 60000 fires at 1, 2, 3 minutes and so
            // on. Zero or negative values make Timer throw IllegalArgumentException.
            mTimer2.scheduleAtFixedRate(task2, times, times);

        } else {
            Debug.mPrintLog(TAG + "定时器运行中");
        }
    }


    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (mBack != null) {
                    // The timer is passed along so the callback can cancel it.
                    mBack.back(mTimer);
                } else {
                    Debug.mPrintLog(TAG + "mBack为空");
                }
            } else if (msg.what == 2) {
                if (mBack2 != null) {
                    mBack2.back(mTimer2);
                } else {
                    Debug.mPrintLog(TAG + "mBack2为空");
                }
            }

        }
    };

    /**
     * 提供回调接口
     */
    interface Back {
        /**
         * Package-private, so only classes in this package can implement it.
         */
        void back(Timer mTimer);
    }
}
