/*
 * Runnable that asks ADManager to show the splash on the given launch activity. BDViewLoader posts
 * it to the UI thread once the SDK start succeeds, passing a null layout.
 */
package com.welretia.ad.Loader;

import android.widget.RelativeLayout;

import com.welretia.ad.ADManager;

class SpreadRunnable implements Runnable {
    final ADSpreadActivty activity;
    private final RelativeLayout relativeLayout;

    SpreadRunnable(ADSpreadActivty activity, RelativeLayout relativeLayout) {
        this.activity = activity;
        this.relativeLayout = relativeLayout;
    }

    @Override
    public void run() {
        ADManager.getInstance().spread(activity, relativeLayout);
    }
}
