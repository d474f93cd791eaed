/*
 * Handles dialog button clicks in one of two ways, chosen by the constructor. For MainActivity it
 * dismisses the dialog, removes "pref_launch_count", sets "pref_app_rate" to true and finishes the
 * activity. For MusicPlayer it stops playback and then finishes the player.
 */
package app.player;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import zenvodex.androidapp.com.khutbah_e_eid.MainActivity;
import zenvodex.androidapp.com.khutbah_e_eid.MusicPlayer;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.kind) {
            case 0:
                MainActivity main = (MainActivity) this.target;

                dialogInterface.dismiss();
                // Two separate editors are each applied; PlayerDialogClickListener kind 4 writes
                // the same "pref_app_rate" key with false.
                SharedPreferences.Editor editor = AppPrefs.getInstance(main.getApplicationContext()).prefs.edit();
                editor.remove("pref_launch_count");
                editor.apply();
                SharedPreferences.Editor rateEditor = AppPrefs.getInstance(main.getApplicationContext()).prefs.edit();
                rateEditor.putBoolean("pref_app_rate", true);
                rateEditor.apply();
                main.finish();
                break;
            default:
                MusicPlayer p = (MusicPlayer) this.target;

                p.stopPlayback();
                p.finish();
        }
    }

    public DialogClickListener(MainActivity main) {
        this.kind = 0;
        this.target = main;
    }

    public DialogClickListener(MusicPlayer p) {
        this.kind = 1;
        this.target = p;
    }

}
