/*
 * Background job that copies a template's folder from the "assets1" storage directory to the same
 * name under "assets". It then posts an AssetExtractDoneCallback to the UI thread, which carries
 * on with the copied data file.
 */
package app.letterhead.export;

import galsalor.letterheadmkr.letterpostmaker.LetterHeadStorageUtils;

import java.io.IOException;

import app.files.FileCopier;
import db.TaskRunner;

public class AssetExtractTask implements TaskRunner.BackgroundTask {
    public final String folderName;
    public final ThumbClickListener thumbClickListener;

    @Override
    public void run() {
        try {
            FileCopier.copyDirectory(LetterHeadStorageUtils.getStorageDirectory(thumbClickListener.thumbLoadCallback.fragment.rootView.getContext(), "assets1/" + folderName),
                    LetterHeadStorageUtils.getStorageDirectory(thumbClickListener.thumbLoadCallback.fragment.rootView.getContext(), "assets/" + folderName));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Posted whether or not the copy threw, so the callback decides only from what is actually
        // present under "assets".
        TaskRunner.runOnUiThread(new AssetExtractDoneCallback(this));
    }

    public AssetExtractTask(ThumbClickListener thumbClickListener, String folderName) {
        this.thumbClickListener = thumbClickListener;
        this.folderName = folderName;
    }
}
