/*
 * Saves the editor's project in the background, then on the main thread writes a JPEG thumbnail
 * into the project's folder and starts the image export. run() calls writeProjectData and treats
 * any exception as a failure, deleting the given file in that case. It then posts two main-thread
 * jobs: the thumbnail write and the result handling. The result job shows an error toast on
 * failure, yet still refreshes the tools panel and starts SaveImageTask one second after the
 * selection is cleared.
 */
package galsalor.letterheadmaker.letterheaddesigner;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import galsalor.letterheadmkr.letterpostmaker.LetterHeadStorageUtils;
import app.letterhead.listeners.SaveDialog;
import db.TaskRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ProjectSaveTask implements TaskRunner.BackgroundTask {
    public final LetterHeadMainActivity activity;
    /**
     * extras and name are passed to writeProjectData; name also picks the project folder that
     * receives the thumbnail.
     */
    public final Bundle extras;
    public final String name;
    /**
     * Deleted recursively when writeProjectData throws.
     */
    public final File file;
    /**
     * width, height, format, settings, flag and folder are only forwarded to the SaveImageTask
     * started at the end.
     */
    public final int width;
    public final int height;
    public final Bitmap.CompressFormat format;
    public final SaveDialog settings;
    public final boolean flag;
    public final String folder;

    public ProjectSaveTask(LetterHeadMainActivity activity, Bundle extras, String name, File file, int width, int height, Bitmap.CompressFormat format, SaveDialog settings, boolean flag, String folder) {
        this.activity = activity;
        this.extras = extras;
        this.name = name;
        this.file = file;
        this.width = width;
        this.height = height;
        this.format = format;
        this.settings = settings;
        this.flag = flag;
        this.folder = folder;
    }

    @Override
    public void run() {
        boolean ok;
        try {
            activity.writeProjectData(extras, name);
            ok = true;
        } catch (Exception e) {
            ok = false;
        }

        // invalidate redraws the canvas, then createThumbnail is compressed as a quality-100 JPEG
        // into a file named thumb under the Project Save directory's name folder; an IOException
        // is only printed and does not change ok.
        TaskRunner.runOnMainThread(new TaskRunner.Job() {
            @Override
            public void run() {
                activity.canvasView.invalidate();
                try (FileOutputStream out = new FileOutputStream(new File(new File(LetterHeadStorageUtils.storeToPackage(activity, "Project Save") + "/" + name), "thumb"))) {
                    activity.createThumbnail().compress(Bitmap.CompressFormat.JPEG, 100, out);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

        // ok is false only when writeProjectData threw, so file is removed only in that case.
        if (!ok) {
            LetterHeadMainActivity.deleteRecursively(file);
        }

        // The anonymous job below can only read an effectively final variable, and ok is assigned
        // in two branches, so a final copy is taken.
        final boolean finalOk = ok;
        TaskRunner.runOnMainThread(new TaskRunner.Job() {
            @Override
            public void run() {
                // The refresh and export chain runs only while getApplicationContext returns
                // non-null.
                if (activity.getApplicationContext() != null) {
                    if (!finalOk) {
                        Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.error_saving), Toast.LENGTH_SHORT).show();
                    }
                    activity.refreshToolsPanel();
                    // The selection is cleared from a post on canvasFrame, and the export waits a
                    // further 1000 ms; the export also runs after a failed save.
                    activity.canvasFrame.post(new Runnable() {
                        @Override
                        public void run() {
                            activity.canvasView.clearSelection();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // SaveImageTask is an inner class of the activity, so it is
                                    // created through this activity instance.
                                    activity.new SaveImageTask(width, height, format, settings, flag, folder).execute();
                                }
                            }, 1000);
                        }
                    });
                }
            }
        });
    }


}
