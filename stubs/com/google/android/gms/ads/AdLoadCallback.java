/*
 * Stand-in for the ad service (not rebuilt): a load fills at once with a blank ad, and showing an
 * interstitial reports it shown, then dismissed, so each screen moves on through the app's own
 * ad callbacks.
 */
package com.google.android.gms.ads;

public abstract class AdLoadCallback<T> {
    public void onAdLoaded(T ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
