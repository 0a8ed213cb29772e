// Stand-in for the ad network's SDK (com.adsdk.ads): serves no app wall and no cached ad.
package com.adsdk.ads;

import android.app.Activity;

public class Bun {

    private final AdListener listener;

    public Bun(Activity activity, AdListener listener, boolean testMode) {
        this.listener = listener;
    }

    public void callAppWall() {
        listener.noAdAvailableListener();
    }

    public void showCachedAd(Activity activity, AdListener.AdType adType) {
        listener.noAdAvailableListener();
    }
}
