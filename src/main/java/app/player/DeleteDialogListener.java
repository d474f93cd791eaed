/*
 * Handles view clicks in one of two ways, chosen by the constructor. Kind 0 finishes the player
 * and then dismisses the given Dialog. Kind 1 asks for confirmation before deleting a lecture
 * file: it builds a Yes/No alert in the adapter's parent view context, and only Yes passes the
 * file on to DeleteConfirmListener kind 1, which does the deletion.
 */
package app.player;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.ContextThemeWrapper;
import android.view.View;

import java.io.File;

import zenvodex.androidapp.com.khutbah_e_eid.MusicPlayer;
import zenvodex.androidapp.com.khutbah_e_eid.R;

public final class DeleteDialogListener implements View.OnClickListener {
    public final int kind;
    /**
     * dialog holds a Dialog for kind 0 but a File for kind 1, matching the casts in onClick.
     */
    public final Object target, dialog;

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0:
                MusicPlayer p = (MusicPlayer) this.target;
                Dialog dl = (Dialog) this.dialog;

                p.finish();
                dl.dismiss();
                break;
            default:
                DarsAdapter ad = (DarsAdapter) this.target;
                File d = (File) this.dialog;

                // Wrapping the parent view's context with the DayNight dark action bar theme
                // styles the alert the same way as the player's other alerts.
                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(ad.parentView.getContext(), R.style.Theme_AppCompat_DayNight_DarkActionBar));
                AlertDialog alert = builder.create();
                alert.setTitle("Delete Dars");
                alert.setMessage("Are you sure to delete it from Internal Memory?");
                // The File given to this listener is handed unchanged to the confirm listener, so
                // the prompt and the delete always refer to the same file.
                alert.setButton(AlertDialog.BUTTON_POSITIVE, "Yes", new DeleteConfirmListener(ad, d));
                alert.setButton(AlertDialog.BUTTON_NEGATIVE, "No", NoOpClickListener.instance);
                alert.show();
        }
    }

    public DeleteDialogListener(DarsAdapter a, File d) {
        this.kind = 1;
        this.target = a;
        this.dialog = d;
    }

    public DeleteDialogListener(MusicPlayer p, Dialog dl) {
        this.kind = 0;
        this.target = p;
        this.dialog = dl;
    }

}
