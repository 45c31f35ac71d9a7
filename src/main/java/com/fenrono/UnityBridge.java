/*
 * Delivers SDK messages to a Unity scene through UnityPlayer.UnitySendMessage. The target
 * GameObject and method default to the values in the fields below, and setCallBack can replace
 * them.
 */
package com.fenrono;

import com.unity3d.player.UnityPlayer;
import com.util.Logger;

public class UnityBridge {

    /**
     * These defaults are used by sendMessage until setCallBack replaces them.
     */
    private static String callbackObjectName = "TJAPSDK"; //Unity GameObject name

    private static String callbackFunctionName = "OnADCallBack";  //Unity callback function name

    public static void setCallBack(String objectName, String functionName) {
        Logger.log(UnityBridge.class, "设置回调：" + objectName + "," + functionName);
        callbackObjectName = objectName;
        callbackFunctionName = functionName;
    }

    public static void sendMessage(String message) {
        Logger.log(UnityBridge.class, "向Unity发送消息：" + message);
        UnityPlayer.UnitySendMessage(callbackObjectName, callbackFunctionName, message);
    }

    /**
     * The target is given explicitly on each call, so the stored names are bypassed and no log
     * line is written.
     */
    public static void UnitySendMessage(String objectName, String functionName, String message) {
        UnityPlayer.UnitySendMessage(objectName, functionName, message);
    }
}
