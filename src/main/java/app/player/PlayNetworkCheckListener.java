/*
 * Handles the "Download Again" button of the download-failed alert from DelayedAction. It rechecks
 * the network. If the network is available, the current lecture's download restarts with spaces
 * escaped; if not, a non-cancelable alert appears whose Okay button finishes the player through
 * PlayerDialogClickListener kind 3. The failure alert is dismissed in both cases.
 */
package app.player;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;

import zenvodex.androidapp.com.khutbah_e_eid.MusicPlayer;
import zenvodex.androidapp.com.khutbah_e_eid.R;

public final class PlayNetworkCheckListener implements DialogInterface.OnClickListener {
    public final MusicPlayer player;
    public final AlertDialog dialog;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        player.checkNetwork();
        if (player.networkAvailable) { //If network is available, proceed to download.
            player.startDownload(player.darsUrls[player.currentIndex].replace(" ", "%20"));
        } else {
            AlertDialog netDialog = new AlertDialog.Builder(new ContextThemeWrapper(player, R.style.Theme_AppCompat_DayNight_DarkActionBar)).create();
            netDialog.setTitle("Mobile Network Not Available");
            netDialog.setMessage("Please check your internet settings and try again.");
            netDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Okay", new PlayerDialogClickListener(player, 3));
            // Being non-cancelable, this alert can only be left through Okay, which finishes the
            // player.
            netDialog.setCancelable(false);
            netDialog.show();
        }
        dialog.dismiss();
    }

    public PlayNetworkCheckListener(MusicPlayer p, AlertDialog a) {
        this.player = p;
        this.dialog = a;
    }

}
