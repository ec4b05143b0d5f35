/*
 * Handles any click by calling the activity's loadBackgrounds, regardless of which view was
 * clicked.
 */
package app.letterhead.listeners;

import android.view.View;

import galsalor.letterheadmaker.letterheaddesigner.LetterHeadMainActivity;

public class LoadBackgroundsClickListener implements View.OnClickListener {

    public final LetterHeadMainActivity activity;

    public LoadBackgroundsClickListener(LetterHeadMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadBackgrounds();
    }
}
