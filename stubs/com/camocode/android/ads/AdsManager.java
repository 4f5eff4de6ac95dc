package com.camocode.android.ads;

import android.app.Activity;
import android.widget.RelativeLayout;

/**
 * Plain stand-in for the ad service: it has no ads to show, so an interstitial request goes
 * straight on to the listener's action and the banner container stays empty.
 */
public class AdsManager {

    public AdsManager(Activity activity) {
    }

    public void showInterstitial(Activity activity, ActionAdListener listener) {
        listener.startAction();
    }

    public void showBanner(RelativeLayout container) {
    }

    public void onPause(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }
}
