/*
 * Handles dialog button clicks in one of two ways, chosen by the constructor. Kind 0 is the OK
 * button of the download-failed alert and dismisses that alert before finishing the player. Kind 1
 * is the "Yes" of the delete prompt built by DeleteDialogListener; it deletes the file, shows a
 * toast if that fails, and refreshes the adapter.
 */
package app.player;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import java.io.File;

import zenvodex.androidapp.com.khutbah_e_eid.MusicPlayer;

public final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    public final int kind;
    /**
     * dialog holds an AlertDialog for kind 0 but a File for kind 1; the casts in onClick depend on
     * kind matching the constructor that set it.
     */
    public final Object target, dialog;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.kind) {
            case 0:
                MusicPlayer p = (MusicPlayer) this.target;
                AlertDialog a = (AlertDialog) this.dialog;

                a.dismiss();
                p.finish();
                break;
            default:
                DarsAdapter ad = (DarsAdapter) this.target;
                File f = (File) this.dialog;

                if (!f.delete()) { //Delete the file.
                    Toast.makeText(ad.parentView.getContext(), "File couldn't be deleted, please try again!", Toast.LENGTH_SHORT).show(); //Show error message.
                }
                // The adapter is refreshed whether or not the delete succeeded.
                ad.notifyDataSetChanged();
        }
    }

    public DeleteConfirmListener(DarsAdapter a, File f) {
        this.kind = 1;
        this.target = a;
        this.dialog = f;
    }

    public DeleteConfirmListener(MusicPlayer p, AlertDialog a) {
        this.kind = 0;
        this.target = p;
        this.dialog = a;
    }

}
