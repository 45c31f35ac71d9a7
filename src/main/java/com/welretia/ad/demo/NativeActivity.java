/*
 * Empty activity with no layout or behavior of its own.
 */
package com.welretia.ad.demo;

import android.app.Activity;

public class NativeActivity extends Activity {

}
