/*
 * Behaves exactly like ProfileFieldFocusListener. On focus loss it passes the activity to the
 * static onFieldFocusLost, and gaining focus is ignored.
 */
package app.ui;

import android.view.View;

import galsalor.letterheadmkr.letterpostmaker.activity.LetterHeadAddBusinessProfileDataActivity;

public class ProfileFieldFocusSaver implements View.OnFocusChangeListener {
    public final LetterHeadAddBusinessProfileDataActivity activity;

    public ProfileFieldFocusSaver(LetterHeadAddBusinessProfileDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            // The body is identical to ProfileFieldFocusListener's, so a change to one must be
            // copied to the other if the two are to stay alike.
            LetterHeadAddBusinessProfileDataActivity.onFieldFocusLost(activity);
        }
    }
}
