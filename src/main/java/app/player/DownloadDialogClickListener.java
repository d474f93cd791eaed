package app.player;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import zenvodex.androidapp.com.khutbah_e_eid.MusicPlayer;
import zenvodex.androidapp.com.khutbah_e_eid.R;
import zenvodex.androidapp.com.khutbah_e_eid.myPlayService;

/**
 * kind 0 streams the chosen item; any other kind downloads it. trackIndex must index darsUrls.
 */
public final class DownloadDialogClickListener implements View.OnClickListener {
    public final int kind;
    public final MusicPlayer player;
    public final Integer trackIndex;
    public final Dialog dialog;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                MusicPlayer p = player;
                Integer i = trackIndex;
                Dialog d = dialog;

                // Bind only once; the flag is set right away so later clicks do not bind again.
                if (!p.serviceBound) {
                    p.bindService(new Intent(p, myPlayService.class), p.serviceConnection, Context.BIND_AUTO_CREATE);
                    p.serviceBound = true;
                }

                // The current player is stopped before the service receives the new link.
                p.stopPlayer();

                String audioUrl = p.darsUrls[i];
                p.serviceIntent.putExtra("sentAudioLink", audioUrl);
                p.serviceIntent.putExtra("sentAudioNum", p.currentIndex);
                p.serviceIntent.putExtra("isFABYes", p.fromFab);

                try {
                    p.startService(p.serviceIntent);
                    // Marked playing only when the service start did not throw.
                    p.playing = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Seek-progress updates come on the fixed seek key, so they are received only
                // after this registration.
                p.registerReceiver(p.playReceiver, new IntentFilter(p.preferences.seekProgressKey));
                p.playReceiverRegistered = true;

                p.pauseButton.setImageResource(R.drawable.pause);

                // Resets the shared end-of-track marker for the new item.
                MusicPlayer.songEnded = 0;

                d.dismiss();
                break;
            default:
                MusicPlayer p2 = player;
                Integer i2 = trackIndex;
                Dialog d2 = dialog;

                // Spaces are encoded as %20 before downloading, as in the network-retry path.
                p2.startDownload(p2.darsUrls[i2].replace(" ", "%20"));
                d2.dismiss();
        }
    }

    public DownloadDialogClickListener(MusicPlayer p, Integer i, Dialog d, int kind) {
        this.kind = kind;
        this.player = p;
        this.trackIndex = i;
        this.dialog = d;
    }

}
