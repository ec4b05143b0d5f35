/*
 * Tints the positive and negative buttons of an AlertDialog with colorAccent once the dialog is
 * shown, because that is the first point at which getButton returns real buttons. The dialog is
 * captured at construction and used in place of the onShow argument. It must have both buttons,
 * since ButtonColors calls setTextColor on whatever it receives.
 */
package app.letterhead.listeners;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;

import galsalor.letterheadmaker.letterheaddesigner.LetterHeadMainActivity;
import galsalor.letterheadmaker.letterheaddesigner.R;

public class AccentButtonsOnShowListener implements DialogInterface.OnShowListener {
    public final AlertDialog dialog;
    public final LetterHeadMainActivity activity;

    public AccentButtonsOnShowListener(LetterHeadMainActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        Button negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        ButtonColors.setButtonColor(activity, R.color.colorAccent, negativeButton);
        Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        ButtonColors.setButtonColor(activity, R.color.colorAccent, positiveButton);
    }
}
