/*
 * When the dialog appears, colors its negative and positive buttons with the accent color through
 * ButtonColors.
 */
package app.letterhead.listeners;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;

import galsalor.letterheadmaker.letterheaddesigner.LetterHeadMainActivity;
import galsalor.letterheadmaker.letterheaddesigner.R;

public class DialogButtonColorizer implements DialogInterface.OnShowListener {
    public final LetterHeadMainActivity activity;
    public final AlertDialog dialog;

    public DialogButtonColorizer(LetterHeadMainActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // AlertDialog creates its buttons only once it is shown, which is why this runs in onShow.
        // A dialog that lacks one of these buttons returns null for it, and that null is passed on
        // to setButtonColor.
        Button cancel = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        ButtonColors.setButtonColor(activity, R.color.colorAccent, cancel);
        Button ok = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        ButtonColors.setButtonColor(activity, R.color.colorAccent, ok);
    }
}
