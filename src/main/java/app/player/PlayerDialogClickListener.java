/*
 * Handles dialog buttons with the action chosen by kind; the MainActivity constructor always sets
 * kind 4, while the MusicPlayer constructor takes the kind from its caller.
 */
package app.player;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.Toast;

import java.io.File;

import zenvodex.androidapp.com.khutbah_e_eid.MainActivity;
import zenvodex.androidapp.com.khutbah_e_eid.MusicPlayer;

/**
 * kinds 0 and 3 close the player, 1 stops and closes, 2 cancels a download, 4 (MainActivity)
 * opens the store page to rate the app.
 */
public final class PlayerDialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.kind) {
            case 0:
                MusicPlayer p = (MusicPlayer) this.target;

                p.finish();
                break;
            case 1:
                MusicPlayer p1 = (MusicPlayer) this.target;

                p1.stopPlayback();
                p1.finish();
                break;
            case 2:
                MusicPlayer p2 = (MusicPlayer) this.target;

                // Cancelling a download deletes the partial file at the same path DelayedAction
                // uses. It then clears downloading, dismisses the progress dialog, unbinds the
                // service and closes the connection before finishing.
                File destinationFile = new File(p2.storagePath + "/" + p2.darsNames[p2.currentIndex] + ".mp3");
                if (!destinationFile.delete()) {
                    Toast.makeText(p2, "File couldn't be deleted, please try again!", Toast.LENGTH_SHORT).show();
                }

                p2.downloading = false;
                // downloadDialog is dismissed with no null check, so this kind expects a download
                // dialog to exist.
                p2.downloadDialog.dismiss();
                // Unbinding happens only when the service is marked bound and a connection object
                // exists.
                if (p2.serviceBound) {
                    if (p2.serviceConnection != null) {
                        p2.unbindService(p2.serviceConnection);
                    }
                }

                // If the connection was never opened, or its stream fails to close, the exception
                // is printed and the player still finishes.
                try {
                    p2.connection.getInputStream().close();
                    p2.connection.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                p2.finish();
                break;
            case 3:
                MusicPlayer p3 = (MusicPlayer) this.target;

                p3.finish();
                break;
            default:
                MainActivity main = (MainActivity) this.target;

                // Kind 4 first calls rateApp and then writes "pref_app_rate"; DialogClickListener
                // kind 0 sets the same key to true.
                main.rateApp();
                SharedPreferences.Editor editor = AppPrefs.getInstance(main.getApplicationContext()).prefs.edit();
                // Clears the rated flag after rating, so the prompt waits for more launches.
                editor.putBoolean("pref_app_rate", false);
                editor.apply();
        }
    }

    public PlayerDialogClickListener(MainActivity a) {
        this.kind = 4;
        this.target = a;
    }

    /**
     * kind is not checked. Any value above 3 reaches the default branch, which casts target to
     * MainActivity, so MusicPlayer callers must pass 0 to 3.
     */
    public PlayerDialogClickListener(MusicPlayer p, int kind) {
        this.kind = kind;
        this.target = p;
    }

}
