/*
 * Runs on the UI thread after AssetExtractTask has copied a template folder back into "assets". It
 * relists that directory through the fragment, finds the entry whose name equals the task's folder
 * name, and passes that folder's data.qc path to TemplateFragment.downloadDataFile.
 */
package app.letterhead.export;

import galsalor.letterheadmkr.letterpostmaker.LetterHeadStorageUtils;

import java.util.ArrayList;

import db.TaskRunner;

public class AssetExtractDoneCallback implements TaskRunner.Job {
    public final AssetExtractTask assetExtractTask;

    @Override
    public void run() {
        // collectStoredPaths refills the fragment's shared storedFilePaths and storedFileNames
        // lists, and the loop below reads both.
        ArrayList<String> assetPaths = assetExtractTask.thumbClickListener.thumbLoadCallback.fragment.collectStoredPaths(LetterHeadStorageUtils.getStorageDirectory(assetExtractTask.thumbClickListener.thumbLoadCallback.fragment.rootView.getContext(), "assets"));
        String assetDataPath = "";
        for (int i = 0; i < assetPaths.size(); i++) {
            // storedFileNames was refilled by the collectStoredPaths call just above, so index i
            // matches assetPaths.
            if (assetExtractTask.thumbClickListener.thumbLoadCallback.fragment.storedFileNames.get(i).equals(assetExtractTask.folderName)) {
                assetDataPath = assetPaths.get(i) + "/data.qc";
            }
        }
        // With no matching entry the path stays empty and no LetterHeadFiller is started.
        if (!assetDataPath.equalsIgnoreCase("")) {
            TemplateFragment.downloadDataFile(assetExtractTask.thumbClickListener.thumbLoadCallback.fragment, assetDataPath);
        }
    }

    public AssetExtractDoneCallback(AssetExtractTask assetExtractTask) {
        this.assetExtractTask = assetExtractTask;
    }
}
