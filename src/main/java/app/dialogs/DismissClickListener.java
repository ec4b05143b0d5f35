/*
 * Dialog button handler with the same effect as the cancel one: it reports onCancel to the
 * callback, then dismisses the clicked dialog.
 */
package app.dialogs;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public final ConnectionCallback callback;

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        callback.onCancel();
        dialog.dismiss();
    }

    public DismissClickListener(ConnectionCallback callback) {

        this.callback = callback;
    }
}
