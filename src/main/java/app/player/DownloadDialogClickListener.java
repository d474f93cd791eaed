/*
 * Handles the two buttons of a dialog about the track at trackIndex, with kind given by the
 * caller. Kind 0 streams the track: it binds the play service if needed, stops the current player,
 * and passes the URL, currentIndex and fromFab to the service through serviceIntent. It then
 * starts the service, listens for seek-progress broadcasts, shows the pause icon and resets
 * songEnded. Any other kind downloads the track. Both kinds dismiss the dialog last.
 */
package app.player;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import zenvodex.androidapp.com.khutbah_e_eid.MusicPlayer;
import zenvodex.androidapp.com.khutbah_e_eid.R;
import zenvodex.androidapp.com.khutbah_e_eid.myPlayService;

public final class DownloadDialogClickListener implements View.OnClickListener {
    public final int kind;
    public final MusicPlayer player;
    public final Integer trackIndex;
    public final Dialog dialog;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                // serviceBound is set as soon as bindService is called, not when the connection
                // callback arrives, so a second click does not bind again.
                if (!player.serviceBound) {
                    player.bindService(new Intent(player, myPlayService.class), player.serviceConnection, Context.BIND_AUTO_CREATE);
                    player.serviceBound = true;
                }

                player.stopPlayer();

                String audioUrl = player.darsUrls[trackIndex];
                player.serviceIntent.putExtra("sentAudioLink", audioUrl);
                player.serviceIntent.putExtra("sentAudioNum", player.currentIndex);
                player.serviceIntent.putExtra("isFABYes", player.fromFab);

                // playing becomes true only if startService returns. An exception is printed, and
                // the receiver registration and icon change below still run.
                try {
                    player.startService(player.serviceIntent);
                    player.playing = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // playReceiver is registered for the action named by seekProgressKey, and
                // playReceiverRegistered records that this was done.
                player.registerReceiver(player.playReceiver, new IntentFilter(player.preferences.seekProgressKey));
                player.playReceiverRegistered = true;

                player.pauseButton.setImageResource(R.drawable.pause);

                MusicPlayer.songEnded = 0;

                dialog.dismiss();
                break;
            default:
                // Only spaces are escaped; for example ".../a b.mp3" becomes ".../a%20b.mp3", and
                // other characters pass through unchanged.
                player.startDownload(player.darsUrls[trackIndex].replace(" ", "%20"));
                dialog.dismiss();
        }
    }

    public DownloadDialogClickListener(MusicPlayer p, Integer i, Dialog d, int kind) {
        this.kind = kind;
        this.player = p;
        this.trackIndex = i;
        this.dialog = d;
    }

}
