package galsalor.letterheadmkr.letterpostmaker.activity;

import android.view.View;

import db.TaskRunner;

/** Save: copies the image where the phone's gallery sees it. */
public class SaveClickListener implements View.OnClickListener {
    public final LetterHeadPreviewActivity activity;

    public SaveClickListener(LetterHeadPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        TaskRunner.execute(new LetterHeadPreviewActivity.SaveToGalleryTask(activity));
    }
}
