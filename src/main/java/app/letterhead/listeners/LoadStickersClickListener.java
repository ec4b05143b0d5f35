/*
 * Forwards a click straight to the activity's loadStickers and keeps no other state.
 */
package app.letterhead.listeners;

import android.view.View;

import galsalor.letterheadmaker.letterheaddesigner.LetterHeadMainActivity;

public class LoadStickersClickListener implements View.OnClickListener {
    public final LetterHeadMainActivity activity;

    public LoadStickersClickListener(LetterHeadMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.loadStickers();
    }
}
