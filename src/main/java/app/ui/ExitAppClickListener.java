/*
 * Closes the exit dialog, then finishes the main screen together with the activities below it that
 * share its task affinity.
 */
package app.ui;

import android.view.View;

import galsalor.letterheadmkr.letterpostmaker.activity.LetterHeadCategoryMainActivity;

public class ExitAppClickListener implements View.OnClickListener {
    public final LetterHeadCategoryMainActivity activity;

    public ExitAppClickListener(LetterHeadCategoryMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before finishing so that it does not outlive the window it
        // belongs to.
        activity.exitDialog.dismiss();
        activity.finishAffinity();
    }
}
