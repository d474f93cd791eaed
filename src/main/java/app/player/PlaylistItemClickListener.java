package app.player;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import zenvodex.androidapp.com.khutbah_e_eid.MainActivity;
import zenvodex.androidapp.com.khutbah_e_eid.MusicPlayer;

public final class PlaylistItemClickListener implements AdapterView.OnItemClickListener {

    public final MainActivity activity;

    public PlaylistItemClickListener(MainActivity a) {
        this.activity = a;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View item, int position, long id) {
        // The tapped row's item, from the full list or the search results; its id goes to the player.
        DarsItem dars = (DarsItem) parent.getItemAtPosition(position);
        Intent musicPlayer = new Intent(activity.getApplicationContext(), MusicPlayer.class);
        musicPlayer.putExtra(activity.prefs.messageKey, dars.id);

        if (activity.interstitialAd != null) {
            //Ad: Set Fullscreen Content Callback Listener and show the ad
            activity.interstitialAd.setFullScreenContentCallback(new IntentAdCallback(activity, musicPlayer));
            activity.interstitialAd.show(activity);
        } else {
            activity.startActivity(musicPlayer);
        }
        Toast.makeText(activity.getApplicationContext(), "Playing " + dars.title, Toast.LENGTH_SHORT).show();
    }
}
