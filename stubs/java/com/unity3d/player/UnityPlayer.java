package com.unity3d.player;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Unity player: each message sent to Unity is kept and logged. */
public class UnityPlayer {
    public static final List<String> messages = new ArrayList<String>();

    /**
     * Nothing reaches Unity here, unlike the real call, which invokes methodName on objectName.
     */
    public static void UnitySendMessage(String objectName, String methodName, String message) {
        String line = objectName + "." + methodName + ": " + message;
        messages.add(line);
        Log.i("UnityPlayer", line);
    }
}
