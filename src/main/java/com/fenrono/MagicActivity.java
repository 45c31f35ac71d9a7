/*
 * Subclasses the ad library's ADActivity unchanged; CustomPkgConstants returns this class name.
 */
package com.fenrono;

import com.qq.e.ads.ADActivity;

public final class MagicActivity extends ADActivity {

}
