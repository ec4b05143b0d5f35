/*
 * Click listener whose only effect is to call loadStickers on the activity it was built with.
 */
package app.letterhead.listeners;

import android.view.View;

import galsalor.letterheadmaker.letterheaddesigner.LetterHeadMainActivity;

public class OpenStickersClickListener implements View.OnClickListener {
    public final LetterHeadMainActivity activity;

    public OpenStickersClickListener(LetterHeadMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.loadStickers();
    }
}
