package app.ui;

import android.app.Dialog;
import android.view.View;

import app.files.FileCopier;
import galsalor.letterheadmkr.letterpostmaker.LetterHeadStorageUtils;
import galsalor.letterheadmkr.letterpostmaker.activity.LetterHeadTemplatePreviewBeforeEditActivity;

import java.io.File;
import java.io.IOException;

public class ClearStorageClickListener implements View.OnClickListener {
    public final LetterHeadTemplatePreviewBeforeEditActivity activity;

    public ClearStorageClickListener(LetterHeadTemplatePreviewBeforeEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Resource-based paths are cut back to their top-level folder
        if (activity.templatePath.contains("res") && activity.templatePath.contains("/")) {
            // This overwrites the activity's field, so later uses see the shortened path. For
            // example, "pack1/res/a.png" becomes "pack1"; a template folder such as "fresh" has no
            // "/" and is kept whole.
            activity.templatePath = activity.templatePath.substring(0, activity.templatePath.indexOf("/"));
        }

        // Both the assets and assets1 copies of the template folder are deleted.
        File folderAssets = LetterHeadStorageUtils.getStorageDirectory(activity,
                "assets/" + activity.templatePath);
        File folderAssets1 = LetterHeadStorageUtils.getStorageDirectory(activity,
                "assets1/" + activity.templatePath);

        try {
            FileCopier.deleteDirectory(folderAssets);
            FileCopier.deleteDirectory(folderAssets1);
        } catch (IOException e) {
            e.printStackTrace();
        }

        activity.storageCleared = true;
        if (activity.clearDialog != null) {
            activity.clearDialog.dismiss();
        }
    }
}
