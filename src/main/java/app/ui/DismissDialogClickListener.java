/*
 * Closes the main screen's exit dialog and leaves the app running. It is the counterpart of
 * ExitAppClickListener, which dismisses the same dialog and also finishes the app.
 */
package app.ui;

import android.view.View;

import galsalor.letterheadmkr.letterpostmaker.activity.LetterHeadCategoryMainActivity;

public class DismissDialogClickListener implements View.OnClickListener {
    public final LetterHeadCategoryMainActivity activity;

    public DismissDialogClickListener(LetterHeadCategoryMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // exitDialog must already have been created when this fires.
        activity.exitDialog.dismiss();
    }
}
