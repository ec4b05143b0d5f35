/*
 * Forwards a click to the add-profile screen's action button, so tapping this view runs whatever
 * listener that button has.
 */
package app.ui;

import android.view.View;

import galsalor.letterheadmkr.letterpostmaker.activity.LetterHeadAddBusinessProfileDataActivity;

public class ButtonClickTrigger implements View.OnClickListener {
    public final LetterHeadAddBusinessProfileDataActivity activity;

    public ButtonClickTrigger(LetterHeadAddBusinessProfileDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // performClick also plays the click sound and sends the accessibility event, as a real tap
        // would.
        activity.binding.actionButton.performClick();
    }
}
