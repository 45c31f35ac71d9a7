package yw.mz.game.b.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 监听屏幕的开关与解锁
 */
public class ScreenObserverUtile {
    private Context mContext;
    private ScreenStateListener mListener;
    /**
     * The receiver calls mListener with no null check, so it must be registered only through
     * startObserver.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                mListener.onScreenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                mListener.onScreenOff();
            } else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
                mListener.onUserPresent();
            }
        }
    };

    public ScreenObserverUtile(Context context) {
        mContext = context;
    }

    public void startObserver(ScreenStateListener listener) {
        // Set before registering, so the first broadcast already finds a listener.
        mListener = listener;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        // Screen on and off broadcasts only reach receivers registered at run time, not ones
        // declared in the manifest.
        mContext.registerReceiver(receiver, filter);
    }

    public void shutdownObserver() {
        // unregisterReceiver throws IllegalArgumentException if the receiver is not registered, so
        // call this once and only after startObserver.
        mContext.unregisterReceiver(receiver);
    }

    public interface ScreenStateListener {
        void onScreenOn();

        void onScreenOff();

        void onUserPresent();
    }
}
