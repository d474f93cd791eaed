/*
 * Runnable whose behaviour is fixed by the constructor used: kind 0 for InCommence, 1 for
 * MainActivity, 2 for MusicPlayer. The InCommence branch shows a loaded interstitial or else opens
 * MainActivity and finishes. The MainActivity branch clears its backPressedOnce flag. The
 * MusicPlayer branch ends a download by comparing the bytes received with the expected length: on
 * a mismatch it shows a failure dialog and deletes the partial file, and on a match it plays the
 * current lecture.
 */
package app.player;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.ContextThemeWrapper;
import android.widget.Toast;

import java.io.File;

import zenvodex.androidapp.com.khutbah_e_eid.InCommence;
import zenvodex.androidapp.com.khutbah_e_eid.MainActivity;
import zenvodex.androidapp.com.khutbah_e_eid.MusicPlayer;
import zenvodex.androidapp.com.khutbah_e_eid.R;

public final class DelayedAction implements Runnable {
    public final int kind;
    public final Object target;

    @Override
    public final void run() {
        // Kind 2 has no case label and is handled by default, as is any other value.
        switch (this.kind) {
            case 0:
                InCommence co = (InCommence) this.target;

                // interstitialAd is set by InCommenceAdListener on load and cleared by
                // InCommenceAdCallback once shown, so null means no ad is ready and the user goes
                // straight to MainActivity.
                if (co.interstitialAd != null) {
                    //Ad: Set Fullscreen Content Callback Listener and show the ad
                    co.interstitialAd.setFullScreenContentCallback(new InCommenceAdCallback(co));
                    co.interstitialAd.show(co);
                } else {
                    co.startActivity(new Intent(co, MainActivity.class));
                    co.finish();
                }
                break;
            case 1:
                ((MainActivity) this.target).backPressedOnce = false;
                return;
            default:
                MusicPlayer musicPlayer = (MusicPlayer) this.target;

                // The flag and the progress dialog are cleared before the byte check, so both
                // outcomes leave the player out of its downloading state.
                musicPlayer.downloading = false;
                if (musicPlayer.downloadDialog != null) {
                    if (musicPlayer.downloadDialog.isShowing())
                        musicPlayer.downloadDialog.dismiss();
                }
                // A download counts as complete only when the counts are equal. For example, 500
                // of 1000 bytes takes the failure path, which resets both counters to 0.
                if (musicPlayer.downloadedBytes != musicPlayer.downloadLength) {
                    musicPlayer.downloadedBytes = 0;
                    musicPlayer.downloadLength = 0;

                    AlertDialog alert = new AlertDialog.Builder(new ContextThemeWrapper(musicPlayer, R.style.Theme_AppCompat_DayNight_DarkActionBar)).create();
                    alert.setTitle("Download failed");
                    alert.setMessage("Download was unable to complete. Please try again later.");
                    // OK finishes the player through DeleteConfirmListener kind 0; "Download
                    // Again" rechecks the network and restarts the download through
                    // PlayNetworkCheckListener.
                    alert.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DeleteConfirmListener(musicPlayer, alert));
                    alert.setButton(AlertDialog.BUTTON_NEUTRAL, "Download Again", new PlayNetworkCheckListener(musicPlayer, alert));
                    alert.setCancelable(false);
                    alert.show();

                    //If download failed delete the file stored in system.
                    File destinationFile = new File(musicPlayer.storagePath + "/" + musicPlayer.darsNames[musicPlayer.currentIndex] + ".mp3"); //Create the file object.
                    if (!destinationFile.delete()) { //Delete the file.
                        Toast.makeText(musicPlayer, "File couldn't be deleted, please try again!", Toast.LENGTH_SHORT).show(); //Show error message.
                    }
                } else {
                    // Counts match, so the saved file is played at the current index.
                    musicPlayer.playDars(musicPlayer.currentIndex);
                }
        }
    }

    public DelayedAction(InCommence co) {
        this.kind = 0;
        this.target = co;
    }

    public DelayedAction(MainActivity a) {
        this.kind = 1;
        this.target = a;
    }

    public DelayedAction(MusicPlayer p) {
        this.kind = 2;
        this.target = p;
    }

}
