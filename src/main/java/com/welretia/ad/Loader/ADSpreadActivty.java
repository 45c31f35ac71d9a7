/*
 * Launch screen that fills itself with an empty full-screen RelativeLayout, initialises ADManager
 * and asks it to show a splash ad in that layout. When the activity comes back through onRestart,
 * it opens the activity whose class name is held in the string resource MainActivity and finishes
 * itself. waitingOnRestart is its only state: once it is true, a jumpWhenCanClick call always
 * leaves the screen.
 */
package com.welretia.ad.Loader;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.RelativeLayout;

import com.welretia.ad.ADManager;
import com.welretia.ad.ADMultiInitException;

public class ADSpreadActivty extends Activity {

    /**
     * Set by onRestart, or by a jumpWhenCanClick call made while the window has no focus; once
     * true, jumpWhenCanClick takes the jump branch.
     */
    public boolean waitingOnRestart = false;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        RelativeLayout relativeLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        relativeLayout.setLayoutParams(lp);
        setContentView(relativeLayout);
        Log.e("ADSpreadActivty", "onCreate...");
        try {
            // A repeated init throws ADMultiInitException; it is only printed, so spread still
            // runs afterwards.
            ADManager.getInstance().init(this);
        } catch (ADMultiInitException e) {
            e.printStackTrace();
        }
        ADManager.getInstance().spread(this, relativeLayout);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.e("ADSpreadActivty", "onRestart ...");
        // Set before the call so that jumpWhenCanClick jumps even if the window has not regained
        // focus yet.
        waitingOnRestart = true;
        jumpWhenCanClick();
    }

    private void jumpWhenCanClick() {
        if (this.hasWindowFocus() || waitingOnRestart) {
            Intent intent = new Intent();
            intent.setClassName(ADSpreadActivty.this, getString(getResources().getIdentifier("MainActivity", "string", getPackageName())));
            startActivity(intent);
            ADSpreadActivty.this.finish();
        } else {
            waitingOnRestart = true;
        }
    }
}
