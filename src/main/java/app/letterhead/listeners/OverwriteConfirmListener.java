/*
 * Acts as the positive button of the overwrite prompt in SaveProjectClickListener. It saves under
 * the name captured at construction, whichever button id is passed in.
 */
package app.letterhead.listeners;

import android.content.DialogInterface;

import galsalor.letterheadmaker.letterheaddesigner.LetterHeadMainActivity;

public class OverwriteConfirmListener implements DialogInterface.OnClickListener {
    public final LetterHeadMainActivity activity;
    public final String projectName;

    public OverwriteConfirmListener(LetterHeadMainActivity activity, String projectName) {
        this.activity = activity;
        this.projectName = projectName;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.saveProject(projectName);
    }
}
