/*
 * Calls the add-profile screen's static onFieldFocusLost with that activity whenever the field it
 * is set on loses focus. Gaining focus does nothing.
 */
package app.ui;

import android.view.View;

import galsalor.letterheadmkr.letterpostmaker.activity.LetterHeadAddBusinessProfileDataActivity;

public class ProfileFieldFocusListener implements View.OnFocusChangeListener {
    public final LetterHeadAddBusinessProfileDataActivity activity;

    public ProfileFieldFocusListener(LetterHeadAddBusinessProfileDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            // The activity is passed in explicitly because the handler is static and has no
            // instance of its own.
            LetterHeadAddBusinessProfileDataActivity.onFieldFocusLost(activity);
        }
    }
}
