/*
 * Handles a click that marks a download as cancelled. It first removes what that download left on
 * storage, chosen by activity.downloadKind and compared ignoring case: a template empties its
 * folder in two asset trees, while a background or sticker deletes its single file by
 * activity.downloadName. It then sets activity.cancelled and dismisses the download dialog. A kind
 * that matches none of the three skips the cleanup but still cancels.
 */
package app.letterhead.listeners;

import android.app.Dialog;
import android.view.View;

import galsalor.letterheadmaker.letterheaddesigner.LetterHeadMainActivity;
import galsalor.letterheadmkr.letterpostmaker.LetterHeadStorageUtils;
import app.files.FileCopier;

import java.io.File;
import java.io.IOException;

public class ClearAssetsClickListener implements View.OnClickListener {
    public final LetterHeadMainActivity activity;

    public ClearAssetsClickListener(LetterHeadMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.downloadKind.equalsIgnoreCase("template")) {
            if(activity.assetFolder.contains("res") && activity.assetFolder.contains("/"))
            {
                // This shortens activity.assetFolder itself to the text before the first "/", so
                // later readers see it too. For example, "abc/res" becomes "abc"; a template folder
                // such as "fresh" has no "/" and is kept whole.
                activity.assetFolder = activity.assetFolder.substring(0,activity.assetFolder.indexOf("/"));
            }

            // The same folder name is cleared under both the assets/ and the assets1/ storage
            // trees.
            File assetDir = LetterHeadStorageUtils.getStorageDirectory(
                    activity,
                    new StringBuilder("assets/").append(activity.assetFolder).toString());

            File backupDir = LetterHeadStorageUtils.getStorageDirectory(
                    activity,
                    new StringBuilder("assets1/").append(activity.assetFolder).toString());

            // An IOException from the first clearDirectory skips the second one, and the error is
            // only printed, so the cancel steps below still run.
            try {

                FileCopier.clearDirectory(assetDir);
                FileCopier.clearDirectory(backupDir);
            } catch (IOException e)
            {
                e.printStackTrace();
            }
        } else if (activity.downloadKind.equalsIgnoreCase("bg")) {

            // The empty sub-path yields the storage root, whose File is turned into text by the
            // string concatenation before the hidden .bg folder and the file name are added.
            String path = LetterHeadStorageUtils.getStorageDirectory(
                    activity,
                    "") + "/.bg/" + activity.downloadName;

            // The file is deleted only when it exists, and the boolean that delete returns is not
            // checked.
            if (new File(path).exists()) {
                File del = new File(path);
                del.delete();
            }
        } else if (activity.downloadKind.equalsIgnoreCase("sticker")) {
            String path = LetterHeadStorageUtils.getStorageDirectory(
                    activity, "") + "/.sticker/" + activity.downloadName;
            if (new File(path).exists()) {
                File del = new File(path);
                del.delete();
            }
        }

        // Runs for every kind, even when nothing was removed. The null check covers a download
        // dialog that was never created.
        activity.cancelled = true;
        Dialog dialog = activity.downloadDialog;
        if (dialog != null)
            dialog.dismiss();
    }
}
