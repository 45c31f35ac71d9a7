/*
 * Wraps Toast with two static switches. TOASTSHOW gates toastShowS and toastShowL and is false as
 * written, so those two show nothing. TestShow gates toastShowTest, and toastShow ignores both
 * switches.
 */
package yw.mz.game.b.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 功能描述 :
 * toast 显示工具类
 */

public class ToastShowUtil {

    private static boolean TOASTSHOW = false;
    private static boolean TestShow = true;

    public static void toastShowS(Context context, String message) {
        if (TOASTSHOW)
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void toastShowL(Context context, String message) {
        if (TOASTSHOW)
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void toastShow(Context context, String message) {
        // Shown on every call; there is no switch here to turn it off.
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void toastShowTest(Context context, String message) {
        if (TestShow)
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
