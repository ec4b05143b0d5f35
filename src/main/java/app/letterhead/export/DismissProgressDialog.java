package app.letterhead.export;

import db.TaskRunner;
import galsalor.letterheadmaker.letterheaddesigner.controls.LetterHeadControlsFragment;

/**
 * Closes the option panel's download progress dialog once the download is done.
 */
public class DismissProgressDialog implements TaskRunner.BackgroundTask {
    public final LetterHeadControlsFragment fragment;

    public DismissProgressDialog(LetterHeadControlsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.dialog != null) {
            fragment.dialog.dismiss();
            fragment.dialog = null;
        }
    }
}
