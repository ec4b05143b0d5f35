/*
 * Sets a button's text colour from a colour resource id, resolved through the activity's resources
 * without a theme.
 */
package app.letterhead.listeners;

import android.widget.Button;

import galsalor.letterheadmaker.letterheaddesigner.LetterHeadMainActivity;

public final class ButtonColors {
    public static void setButtonColor(LetterHeadMainActivity activity, int colorRes, Button button) {
        button.setTextColor(activity.getResources().getColor(colorRes));
    }
}
