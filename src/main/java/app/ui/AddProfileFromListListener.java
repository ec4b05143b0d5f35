/*
 * Opens the profile data screen in add-new mode from the business profile list, then shows an
 * interstitial ad through AdManager.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import app.ads.AdManager;
import galsalor.letterheadmkr.letterpostmaker.activity.LetterHeadAddBusinessProfileDataActivity;
import galsalor.letterheadmkr.letterpostmaker.activity.LetterHeadBusinessProfileActivity;

public class AddProfileFromListListener implements View.OnClickListener {
    public final LetterHeadBusinessProfileActivity activity;

    public AddProfileFromListListener(LetterHeadBusinessProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, LetterHeadAddBusinessProfileDataActivity.class);
        intent.putExtra("FROM", "AddNew");
        // The extras match those of the template preview's add button, except that FROM_ACTIVITY
        // names this list screen. startActivity is used, so no result comes back here.
        intent.putExtra("FROM_ACTIVITY", "BusinessProfileActivity");
        intent.putExtra("SELECTED_POSITION", 0);
        activity.startActivity(intent);
        // The ad is requested after the new screen has been launched, not before.
        AdManager.showInterstitial(activity);
    }
}
