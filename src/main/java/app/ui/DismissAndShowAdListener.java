/*
 * Closes the category main screen's settings dialog, then builds and shows a rating dialog through
 * RateDialogFactory.
 */
package app.ui;

import android.view.View;

import app.dialogs.RateDialogFactory;
import galsalor.letterheadmkr.letterpostmaker.activity.LetterHeadCategoryMainActivity;

public class DismissAndShowAdListener implements View.OnClickListener {
    public final LetterHeadCategoryMainActivity activity;

    public DismissAndShowAdListener(LetterHeadCategoryMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.settingsDialog.dismiss();
        // A new rating dialog is created on every tap rather than reused, and the settings dialog
        // must already exist.
        RateDialogFactory.create(activity).show(activity, false);
    }
}
