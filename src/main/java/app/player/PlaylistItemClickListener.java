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

        // Items are looked up by list position, and the stored id is what goes to the player.
        Integer darsId = a.darsList.get(position).id;
        Intent musicPlayer = new Intent(a.getApplicationContext(), MusicPlayer.class);
        musicPlayer.putExtra(a.prefs.messageKey, darsId);

        if (a.interstitialAd != null) {
            //Ad: Set Fullscreen Content Callback Listener and show the ad
            a.interstitialAd.setCallback(new IntentAdCallback(a, musicPlayer));
            a.interstitialAd.show(a);
        } else {
            a.startActivity(musicPlayer);
        }
        // The title is looked up with the id used as an index, which gives the right item only
        // when ids match positions.
        Toast.makeText(a.getApplicationContext(), "Playing " + a.darsList.get(darsId).title, Toast.LENGTH_SHORT).show();
    }
}
