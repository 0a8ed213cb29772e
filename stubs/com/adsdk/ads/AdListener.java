// Stand-in for the ad network's SDK (com.adsdk.ads), which no registry serves: only what MyWallpaperSettings uses.
package com.adsdk.ads;

public interface AdListener {

    enum AdType { appwall }

    void noAdAvailableListener();

    void onSDKIntegrationError(String error);

    void onSmartWallAdShowing();

    void onSmartWallAdClosed();

    void onAdError(String error);

    void onAdCached(AdType adType);

    interface MraidAdListener {

        void onAdLoadingListener();

        void onAdLoadedListener();

        void onCloseListener();

        void onErrorListener(String error);

        void onAdExpandedListner();

        void onAdClickListener();

        void noAdAvailableListener();
    }
}
