/*
 * Closes the main screen's settings dialog and opens the privacy policy screen on top of the main
 * screen.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import galsalor.letterheadmkr.letterpostmaker.activity.LetterHeadCategoryMainActivity;
import galsalor.letterheadmkr.letterpostmaker.activity.LetterHeadPrivacyPolicyActivity;

public class OpenPrivacyPolicyListener implements View.OnClickListener {
    public final LetterHeadCategoryMainActivity activity;

    public OpenPrivacyPolicyListener(LetterHeadCategoryMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.settingsDialog.dismiss();
        Intent intent = new Intent(activity, LetterHeadPrivacyPolicyActivity.class);
        // Plain startActivity keeps the main screen in the back stack, so pressing back returns to
        // it with the settings dialog already closed.
        activity.startActivity(intent);
    }
}
