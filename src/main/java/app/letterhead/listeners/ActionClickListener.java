/*
 * Click handler that asks the main activity to load its templates again through loadTemplates;
 * which view was clicked makes no difference.
 */
package app.letterhead.listeners;

import android.view.View;

import galsalor.letterheadmaker.letterheaddesigner.LetterHeadMainActivity;

public class ActionClickListener implements View.OnClickListener {
    public final LetterHeadMainActivity activity;

    public ActionClickListener(LetterHeadMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.loadTemplates();
    }
}
