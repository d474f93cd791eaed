/*
 * Stand-in for the ad service (not rebuilt): a load fills at once with a blank ad, and showing an
 * interstitial reports it shown, then dismissed, so each screen moves on through the app's own
 * ad callbacks.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    public interface InitializationListener {
        void onInitializationComplete(Object status);
    }

    public static void initialize(Context context, InitializationListener listener) {
        // This completes at once with a null status, unlike the SDK.
        listener.onInitializationComplete(null);
    }
}
