package com.qq.e.ads;

import android.app.Activity;

/** Stand-in for the GDT SDK's landing-page activity: an empty screen. */
public class ADActivity extends Activity {
}
