/*
 * Full-screen callbacks for the InCommence interstitial, attached by DelayedAction kind 0 just
 * before the ad is shown. Dismissing the ad opens MainActivity and finishes InCommence. When the
 * ad is shown, the activity's interstitialAd is cleared; a failure to show does nothing.
 */
package app.player;

import android.content.Intent;

import zenvodex.androidapp.com.khutbah_e_eid.InCommence;
import zenvodex.androidapp.com.khutbah_e_eid.MainActivity;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class InCommenceAdCallback extends FullScreenContentCallback {

    public final InCommence activity;

    public InCommenceAdCallback(InCommence a) {
        this.activity = a;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        //Intent: Start MainActivity after the ad is dismissed
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError e) {
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // With the field cleared, a later DelayedAction kind 0 run takes its no-ad branch.
        activity.interstitialAd = null;
    }

}
