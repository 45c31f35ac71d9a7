/*
 * Counts repeated calls per key in one shared static map and returns true when a key has already
 * been counted three times, resetting it to 0. On a new key the first three calls return false
 * (counts 1, 2, 3), the fourth returns true, and the fifth returns false again with count 1. The
 * map is created only in getInstance, so isMoreThanCi must be reached through it.
 */
package yw.mz.game.b.util;

import java.util.HashMap;
import java.util.Map;

import yw.mz.game.b.log.Debug;

/**
 * 功能描述 :
 * 关于统计一个值的重复调用的次数的类
 */

public class MoreThanNmuTools {
    public static String VIDO_WEBVIEW = "VIDO_WEBVIEW";
    private static MoreThanNmuTools mMoreThanNmuTools;
    public static Map<Object, Integer> map;
    private static String TAG = "MoreThanNmuTools   ";

    private MoreThanNmuTools() {
    }

    public synchronized static MoreThanNmuTools getInstance() {
        if (mMoreThanNmuTools == null) {
            mMoreThanNmuTools = new MoreThanNmuTools();
        }
        if (map == null)
            map = new HashMap<>();

        return mMoreThanNmuTools;
    }

    /**
     * 返回true  表示不可以继续操作
     */
    public synchronized boolean isMoreThanCi(Object key, boolean isClean) {
        Debug.mPrintLog(TAG + key + "访问次数=" + String.valueOf(map.get(key)));
        // A clean call does not return true by itself: the count becomes 0, isMore stays false and
        // the key ends at 1.
        if (isClean) map.put(key, 0);
        boolean isMore=false;
        if (map.get(key) == null) isMore=false;
        else if (map.get(key) >= 3) isMore=true;
        else isMore=false;
        if (isMore) {
            map.put(key, 0);
        } else {
            if (map.get(key) == null) {
                map.put(key,1);

            } else {
                int count = map.get(key);
                count++;
                map.put(key, count);

            }
        }
        return isMore;
    }
}
