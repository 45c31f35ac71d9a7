/*
 * Contract for an ad back end with no key sets: init, splash into a container, banner by location,
 * interstitial and video.
 */
package com.welretia.ad;

import android.content.Context;
import android.view.ViewGroup;

public interface BDLoader {

    void init(Context context);

    void spreadScreenDisplay(Context context, ViewGroup viewGroup);

    void bannerDisplay(Context context,String location);

    void instlDisplay(Context context);

    void videoDisplay(Context context);
}
