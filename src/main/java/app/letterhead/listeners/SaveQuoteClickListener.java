/*
 * Saves the text item's style as a new folder under Quotes/textstyles on external storage, named
 * by the current time in seconds. The state is captured on the click thread. A background task
 * then remaps its paths to the folder, creates the folder and writes the state as JSON to data.qc.
 * Two main-thread tasks follow: one renders a thumbnail into a file named thumb, the other shows a
 * success or error toast and closes the progress dialog. When writing fails, the folder is
 * deleted.
 */
package app.letterhead.listeners;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import galsalor.letterheadmaker.letterheaddesigner.LetterHeadMainActivity;
import galsalor.letterheadmaker.letterheaddesigner.R;

import db.TaskRunner;
import text.TextItem;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;

public class SaveQuoteClickListener implements DialogInterface.OnClickListener {
    public final TextItem text;
    public final LetterHeadMainActivity activity;

    public SaveQuoteClickListener(LetterHeadMainActivity activity, TextItem text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The name is in whole seconds, so two saves within the same second use the same folder
        // and data.qc.
        String timeStamp = Long.toString(System.currentTimeMillis() / 1000L);
        final File folder = new File(Environment.getExternalStorageDirectory().getAbsoluteFile()
                + "/Quotes/textstyles/" + timeStamp);
        final File dataFile = new File(folder, "data.qc");
        new File(Environment.getExternalStorageDirectory().getAbsoluteFile()
                + "/Quotes/textstyles/" + timeStamp + "/res");


        // Removes any data.qc already in that folder before the new one is written.
        dataFile.delete();

        // The state is captured here on the click thread. remapBundlePaths later rewrites paths
        // inside this same Bundle.
        final Bundle state = text.saveState();
        final ProgressDialog progress = new ProgressDialog(activity);
        progress.setMessage(activity.getString(R.string.pending_saving));
        progress.show();

        TaskRunner.runInBackground(new TaskRunner.BackgroundTask()
        {
            @Override
            public void run() {
                boolean ok = true;
                try {

                    // Runs before the JSON is built, so data.qc carries the remapped paths.
                    activity.remapBundlePaths(state, folder.getAbsolutePath(), 1);
                    folder.mkdirs();
                    ViewUtils.scanFile(new File(Environment.getExternalStorageDirectory().getAbsoluteFile()
                            + "/Quotes/textstyles"));

                    String toWrite = JsonUtils.toJson(state).toString();
                    BufferedWriter writer = new BufferedWriter(new FileWriter(dataFile));
                    writer.write(toWrite);
                    writer.close();
                } catch (Exception e) {
                    // An exception from remapping, folder creation, JSON building or writing only
                    // clears ok, which leads to the deletion and the error toast below.
                    ok = false;
                }

                TaskRunner.postToMainThread(new TaskRunner.MainThreadTask() {
                    @Override
                    public void run() {
                        try {

                            // The thumbnail uses a fresh saveState rather than the remapped
                            // bundle, at ViewUtils.dpToPx(25), and is written as PNG at quality
                            // 100. Any failure is only printed.
                            Bitmap thumb = TextItem.renderThumbnail(text.saveState(), activity,
                                    ViewUtils.dpToPx(25));
                            FileOutputStream thumbOut = new FileOutputStream(new File(folder, "thumb"));
                            thumb.compress(Bitmap.CompressFormat.PNG, 100, thumbOut);
                            thumbOut.close();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });

                // On failure, the whole timestamp folder is removed.
                if (!ok)
                    LetterHeadMainActivity.deleteRecursively(folder);

                // Copied into a final local so that the anonymous main-thread task can read it.
                final boolean result = ok;
                TaskRunner.postToMainThread(new TaskRunner.MainThreadTask() {
                    @Override
                    public void run() {
                        // No feedback once the activity's context is gone
                        if (activity.getApplicationContext() == null)
                            return;

                        Toast.makeText(activity.getApplicationContext(),
                                result?R.string.info_saving_done:R.string.error_saving, Toast.LENGTH_SHORT).show();
                        // The progress dialog is closed after the toast, and any exception from
                        // dismiss is swallowed.
                        if (progress != null && progress.isShowing()) {
                            try {
                                progress.dismiss();
                            } catch (Exception e) { }
                        }
                    }
                });
            }
        });
    }
}
