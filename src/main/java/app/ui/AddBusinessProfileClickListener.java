/*
 * Handles the add-business button in the template preview's profile sheet. It closes that sheet
 * and opens the profile data screen in add-new mode, then waits for a result.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import galsalor.letterheadmkr.letterpostmaker.activity.LetterHeadAddBusinessProfileDataActivity;
import galsalor.letterheadmkr.letterpostmaker.activity.LetterHeadTemplatePreviewBeforeEditActivity;

public class AddBusinessProfileClickListener implements View.OnClickListener {
    public final LetterHeadTemplatePreviewBeforeEditActivity activity;

    public AddBusinessProfileClickListener(LetterHeadTemplatePreviewBeforeEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // profileSheetDialog must already exist when this runs. PreviewClickDispatcher ensures
        // that by building the sheet before it attaches this listener.
        activity.profileSheetDialog.dismiss();
        Intent intent = new Intent(activity, LetterHeadAddBusinessProfileDataActivity.class);
        // The three extras are read by the data screen under these exact keys, so any change to a
        // key or value here must match the code that reads it.
        intent.putExtra("FROM", "AddNew");
        intent.putExtra("FROM_ACTIVITY", "TemplatePreviewBeforeEditActivity");
        intent.putExtra("SELECTED_POSITION", 0);
        // Request code 123 lets the preview activity match the returned result to this launch.
        activity.startActivityForResult(intent, 123);
    }
}
