package galsalor.letterheadmkr.letterpostmaker.activity;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.files.FileCopier;
import app.letterhead.listeners.ClickDispatcher;
import app.ui.PreviewClickDispatcher;
import databinding.PreviewBinding;
import db.TaskRunner;
import galsalor.letterheadmaker.letterheaddesigner.R;
import galsalor.letterheadmkr.letterpostmaker.LetterHeadStorageUtils;

/**
 * Shows a saved letterhead ("Path"), opened by the editor after an export (from "MainActivity")
 * or by a tap in My Work (from "Creation"). Continue reveals Edit, Share and Save; Delete asks,
 * then removes the image and its project.
 */
public class LetterHeadPreviewActivity extends AppCompatActivity {
    public PreviewBinding binding;
    public String path;
    public String from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = new PreviewBinding(getLayoutInflater());
        setContentView(binding.root);
        path = getIntent().getStringExtra("Path");
        from = getIntent().getStringExtra("from");
        // The editor writes a design under the same name again when it is saved again.
        Glide.with(this).load(path).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(binding.image);
        binding.initialLayout.setOnClickListener(new PreviewClickDispatcher(this));
        binding.deleteButton.setOnClickListener(new ClickDispatcher(this));
    }

    /** The file name without its extension: the editor names the project folder so. */
    public static String baseName(String name) {
        name = new File(name).getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? name : name.substring(0, dot);
    }

    /** The design's project, where the editor saved it: "Project Save"/&lt;base name&gt;. */
    public File projectFolder() {
        return new File(LetterHeadStorageUtils.storeToPackage(this, "Project Save"), baseName(path));
    }

    /** After an export the editor is gone: Back leads home, not to the screens before it. */
    public void close() {
        if ("MainActivity".equals(from)) {
            startActivity(new Intent(this, LetterHeadCategoryMainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        close();
    }

    /** YES of "Want to delete this card?": removes the image and its project, then closes. */
    public static class DeleteCardListener implements DialogInterface.OnClickListener {
        public final LetterHeadPreviewActivity activity;

        public DeleteCardListener(LetterHeadPreviewActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            new File(activity.path).delete();
            try {
                FileCopier.deleteDirectory(activity.projectFolder());
            } catch (IOException e) {
                e.printStackTrace();
            }
            Toast.makeText(activity, "Letterhead deleted", Toast.LENGTH_SHORT).show();
            activity.close();
        }
    }

    /** Save, off the main thread: a copy of the image in the gallery's Pictures folder. */
    public static class SaveToGalleryTask implements TaskRunner.BackgroundTask {
        public final LetterHeadPreviewActivity activity;

        public SaveToGalleryTask(LetterHeadPreviewActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            File file = new File(activity.path);
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
            values.put(MediaStore.Images.Media.MIME_TYPE, file.getName().endsWith(".png") ? "image/png" : "image/jpeg");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + activity.getString(R.string.app_folder_name));
            }
            ContentResolver resolver = activity.getContentResolver();
            Uri uri;
            try {
                uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } catch (RuntimeException e) {
                uri = null;
            }
            if (uri == null) {
                activity.runOnUiThread(new ShowErrorToastRunnable(this));
                return;
            }
            try (InputStream in = new FileInputStream(file); OutputStream out = resolver.openOutputStream(uri)) {
                byte[] buffer = new byte[8192];
                for (int read; (read = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, read);
                }
                activity.runOnUiThread(() -> Toast.makeText(activity, "Saved to the gallery", Toast.LENGTH_SHORT).show());
            } catch (IOException | RuntimeException e) {
                resolver.delete(uri, null, null);
                activity.runOnUiThread(new ShowErrorToastRetryRunnable(this));
            }
        }
    }
}
