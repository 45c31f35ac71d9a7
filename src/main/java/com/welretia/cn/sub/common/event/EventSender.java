package com.welretia.cn.sub.common.event;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * Hands a result from a worker thread to the handler's thread, as message what with the bundle.
 */
public class EventSender {
    /**
     * obtainMessage takes a pooled Message whose target is this handler, so sendMessage delivers
     * it to that handler's looper thread.
     */
    public static void send(Handler handler, int what, Bundle bundle) {
        Message msg = handler.obtainMessage(what);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }
}
