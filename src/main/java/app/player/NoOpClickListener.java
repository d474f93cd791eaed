/*
 * A shared, stateless dialog button listener for buttons that need nothing done beyond the
 * dialog's own dismissal.
 */
package app.player;

import android.content.DialogInterface;

/**
 * Does nothing; the dialog closes itself.
 */
public final class NoOpClickListener implements DialogInterface.OnClickListener {
    public static final NoOpClickListener instance = new NoOpClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
