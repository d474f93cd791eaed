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
        MainActivity a = activity;

        // The tapped row's item, from the full list or the search results; its id goes to the player.
        DarsItem dars = (DarsItem) parent.getItemAtPosition(position);
        Integer darsId = dars.id;
        Intent musicPlayer = new Intent(a.getApplicationContext(), MusicPlayer.class);
        musicPlayer.putExtra(a.prefs.messageKey, darsId);

        if (a.interstitialAd != null) {
            //Ad: Set Fullscreen Content Callback Listener and show the ad
            a.interstitialAd.setFullScreenContentCallback(new IntentAdCallback(a, musicPlayer));
            a.interstitialAd.show(a);
        } else {
            a.startActivity(musicPlayer);
        }
        Toast.makeText(a.getApplicationContext(), "Playing " + dars.title, Toast.LENGTH_SHORT).show();
    }
}
