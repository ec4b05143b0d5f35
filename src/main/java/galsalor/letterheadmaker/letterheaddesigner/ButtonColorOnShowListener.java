/*
 * Tints the negative and positive buttons of a save-task alert dialog with the accent colour as
 * soon as that dialog is shown.
 */
package galsalor.letterheadmaker.letterheaddesigner;

import android.app.AlertDialog;
import android.content.DialogInterface;

import app.letterhead.listeners.ButtonColors;

public class ButtonColorOnShowListener implements DialogInterface.OnShowListener {
    public final AlertDialog dialog;
    public final LetterHeadMainActivity.SaveImageTask owner;

    public ButtonColorOnShowListener(LetterHeadMainActivity.SaveImageTask saveImageTask, AlertDialog alertDialog) {
        this.owner = saveImageTask;
        this.dialog = alertDialog;
    }

    /**
     * AlertDialog.getButton only returns the buttons once the dialog has been created, so the tint
     * is applied from onShow; it uses the stored dialog, not the callback parameter.
     */
    @Override
    public void onShow(DialogInterface dialog) {
        ButtonColors.setButtonColor(this.owner.activity, R.color.colorAccent, this.dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        ButtonColors.setButtonColor(this.owner.activity, R.color.colorAccent, this.dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }
}
