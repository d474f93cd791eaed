package app.player;

import c2.AdLoadCallback;
import c2.AdLoader;
import zenvodex.androidapp.com.khutbah_e_eid.InCommence;
import u1.AdError;

/**
 * Keeps the interstitial on the activity when it loads and clears it on failure so callers fall
 * back to navigation without an ad.
 */
public class InCommenceAdListener extends AdLoadCallback {

    public final InCommence activity;

    public InCommenceAdListener(InCommence a) {
        this.activity = a;
    }

    @Override
    public void onAdLoaded(Object interstitialAd) {
        // The loaded object is assumed to be an AdLoader; another type fails this cast.
        activity.interstitialAd = (AdLoader) interstitialAd;
    }

    @Override
    public void onAdFailedToLoad(AdError a) {
        activity.interstitialAd = null;
    }

}
