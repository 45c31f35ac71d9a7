package yw.mz.game.b.util;

import yw.mz.game.b.log.Debug;

/**
 * Reports an error code of the SDK to the log (35: no network).
 */
public class ErreBackTool {

    public static void erreCodeUI(String code) {
        // Only logs the code; nothing is shown to the user.
        Debug.mPrintLog("ErreBackTool   错误码 erreCode=" + code);
    }
}
