/*
 * Handles a tap on a template thumbnail by mapping it back to a template and getting that
 * template's data file onto disk before starting a LetterHeadFiller. Inside the editor it hands
 * off to DispatchingTask. Otherwise it gathers the template's file URLs and, when online, uses a
 * stored data.qc under assets if present, restores the folder from the assets1 backup through
 * AssetExtractTask, or downloads it with DataDownloadTask. It reads and refills the fragment's
 * shared stored-path lists, so the order of the collectStoredPaths calls matters.
 */
package app.letterhead.export;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;

import galsalor.letterheadmaker.letterheaddesigner.LetterHeadMainActivity;
import galsalor.letterheadmaker.letterheaddesigner.R;
import galsalor.letterheadmkr.letterpostmaker.LetterHeadStorageUtils;
import galsalor.letterheadmkr.letterpostmaker.model.LetterHeadTemplate;

import app.data.DispatchingTask;
import app.dialogs.ConnectionUtil;
import app.letterhead.listeners.ViewUtils;
import db.TaskRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ThumbClickListener implements View.OnClickListener {
    public final ThumbLoadCallback thumbLoadCallback;

    @Override
    public void onClick(View v) {
        // Relists .template so that the position from showThumbs picks the same file, provided the
        // listing order has not changed. This also overwrites the fragment's shared lists.
        ArrayList<String> storedFilePaths = thumbLoadCallback.fragment.collectStoredPaths(LetterHeadStorageUtils.getStorageDirectory(thumbLoadCallback.fragment.rootView.getContext(), ".template"));
        String fileName = new File(storedFilePaths.get(thumbLoadCallback.position)).getName();
        // The text before the first underscore is compared with each template name, e.g. "classic"
        // from classic_thumb.webp.webp. The last template that matches wins, and index 0 is used
        // when none matches.
        String result = fileName.substring(0, fileName.indexOf("_"));
        int selectIndex = 0;
        for (int i = 0; i < thumbLoadCallback.fragment.templates.size(); i++) {
            if (thumbLoadCallback.fragment.templates.get(i).getName().equalsIgnoreCase(result)) {
                selectIndex = i;
            }
        }
        // In the editor the choice takes the editor's path: it asks to confirm, a template from the
        // third on needs the rewarded ad first, then the template is downloaded and applied.
        if (thumbLoadCallback.fragment.activity != null) {
            new DispatchingTask(thumbLoadCallback.fragment.activity).onTemplateClick(selectIndex, thumbLoadCallback.fragment.templates.get(selectIndex));
            return;
        }
        // Collects the URLs of data.qc, of every file listed under a res entry, and of thumb.webp
        // or thumb entries; filePath keeps the data.qc URL.
        ArrayList<String> paths = new ArrayList<>();
        String filePath = null;
        List<LetterHeadTemplate.Dir> dir = thumbLoadCallback.fragment.templates.get(selectIndex).getDir();
        for (int j = 0; j < dir.size(); j++) {
            if (dir.get(j).getFile() != null && dir.get(j).getFile().equalsIgnoreCase("data.qc")) {
                paths.add(dir.get(j).getUrl());
                filePath = dir.get(j).getUrl();
            }
            if (dir.get(j).getFile() == null && dir.get(j).getName().equalsIgnoreCase("res")) {
                List<LetterHeadTemplate.DirSub> dirSub = dir.get(j).getDirSub();
                for (int k = 0; k < dirSub.size(); k++) {
                    paths.add(dirSub.get(k).getUrl());
                }
            }
            if (dir.get(j).getFile() != null && dir.get(j).getFile().equalsIgnoreCase("thumb.webp")) {
                paths.add(dir.get(j).getUrl());
            }
            if (dir.get(j).getFile() != null && dir.get(j).getFile().equalsIgnoreCase("thumb")) {
                paths.add(dir.get(j).getUrl());
            }
        }
        if (ConnectionUtil.isConnected((Activity) thumbLoadCallback.fragment.rootView.getContext())) {
            thumbLoadCallback.fragment.thumbContainer.setVisibility(View.VISIBLE);
            thumbLoadCallback.fragment.noDataView.setVisibility(View.GONE);
            // The folder named in the data.qc URL is the template's folder under both assets and
            // assets1.
            String folderName = new File(filePath).getParentFile().getName();
            String dataFileName = new File(filePath).getName();
            File dataFile = LetterHeadStorageUtils.storeToPackageDirectory(thumbLoadCallback.fragment.rootView.getContext(), "assets/" + folderName, dataFileName);
            if (!dataFile.exists()) {
                // Overwrites storedFilePaths and storedFileNames with the entries of assets1.
                ArrayList<String> backupPaths = thumbLoadCallback.fragment.collectStoredPaths(LetterHeadStorageUtils.getStorageDirectory(thumbLoadCallback.fragment.rootView.getContext(), "assets1"));
                String extractDataPath = "";
                for (int i = 0; i < backupPaths.size(); i++) {
                    // Only whether assets1 holds an entry named folderName matters:
                    // extractDataPath ends non-empty exactly when it does and the listing is not
                    // empty.
                    if (thumbLoadCallback.fragment.storedFileNames.contains(folderName)) {
                        extractDataPath = backupPaths.get(i);
                    }
                }
                if (!extractDataPath.equalsIgnoreCase("")) {
                    // A backup in assets1 is copied back instead of downloaded again, and
                    // AssetExtractDoneCallback then starts the fill.
                    TaskRunner.runInBackground(new AssetExtractTask(this,folderName));
                } else {
                    // With no backup, the whole template is downloaded and mirrored into assets1.
                    thumbLoadCallback.fragment.new DataDownloadTask(paths).execute();
                }
            } else {
                if (dataFileName.equalsIgnoreCase("data.qc")) {
                    thumbLoadCallback.fragment.dataFilePath = dataFile.getAbsolutePath();
                }
                LetterHeadMainActivity activity = thumbLoadCallback.fragment.activity;
                activity.canUndo();
                // When canUndo is true, the fill waits for OK in the confirm dialog through
                // ConfirmApplyCallback; otherwise it starts at once.
                if (activity.canUndo()) {
                    ViewUtils.showConfirmDialog(thumbLoadCallback.fragment.rootView.getContext(),
                            thumbLoadCallback.fragment.rootView.getContext().getResources().getString(R.string.confirm_operation_new),
                            thumbLoadCallback.fragment.rootView.getContext().getResources().getString(R.string.confirmation_apply_template),
                            "OK", "CANCEL", new ConfirmApplyCallback(this));
                } else {
                    AsyncTask.execute(new LetterHeadFiller(thumbLoadCallback.fragment, thumbLoadCallback.fragment.dataFilePath));
                }
            }
        } else {
            thumbLoadCallback.fragment.thumbContainer.setVisibility(View.GONE);
            thumbLoadCallback.fragment.noDataView.setVisibility(View.VISIBLE);
            thumbLoadCallback.fragment.noDataText.setText("No internet connection");
        }
    }

    public ThumbClickListener(ThumbLoadCallback thumbLoadCallback) {
        this.thumbLoadCallback = thumbLoadCallback;
    }
}
