/*
 * Ends the multi business info screen with RESULT_OK and an empty intent, returning control to the
 * activity that started it for a result.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import galsalor.letterheadmkr.letterpostmaker.activity.LetterHeadMultiBusinessInfoActivity;

public class FinishWithResultListener implements View.OnClickListener {
    public final LetterHeadMultiBusinessInfoActivity activity;

    public FinishWithResultListener(LetterHeadMultiBusinessInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The intent carries no extras, so the caller receives only the OK code and no data.
        Intent resultIntent = new Intent();
        activity.setResult(Activity.RESULT_OK, resultIntent);
        activity.finish();
    }
}
