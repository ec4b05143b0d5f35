/*
 * Crops an image on screen and tracks the work with a progress view. onCreate reads the extras,
 * sets up the crop-mode strip and the Cancel and Done buttons, and starts loading the source
 * asynchronously. Done shows the progress and starts an asynchronous crop. The crop and save
 * callbacks report failure through onCropFailed, which hides the progress and shows a toast, and
 * onSaveComplete hides the progress. A failed load closes the screen.
 */
package galsalor.letterheadmkr.letterpostmaker.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.isseiaoki.simplecropview.CropImageView;
import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;
import com.isseiaoki.simplecropview.callback.SaveCallback;

import java.io.File;

import app.letterhead.ui.ResolutionAdapter;
import app.ui.CropResultListener;
import galsalor.letterheadmaker.letterheaddesigner.R;

/**
 * Crops the image at "sourcepath" (a Uri) in a square or circle-square frame and saves it to the
 * file "resultpath"; the result's extra "output" is the saved file's path. SaveCroppedTask and
 * SaveOutputTask do the work of the two callbacks below.
 */
public class LetterHeadCropActivity extends AppCompatActivity {
    public String fromActivity;
    public Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;
    public CropImageView cropImageView;
    public Uri saveUri;
    /**
     * Created with the activity so the save step has a callback ready. Its errors, like a crop's,
     * end in onCropFailed.
     */
    public SaveCallback saveCallback = new SaveResultCallback(this);
    public View progress;

    /**
     * Static, so it reaches the activity only through outer. onError hides the progress and tells
     * the user; onSuccess does nothing here.
     */
    public static class CropResultCallback implements CropCallback {
        public final LetterHeadCropActivity outer;

        public CropResultCallback(LetterHeadCropActivity outer) {
            this.outer = outer;
        }

        @Override
        public void onSuccess(Bitmap cropped) {
        }

        @Override
        public void onError(Throwable e) {
            outer.onCropFailed();
        }
    }

    /**
     * Reuses the parent's onError, so crop and save failures take the same path; only the Uri
     * success is added.
     */
    public static class SaveResultCallback extends CropResultCallback implements SaveCallback {
        public SaveResultCallback(LetterHeadCropActivity outer) {
            super(outer);
        }

        @Override
        public void onSuccess(Uri uri) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.letterhead_activity_crop);
        fromActivity = getIntent().getStringExtra("fromactivity");
        // resultpath is required: a missing extra gives new File a null path, which throws.
        saveUri = Uri.fromFile(new File(getIntent().getStringExtra("resultpath")));
        cropImageView = findViewById(R.id.crop_image_view);
        progress = findViewById(R.id.crop_progress);
        RecyclerView modes = findViewById(R.id.rv_crop_mode);
        modes.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        ResolutionAdapter adapter = new ResolutionAdapter(this);
        // Taps on a crop mode go to CropResultListener with this activity.
        adapter.listener = new CropResultListener(this);
        modes.setAdapter(adapter);
        findViewById(R.id.btn_cancel).setOnClickListener(v -> finish());
        findViewById(R.id.btn_done).setOnClickListener(v -> {
            // Shown before the crop starts; only onSaveComplete hides it again, either directly or
            // through onCropFailed.
            progress.setVisibility(View.VISIBLE);
            cropImageView.cropAsync(null, new CropResultCallback(this));
        });
        cropImageView.loadAsync(getIntent().getParcelableExtra("sourcepath"), true, null, new LoadCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(LetterHeadCropActivity.this, "Could not open the image", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    /** The crop is saved: the progress goes. */
    public void onSaveComplete() {
        progress.setVisibility(View.GONE);
    }

    /**
     * Package-private so the nested callbacks can call it. It hides the progress first so the
     * screen isn't left looking busy.
     */
    void onCropFailed() {
        onSaveComplete();
        Toast.makeText(this, "Could not crop the image", Toast.LENGTH_SHORT).show();
    }
}
