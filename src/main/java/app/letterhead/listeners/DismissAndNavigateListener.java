/*
 * On click, closes the sticker sheet, resets the activity, returns the tools fragment to its shape
 * tab when it exists, then calls pickGalleryImage with 20.
 */
package app.letterhead.listeners;

import android.view.View;

import galsalor.letterheadmaker.letterheaddesigner.LetterHeadMainActivity;

public class DismissAndNavigateListener implements View.OnClickListener {
    public final LetterHeadMainActivity activity;

    public DismissAndNavigateListener(LetterHeadMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.stickerSheet.dismiss();
        activity.reset();
        if (activity.toolsFragment != null)
            activity.toolsFragment.showShapeTab();
        // Unlike CloseClickListener, this leaves hasChanges as it was.
        activity.pickGalleryImage(20);
    }
}
