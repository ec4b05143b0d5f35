/*
 * After the save task has written its file, closes the download dialog if one exists and opens the
 * preview screen. The saved file's absolute path is sent under both Path and fileName; the editor
 * then finishes.
 */
package galsalor.letterheadmaker.letterheaddesigner;

import android.content.Intent;

import galsalor.letterheadmkr.letterpostmaker.activity.LetterHeadPreviewActivity;

public class OpenPreviewRunnable implements Runnable {
    public final LetterHeadMainActivity.SaveImageTask owner;

    public OpenPreviewRunnable(LetterHeadMainActivity.SaveImageTask saveImageTask) {
        this.owner = saveImageTask;
    }

    @Override
    public void run() {
        LetterHeadMainActivity activity = this.owner.activity;
        if (activity.downloadDialog != null) {
            activity.downloadDialog.dismiss();
        }
        Intent intent = new Intent(this.owner.activity, LetterHeadPreviewActivity.class);
        intent.putExtra("Path", this.owner.savedFile.getAbsolutePath());
        intent.putExtra("from", "MainActivity");
        intent.putExtra("fileName", this.owner.savedFile.getAbsolutePath());
        this.owner.activity.startActivity(intent);
        // finish() removes the editor from the back stack, so going back from the preview does not
        // return to it.
        this.owner.activity.finish();
    }
}
