package app.player;

import android.content.Intent;

import zenvodex.androidapp.com.khutbah_e_eid.MainActivity;
import u1.AdEventCallback;
import u1.RewardItem;

/**
 * Starts the given intent once the ad ends or fails, so the user always reaches the target.
 */
public class IntentAdCallback extends AdEventCallback {

    public final MainActivity activity;
    public final Intent intent;

    public IntentAdCallback(MainActivity a, Intent i) {
        this.activity = a;
        this.intent = i;
    }

    @Override
    public void onAdShown() {
        // Cleared once shown so the same interstitial is not reused.
        activity.interstitialAd = null;
    }

    @Override
    public void onAdFailedToShow(RewardItem r) {
        activity.startActivity(intent);
    }

    @Override
    public void onAdDismissed() {
        activity.startActivity(intent);
    }

}
