/*
 * A confirmation dialog: yes clears every object from the page's canvas view, and cancel only
 * closes the dialog.
 */
package galsalor.letterheadmaker.letterheaddesigner;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Asks before a new design replaces the page; yes empties the page.
 */
public class DiscardChangesDialog extends AlertDialog {
    public DiscardChangesDialog(final LetterHeadMainActivity activity, boolean flag, final BooleanCallbacks.BooleanCallback callback) {
        super(activity);
        setTitle(R.string.confirm_operation);
        setMessage(activity.getString(R.string.discard_changes));
        setButton(BUTTON_NEGATIVE, activity.getString(android.R.string.cancel), (DialogInterface.OnClickListener) null);
        // On yes, the activity comes from the callback cast to ActivityFlagCallback, not from the
        // activity argument, so the callback must be of that type.
        setButton(BUTTON_POSITIVE, activity.getString(android.R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((ActivityFlagCallback) callback).activity.canvasView.clearObjects();
            }
        });
    }
}
