/*
 * Answers the confirm dialog shown by ThumbClickListener. Cancelling does nothing, while
 * confirming runs a LetterHeadFiller on AsyncTask's executor with the fragment and its
 * dataFilePath.
 */
package app.letterhead.export;

import android.os.AsyncTask;

import app.letterhead.listeners.ConfirmListener;

public class ConfirmApplyCallback implements ConfirmListener {
    public final ThumbClickListener thumbClickListener;

    @Override
    public void onCancel() {
    }

    @Override
    public void onConfirm() {
        AsyncTask.execute(new LetterHeadFiller(thumbClickListener.thumbLoadCallback.fragment, thumbClickListener.thumbLoadCallback.fragment.dataFilePath));

    }

    public ConfirmApplyCallback(ThumbClickListener thumbClickListener) {
        this.thumbClickListener = thumbClickListener;
    }
}
