/*
 * Retry button handler that reruns isConnectedOrPrompt with the stored activity and callback,
 * discarding its result; without a connected network, that check opens a new dialog.
 */
package app.dialogs;

import android.app.Activity;
import android.content.DialogInterface;

public class RetryClickListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final ConnectionCallback callback;
    public RetryClickListener(Activity activity, ConnectionCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ConnectionUtil.isConnectedOrPrompt(activity, callback);
    }
}
