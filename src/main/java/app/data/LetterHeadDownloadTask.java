package app.data;

import galsalor.letterheadmaker.letterheaddesigner.controls.ImagePreviewTask.ImageClickListener;
import galsalor.letterheadmaker.letterheaddesigner.controls.LetterHeadControlsFragment;
import galsalor.letterheadmkr.letterpostmaker.LetterHeadStorageUtils;

import app.letterhead.export.ShowProgressDialog;
import db.TaskRunner;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Objects;

/**
 * Downloads a background image into the package's .bg folder and posts its insert.
 */
public final class LetterHeadDownloadTask implements TaskRunner.BackgroundTask {

    public final ImageClickListener listener;
    public final String url;

    public LetterHeadDownloadTask(ImageClickListener listener, String url) {
        this.listener = listener;
        this.url = url;
    }

    @Override
    public void run() {
        try {
            // The cache name joins the parent folder and the file name, e.g. ".../bg/7.png"
            // becomes "bg_7.png", so equal names in different folders stay apart. A url with no
            // parent path throws NullPointerException, which is not caught here.
            String name = new File(url).getParentFile().getName() + "_" + new File(url).getName();
            File file = LetterHeadStorageUtils.storeToPackageDirectory(listener.task.parentTask.loader.fragment.rootView.getContext(), ".bg", name);
            // A file already stored is inserted without any network access.
            if (file.exists()) {
                TaskRunner.post(new ImageClickListener.ImageInsertTask(listener, file));
                return;
            }
            download(url, file, listener.task.parentTask.loader.fragment);
            try {
                TaskRunner.post(new ImageClickListener.GuardedImageInsertTask(listener, file));
                return;
            }
            catch (Exception e) {
                // A failure while posting is only printed. The failure task is not posted.
                e.printStackTrace();
                return;
            }
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only after an IOException: connect, read, write or storage.
        TaskRunner.post(new ImageClickListener.ImageDownloadFailureTask(listener));
    }

    /**
     * Copies url into file, showing the fragment's progress dialog and its percent. The bytes go
     * to file.part first and become file only once all have come, so that a download that fails
     * or that the fragment stops (loading set) leaves no file that a later load takes for whole;
     * a stopped one returns false.
     */
    public static boolean download(String url, File file, LetterHeadControlsFragment fragment) throws IOException {
        Objects.requireNonNull(fragment);
        TaskRunner.post(new ShowProgressDialog(fragment));
        // Resets the shown progress to 0 before the download starts.
        LetterHeadControlsFragment.loadStickers(fragment, 0);
        URL downloadUrl = new URL(url);
        URLConnection connection = downloadUrl.openConnection();
        connection.connect();
        // Is -1 when the server sends no length. Progress is then never reported.
        int contentLength = connection.getContentLength();
        InputStream inputStream = new BufferedInputStream(downloadUrl.openStream(), 4096);
        File part = new File(file.getAbsolutePath() + ".part");
        OutputStream fileOutputStream = new FileOutputStream(part);
        boolean whole = false;
        try {
            byte[] buffer = new byte[4096];
            long total = 0L;
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                // Stop copying once loading has been flagged on the fragment. The partial file is
                // then deleted; the insert task is still posted and skips the insert while loading
                // is set.
                if (fragment.loading) {
                    break;
                }
                // total is a long, so 100 * total cannot overflow. For example, 2048 of 8192 bytes
                // gives 25.
                total += read;
                if (contentLength > 0) {
                    LetterHeadControlsFragment.loadStickers(fragment, (int) (100L * total / contentLength));
                }
                fileOutputStream.write(buffer, 0, read);
            }
            whole = read == -1;
            fileOutputStream.flush();
        } finally {
            fileOutputStream.close();
            inputStream.close();
            if (!whole || !part.renameTo(file)) {
                part.delete();
            }
        }
        return whole;
    }
}
