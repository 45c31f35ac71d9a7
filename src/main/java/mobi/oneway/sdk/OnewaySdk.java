package mobi.oneway.sdk;

import android.app.Activity;

/**
 * Entry of the video SDK: init keeps the key and the listener and creates the bridge to the ad
 * page; showAdVideo asks the page to play.
 */
public class OnewaySdk {

    public static void init(Activity activity, String key, OnewaySdkListener listener) {
    }

    public static void showAdVideo(Activity activity) {
    }
}
