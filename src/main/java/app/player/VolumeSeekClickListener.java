/*
 * Handles player and main-screen buttons with the action chosen by kind. Kind 0 toggles mute and
 * saves the level, kind 1 stops playback, kind 2 seeks forward 15000 by broadcast, and kind 3
 * moves to the previous lecture. Kind 4 is the MainActivity button that opens the player, showing
 * a loaded interstitial first. The MainActivity constructor always sets kind 4.
 */
package app.player;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.view.View;
import android.widget.Toast;

import zenvodex.androidapp.com.khutbah_e_eid.MainActivity;
import zenvodex.androidapp.com.khutbah_e_eid.MusicPlayer;
import zenvodex.androidapp.com.khutbah_e_eid.R;

public final class VolumeSeekClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                MusicPlayer p = (MusicPlayer) this.target;

                int volume = p.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                // Unmute restores the saved level; with nothing saved it is half the maximum, as
                // the player starts with.
                if (volume == 0) {
                    int half = p.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2;
                    // For example, with a maximum of 15 and nothing saved, half is 7, so the
                    // stream and the seek bar are both set to 7. A saved value of 4 restores 4
                    // instead.
                    p.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, p.preferences.prefs.getInt("last_volume", half), 0);
                    p.volumeIcon.setImageResource(R.drawable.ic_action_volume);
                    p.volumeSeekBar.setProgress(p.preferences.prefs.getInt("last_volume", half));
                }

                // Both checks test the volume read once at the start, so even though the unmute
                // branch raises the stream, a single click does exactly one of unmute or mute.
                if (volume != 0) {
                    AppPrefs preferences = p.preferences;
                    int currentVolume = p.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    SharedPreferences.Editor editor = preferences.prefs.edit();
                    // The current level is saved before muting so that the next unmute can restore
                    // it; flags 0 sets the stream without showing the system volume panel.
                    editor.putInt("last_volume", currentVolume);
                    editor.apply();
                    p.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                    p.volumeIcon.setImageResource(R.drawable.ic_action_mute);
                    p.volumeSeekBar.setProgress(0);
                }
                break;
            case 1:
                MusicPlayer p1 = (MusicPlayer) this.target;

                p1.stopPlayback();
                break;
            case 2:
                MusicPlayer p2 = (MusicPlayer) this.target;

                int pos = p2.musicSeekBar.getProgress();
                // It moves forward only when at least 15000 is left before the maximum. For
                // example, with a maximum of 100000, 80000 becomes 95000, while 90000 is sent
                // unchanged.
                if (pos <= p2.musicSeekBar.getMax() - 15 * 1000) {
                    pos = pos + (15 * 1000);
                }
                p2.seekIntent.putExtra("seekpos", pos);
                p2.sendBroadcast(p2.seekIntent);
                break;
            case 3:
                MusicPlayer p3 = (MusicPlayer) this.target;

                // The index is lowered before stopping and playing; at index 0 only "First Dars"
                // is shown.
                if (p3.currentIndex > 0) {
                    p3.currentIndex--;
                    p3.stopPlayback();
                    p3.playDars(p3.currentIndex);
                } else {
                    Toast.makeText(p3, "First Dars", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                MainActivity a = (MainActivity) this.target;

                // With an ad loaded, MainAdCallback opens the player after the ad. Otherwise the
                // same intent, with messageKeyFab set to 1, starts immediately.
                if (a.interstitialAd != null) {
                    //Ad: Set Fullscreen Content Callback Listener and show the ad
                    a.interstitialAd.setFullScreenContentCallback(new MainAdCallback(a));
                    a.interstitialAd.show(a);
                } else {
                    Intent intent = new Intent(a.getApplicationContext(), MusicPlayer.class);
                    intent.putExtra(a.prefs.messageKeyFab, 1);
                    a.startActivity(intent);
                }
        }
    }

    public VolumeSeekClickListener(MainActivity a) {
        this.kind = 4;
        this.target = a;
    }

    /**
     * kind is not checked. Any value of 4 or more reaches the default branch, which casts target
     * to MainActivity, so MusicPlayer callers must pass 0 to 3.
     */
    public VolumeSeekClickListener(MusicPlayer p, int kind) {
        this.kind = kind;
        this.target = p;
    }

}
