/*
 * Closes a dialog when the back key reaches its key listener. The activity passed to the
 * constructor is not kept.
 */
package app.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

import galsalor.letterheadmkr.letterpostmaker.activity.LetterHeadBusinessProfileActivity;

public class BackKeyDismissListener implements DialogInterface.OnKeyListener {

    public BackKeyDismissListener(LetterHeadBusinessProfileActivity activity) {
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.dismiss();
        }
        // Returning false leaves the event unconsumed, so the dialog's own back handling still
        // runs after the dismiss.
        return false;
    }
}
