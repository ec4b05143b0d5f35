/*
 * Click handler that asks the main activity to load its templates again through loadTemplates;
 * which view was clicked makes no difference.
 */
package app.letterhead.listeners;

import android.view.View;

import galsalor.letterheadmaker.letterheaddesigner.LetterHeadMainActivity;

public class SecondActionClickListener implements View.OnClickListener {
    public final LetterHeadMainActivity activity;

    public SecondActionClickListener(LetterHeadMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.loadTemplates();
    }

}
