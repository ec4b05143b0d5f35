/*
 * Handles a click by closing the activity's options sheet, then asking the activity to pick a
 * gallery image, passing 13 as the argument.
 */
package app.letterhead.listeners;

import android.view.View;

import galsalor.letterheadmaker.letterheaddesigner.LetterHeadMainActivity;

public class DismissClickListener implements View.OnClickListener {

    public final LetterHeadMainActivity activity;

    public DismissClickListener(LetterHeadMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.optionsSheet.dismiss();
        activity.pickGalleryImage(13);
    }
}
