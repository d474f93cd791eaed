/*
 * Stand-in for the ad service (not rebuilt): a load fills at once with a blank ad, and showing an
 * interstitial reports it shown, then dismissed, so each screen moves on through the app's own
 * ad callbacks.
 */
package c2;

import android.app.Activity;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import u1.AdEventCallback;

/** The blank interstitial that a load hands on. */
public final class AdLoader extends InterstitialAd {
    private AdEventCallback callback;

    @Override
    public void setCallback(AdEventCallback callback) {
        this.callback = callback;
    }

    @Override
    public void show(Activity activity) {
        if (callback != null) {
            callback.onAdShown();
            callback.onAdDismissed();
        }
    }
}
