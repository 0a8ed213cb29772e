// Stand-in for the ad network's SDK (com.adsdk.ads): a banner that shows no ad.
package com.adsdk.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener.MraidAdListener listener) {
        listener.noAdAvailableListener();
    }
}
