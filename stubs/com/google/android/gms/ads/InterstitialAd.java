/*
 * Stand-in for the ad service (not rebuilt): a load fills at once with a blank ad, and showing an
 * interstitial reports it shown, then dismissed, so each screen moves on through the app's own
 * ad callbacks.
 */
package com.google.android.gms.ads;

import android.content.Context;

/** The older interstitial form. */
public final class InterstitialAd {
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Shows the loaded ad, which is closed at once. */
    public void show() {
        // Unlike the SDK, this closes even when nothing was loaded.
        loaded = false;
        if (listener != null) {
            listener.onAdClosed();
        }
    }
}
