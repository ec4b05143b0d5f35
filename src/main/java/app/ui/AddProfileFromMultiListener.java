/*
 * Opens the profile data screen in add-new mode from the multi business info screen, then shows an
 * interstitial ad. Apart from the launching activity's type, it matches
 * AddProfileFromListListener.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import app.ads.AdManager;
import galsalor.letterheadmkr.letterpostmaker.activity.LetterHeadAddBusinessProfileDataActivity;
import galsalor.letterheadmkr.letterpostmaker.activity.LetterHeadMultiBusinessInfoActivity;

public class AddProfileFromMultiListener implements View.OnClickListener {
    public final LetterHeadMultiBusinessInfoActivity activity;

    public AddProfileFromMultiListener(LetterHeadMultiBusinessInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, LetterHeadAddBusinessProfileDataActivity.class);
        intent.putExtra("FROM", "AddNew");
        // This sends the same FROM_ACTIVITY value as the list screen, so the data screen cannot
        // tell these two launchers apart by this extra.
        intent.putExtra("FROM_ACTIVITY", "BusinessProfileActivity");
        intent.putExtra("SELECTED_POSITION", 0);
        activity.startActivity(intent);
        AdManager.showInterstitial(activity);
    }
}
