/*
 * Connection callback that starts the activity's download of the stored background Dir once a
 * connection is reported. Cancelling does nothing.
 */
package app.letterhead.listeners;

import galsalor.letterheadmaker.letterheaddesigner.LetterHeadMainActivity;
import galsalor.letterheadmkr.letterpostmaker.model.LetterHeadCategoryBGModel;

import app.dialogs.ConnectionCallback;

public class DirSelectCallback implements ConnectionCallback {

    public final LetterHeadMainActivity activity;
    public final LetterHeadCategoryBGModel.Dir dir;

    public DirSelectCallback(LetterHeadMainActivity activity, int layoutTextureId, LetterHeadCategoryBGModel.Dir dir) {
        this.activity = activity;
        this.dir = dir;
    }

    @Override
    public void onConnected() {
        // The download is started only from onConnected, so a cancelled connection never starts
        // it.
        activity.downloadBackground(dir);
    }

    @Override
    public void onCancel() {
        //NO-OP
    }
}
