/*
 * Load callback that stores a loaded interstitial on InCommence, or clears it when loading fails.
 * DelayedAction kind 0 reads that field to choose between showing the ad and going straight to
 * MainActivity.
 */
package app.player;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import zenvodex.androidapp.com.khutbah_e_eid.InCommence;

public class InCommenceAdListener extends InterstitialAdLoadCallback {

    public final InCommence activity;

    public InCommenceAdListener(InCommence a) {
        this.activity = a;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        activity.interstitialAd = interstitialAd;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError a) {
        activity.interstitialAd = null;
    }

}
