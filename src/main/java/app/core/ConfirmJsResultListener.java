/*
 * Dialog click handler that confirms the wrapped JsResult whichever button was pressed, since
 * which is ignored.
 */
package app.core;

import android.content.DialogInterface;
import android.webkit.JsResult;

public final class ConfirmJsResultListener
        implements DialogInterface.OnClickListener {
    public final JsResult result;

    public ConfirmJsResultListener(JsResult result) {
        this.result = result;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        result.confirm();
    }
}
