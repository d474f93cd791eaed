package app.player;

import android.content.Intent;

import zenvodex.androidapp.com.khutbah_e_eid.MainActivity;
import zenvodex.androidapp.com.khutbah_e_eid.MusicPlayer;
import u1.AdEventCallback;
import u1.RewardItem;

/**
 * Opens the player in FAB mode after the ad, whether it was dismissed or failed to show.
 */
public class MainAdCallback extends AdEventCallback {

    public final MainActivity activity;

    public MainAdCallback(MainActivity a) {
        this.activity = a;
    }

    @Override
    public void onAdShown() {
        // Cleared once shown so the same interstitial is not reused.
        activity.interstitialAd = null;
    }

    @Override
    public void onAdFailedToShow(RewardItem r) {
        Intent intent = new Intent(activity.getApplicationContext(), MusicPlayer.class);
        // The value 1 under the FAB key marks the player as opened from the floating button.
        intent.putExtra(activity.prefs.messageKeyFab, Integer.valueOf(1));
        activity.startActivity(intent);
    }

    @Override
    public void onAdDismissed() {
        Intent intent = new Intent(activity.getApplicationContext(), MusicPlayer.class);
        intent.putExtra(activity.prefs.messageKeyFab, Integer.valueOf(1));
        activity.startActivity(intent);
    }

}
