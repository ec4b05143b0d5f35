/*
 * Tints the negative and positive buttons of an AlertDialog with the accent color when it is
 * shown. Buttons are read from the dialog passed to the constructor, not from the DialogInterface
 * handed to onShow.
 */
package app.letterhead.listeners;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;

import galsalor.letterheadmaker.letterheaddesigner.LetterHeadMainActivity;
import galsalor.letterheadmaker.letterheaddesigner.R;

public class DialogButtonTintOnShowListener implements DialogInterface.OnShowListener {

    public final LetterHeadMainActivity activity;
    public final AlertDialog dialog;

    public DialogButtonTintOnShowListener(LetterHeadMainActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Buttons are fetched here because an AlertDialog only exposes them once it has been
        // created, which is true by the time onShow runs.
        Button button = this.dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        ButtonColors.setButtonColor(activity, R.color.colorAccent, button);
        button = this.dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        ButtonColors.setButtonColor(activity, R.color.colorAccent, button);
    }
}
