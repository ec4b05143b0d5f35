/*
 * Dialog button handler that tells the callback about cancellation first, then dismisses the
 * dialog it was clicked in.
 */
package app.dialogs;

import android.content.DialogInterface;

public class CancelClickListener implements DialogInterface.OnClickListener {
    public final ConnectionCallback callback;

    public CancelClickListener(ConnectionCallback callback) {

        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.onCancel();
        dialog.dismiss();
    }
}
