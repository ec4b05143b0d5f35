/*
 * Copies one asset folder from "assets1/<name>" to "assets/<name>" in app storage, then loads that
 * asset on a background job. The job lists the assets folder and matches the asset name against
 * the activity's assetNames list. On a match it hands the folder's data.qc path to
 * LetterHeadFiller; otherwise it starts the activity's TemplateDownloadTask with the stored items.
 * The copy runs before the job is queued, so the lookup can see the freshly copied folder.
 */
package galsalor.letterheadmaker.letterheaddesigner;

import android.os.AsyncTask;

import galsalor.letterheadmkr.letterpostmaker.LetterHeadStorageUtils;

import db.TaskRunner;

import canvas.CanvasBounds;

import app.letterhead.export.LetterHeadFiller;

import app.files.FileCopier;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Runs as a TaskRunner background task; the activity, name and items are fixed at construction.
 */
public class AssetCopyCallback implements TaskRunner.BackgroundTask {
    public final LetterHeadMainActivity activity;
    public final ArrayList items;
    public final String assetName;

    public AssetCopyCallback(LetterHeadMainActivity activity, String assetName, ArrayList items) {
        this.activity = activity;
        this.assetName = assetName;
        this.items = items;
    }

    @Override
    public void run() {
        try {
            // A failed copy is only printed, so control still falls through to the lookup, which
            // then may find no matching folder.
            FileCopier.copyDirectory(LetterHeadStorageUtils.getStorageDirectory(this.activity, "assets1/" + this.assetName), LetterHeadStorageUtils.getStorageDirectory(this.activity, "assets/" + this.assetName));
        } catch (IOException e) {
            e.printStackTrace();
        }

        TaskRunner.runInBackground(new TaskRunner.Job() {
            @Override
            public void run() {
                final File assetsDir = LetterHeadStorageUtils.getStorageDirectory(AssetCopyCallback.this.activity, "assets");
                CanvasBounds bounds = LetterHeadMainActivity.canvasBounds;
                ArrayList<String> listOfDirectories = AssetCopyCallback.this.activity.listDirectoryContents(assetsDir);
                String dataFile = "";
                // assetNames runs parallel to the listed paths, so dataFile becomes the folder named
                // assetName plus "/data.qc", or stays empty when no listed folder has that name.
                for (int k = 0; k < listOfDirectories.size(); k++) {
                    if (AssetCopyCallback.this.activity.assetNames.get(k).equals(AssetCopyCallback.this.assetName)) {
                        dataFile = listOfDirectories.get(k) + "/data.qc";
                    }
                }
                // A data file path goes to LetterHeadFiller; otherwise the items are loaded
                // directly.
                if (!dataFile.equalsIgnoreCase("")) {
                    AsyncTask.execute(new LetterHeadFiller(AssetCopyCallback.this.activity, dataFile));
                } else {
                    // The empty Void array passes no arguments; the items given to the constructor
                    // carry the data.
                    AssetCopyCallback.this.activity.new TemplateDownloadTask(AssetCopyCallback.this.items).execute(new Void[0]);
                }
            }
        });
    }
}
