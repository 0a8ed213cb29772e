/*
 * Shows the wallpaper's preference screen and serves ads around it. onCreate sets the layout and
 * creates the ad library object once. It then attaches the banner listener, requests the app wall
 * and finally loads the preferences from XML. A back press first tries to show a cached app-wall
 * ad. Both listener objects leave every callback empty, so all ad events are ignored.
 */
package com.obralix.rakulpreetfans;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.adsdk.ads.AdListener;
import com.adsdk.ads.AdView;
import com.adsdk.ads.Bun;

public class MyWallpaperSettings extends PreferenceActivity {

    Context context;
    private Bun bun;
    AdListener adCallbackListener = new AdListener() {

        @Override
        public void noAdAvailableListener() {
        }

        @Override
        public void onSDKIntegrationError(String error) {
        }

        @Override
        public void onSmartWallAdShowing() {
        }

        @Override
        public void onSmartWallAdClosed() {
        }

        @Override
        public void onAdError(String error) {
        }

        @Override
        public void onAdCached(AdType adType) {
        }

    };

    AdListener.MraidAdListener adlistener = new AdListener.MraidAdListener() {

        @Override
        public void onAdLoadingListener() {
        }

        @Override
        public void onAdLoadedListener() {
        }

        @Override
        public void onCloseListener() {
        }

        @Override
        public void onErrorListener(String error) {
        }

        @Override
        public void onAdExpandedListner() {
        }

        @Override
        public void onAdClickListener() {
        }

        @Override
        public void noAdAvailableListener() {
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        context = this;

        // set up the ad library
        if (bun == null) {
            bun = new Bun(this, adCallbackListener, false);
        }

        /* MRAID ADS ******************************************************************/
        AdView ad = findViewById(R.id.myAdView);
        // The banner view comes from R.layout.main, which must contain myAdView, or this call
        // fails.
        ad.setAdListener(adlistener);

        // call app wall
        bun.callAppWall();

        addPreferencesFromResource(R.xml.settings);
    }

    @Override
    public void onBackPressed() {
        try {
            // Any exception from showing the ad is caught and printed, so back navigation still
            // happens below.
            bun.showCachedAd(this, AdListener.AdType.appwall);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onBackPressed();
    }

}
