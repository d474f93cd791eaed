/*
 * Full-screen callbacks used by PlaylistItemClickListener, holding the MusicPlayer intent it built
 * for the tapped item. The intent is started both when the ad is dismissed and when it fails to
 * show, so the user reaches the player either way. The activity's interstitialAd is cleared once
 * the ad is shown.
 */
package app.player;

import android.content.Intent;

import zenvodex.androidapp.com.khutbah_e_eid.MainActivity;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class IntentAdCallback extends FullScreenContentCallback {

    public final MainActivity activity;
    public final Intent intent;

    public IntentAdCallback(MainActivity a, Intent i) {
        this.activity = a;
        this.intent = i;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        activity.interstitialAd = null;
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError e) {
        activity.startActivity(intent);
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        activity.startActivity(intent);
    }

}
