package app.player;

import android.content.Intent;

import zenvodex.androidapp.com.khutbah_e_eid.InCommence;
import zenvodex.androidapp.com.khutbah_e_eid.MainActivity;
import u1.AdEventCallback;
import u1.RewardItem;

public class InCommenceAdCallback extends AdEventCallback {

    public final InCommence activity;

    public InCommenceAdCallback(InCommence a) {
        this.activity = a;
    }

    @Override
    public void onAdDismissed() {
        //Intent: Start MainActivity after the ad is dismissed
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public void onAdFailedToShow(RewardItem r) {
    }

    @Override
    public void onAdShown() {
        // Cleared once shown so the same interstitial is not shown twice.
        activity.interstitialAd = null;
    }

}
