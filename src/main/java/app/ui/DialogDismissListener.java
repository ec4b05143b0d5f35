/*
 * Closes the given dialog when the view it is attached to is tapped. The business profile activity
 * parameter is accepted but not stored.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

import galsalor.letterheadmkr.letterpostmaker.activity.LetterHeadBusinessProfileActivity;

public class DialogDismissListener implements View.OnClickListener {
    public final Dialog dialog;

    public DialogDismissListener(LetterHeadBusinessProfileActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed without a null check, so the constructor must receive a non-null
        // one.
        dialog.dismiss();
    }
}
