/*
 * Stand-in for the ad service (not rebuilt): a load fills at once with a blank ad, and showing an
 * interstitial reports it shown, then dismissed, so each screen moves on through the app's own
 * ad callbacks.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/** A banner: a loaded ad is a blank grey strip. */
public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        // This only greys the view. Unlike the SDK, it sends no request and tells no listener.
        setBackgroundColor(Color.LTGRAY);
    }
}
