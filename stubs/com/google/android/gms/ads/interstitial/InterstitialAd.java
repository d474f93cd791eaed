/*
 * Stand-in for the ad service (not rebuilt): a load fills at once with a blank ad, and showing an
 * interstitial reports it shown, then dismissed, so each screen moves on through the app's own
 * ad callbacks.
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import c2.AdLoadCallback;
import c2.AdLoader;
import com.google.android.gms.ads.AdRequest;
import u1.AdEventCallback;

public abstract class InterstitialAd {
    public static void load(Context context, String adUnitId, AdRequest request, AdLoadCallback<InterstitialAd> callback) {
        callback.onAdLoaded(new AdLoader());
    }

    public abstract void setCallback(AdEventCallback callback);

    public abstract void show(Activity activity);
}
