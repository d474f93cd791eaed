/*
 * Full-screen callbacks attached by VolumeSeekClickListener kind 4. After the ad is dismissed, or
 * if it fails to show, they open MusicPlayer with the messageKeyFab extra set to 1, the same
 * intent its no-ad branch starts. Showing the ad clears the activity's interstitialAd, so it is
 * not shown twice.
 */
package app.player;

import android.content.Intent;

import zenvodex.androidapp.com.khutbah_e_eid.MainActivity;
import zenvodex.androidapp.com.khutbah_e_eid.MusicPlayer;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class MainAdCallback extends FullScreenContentCallback {

    public final MainActivity activity;

    public MainAdCallback(MainActivity a) {
        this.activity = a;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        activity.interstitialAd = null;
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError e) {
        Intent intent = new Intent(activity.getApplicationContext(), MusicPlayer.class);
        intent.putExtra(activity.prefs.messageKeyFab, 1);
        activity.startActivity(intent);
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        Intent intent = new Intent(activity.getApplicationContext(), MusicPlayer.class);
        intent.putExtra(activity.prefs.messageKeyFab, 1);
        activity.startActivity(intent);
    }

}
