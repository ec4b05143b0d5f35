package app.letterhead.listeners;

import galsalor.letterheadmaker.letterheaddesigner.LetterHeadMainActivity;
import galsalor.letterheadmaker.letterheaddesigner.controls.widgets.EraseDialog;

/**
 * EraseDialog erase callback that only keeps a reference to the main activity and overrides no
 * methods.
 */
public class ActivityHolderListener implements EraseDialog.EraseCallback {
    public final LetterHeadMainActivity activity;

    public ActivityHolderListener(LetterHeadMainActivity activity) {
        this.activity = activity;
    }
}
