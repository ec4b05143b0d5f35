/*
 * On click, marks the activity as changed, dismisses the sticker sheet, resets the activity and,
 * when the tools fragment exists, switches it to its shape tab.
 */
package app.letterhead.listeners;

import android.view.View;

import galsalor.letterheadmaker.letterheaddesigner.LetterHeadMainActivity;

public class CloseClickListener implements View.OnClickListener {
    public final LetterHeadMainActivity activity;

    public CloseClickListener(LetterHeadMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // DismissHandler skips its restore work whenever hasChanges is true.
        activity.hasChanges = true;
        activity.stickerSheet.dismiss();
        activity.reset();
        if (activity.toolsFragment != null)
            activity.toolsFragment.showShapeTab();
    }
}
