/*
 * Receives start results: initSuccess once the remote config loads, and initFail with a reason for
 * each failure.
 */
package com.fenrono;

public interface ManagerListener {
    public void adCallBack(String message);
    public void initSuccess();
    public void initFail(String errorMsg);
}
