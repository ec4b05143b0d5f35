package galsalor.letterheadmaker.letterheaddesigner;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import api.ApiCall;
import canvas.CanvasBounds;
import galsalor.letterheadmaker.letterheaddesigner.Image.LetterHeadBackgroundImageHolder;
import galsalor.letterheadmaker.letterheaddesigner.effects.LetterHeadNoiseBg;
import galsalor.letterheadmaker.letterheaddesigner.effects.LetterHeadStripesBg;
import galsalor.letterheadmaker.letterheaddesigner.layers.LetterHeadLayersHolder;
import galsalor.letterheadmkr.letterpostmaker.LetterHeadStorageUtils;
import galsalor.letterheadmkr.letterpostmaker.model.LetterHeadCategoryBGModel;
import galsalor.letterheadmkr.letterpostmaker.model.LetterHeadCategoryStickerModel;
import cropstate.CropOptions;
import cropstate.ImageSource;
import drawing.DrawingView;
import app.arrow.ExportConstants;
import grid.GridPanel;
import grid.GridState;
import app.letterhead.listeners.BusinessJsonUpdater;
import app.letterhead.listeners.SaveDialog;
import reward.RewardHelper;
import db.TaskRunner;
import app.undo.EditHistory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * Editor screen for a letterhead: it downloads backgrounds, stickers and template files into
 * package storage, and renders the layered canvas to an image file.
 */
public class LetterHeadMainActivity extends i.g_2 implements LetterHeadLayersHolder.ButtonsListener, EditHistory.Host, LayersPanel.Listener, LetterHeadEditor.Listener {
    public String assetFolder;
    public com.google.android.material.bottomsheet.a_2 backgroundSheet;
    public LetterHeadBackgroundImageHolder backgroundHolder;
    public ImageView backgroundIcon;
    public LinearLayout backgroundTabLayout;
    public ShimmerFrameLayout backgroundShimmer;
    public ConstraintLayout backgroundLoadingLayout;
    public ApiCall<List<LetterHeadCategoryBGModel>> backgroundCategorySource;
    /**
     * Static, so it is shared by every instance; SaveImageTask reads the on-screen canvas size
     * from it.
     */
    public static CanvasBounds displayInfo;
    public LetterHeadStripesBg stripesBg;
    public LetterHeadNoiseBg noiseBackground;
    public LayersPanel canvasView;
    public Dialog progressDialog;
    public View mainView;
    public FrameLayout canvasFrame;
    public TextView titleText;
    public LinearLayout leftPanel;
    public ConstraintLayout rootLayout;
    public ImageView backIcon;
    public ImageView watermarkView;
    public DrawingView drawView;
    public TextView hintText;
    public TextView statusText;
    public RadioGroup alignmentGroup;
    public GridState gridState;
    public RewardHelper reward;
    public GridPanel gridPanel;
    public List<LetterHeadCategoryStickerModel.Dir> categoryDirs = new ArrayList<>();
    public String currentPath;
    public String downloadName;
    public CropOptions backgroundState = null;
    /**
     * Base file name for saved images; SaveImageTask appends ".png" or ".jpg" to it.
     */
    public String defaultFolder = "Fest_Post";
    /**
     * One flag for all three download tasks; each task resets it when it starts, and the copy
     * loops poll it once per chunk.
     */
    public boolean cancelled = false;

    public class BackgroundDownloadTask extends AsyncTask<Void, Integer, Boolean> {
        public File backgroundFile = null;
        public int completedCount;
        public int totalCount;
        public String url;
        public boolean success;

        public BackgroundDownloadTask(String str) {
            this.completedCount = 1;
            this.totalCount = 1;
            this.success = true;
            this.url = str;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            LetterHeadMainActivity letterHeadMainActivity = LetterHeadMainActivity.this;
            // Set on the main thread before doInBackground runs, so it names the kind of download
            // in progress: "bg", "sticker" or "template".
            letterHeadMainActivity.currentPath = "bg";
            LetterHeadMainActivity.showProgressDialog(letterHeadMainActivity);
        }

        @Override
        public Boolean doInBackground(Void... voidArr) {
            try {
                // Cleared at the start, so a cancel requested before this task began does not stop
                // it.
                LetterHeadMainActivity.this.cancelled = false;
                try {
                    String str2 = "_";
                    LetterHeadMainActivity letterHeadMainActivity = LetterHeadMainActivity.this;
                    StringBuilder sb = new StringBuilder();
                    // The local name is the parent folder plus the file name, e.g.
                    // ".../cat1/a.png" becomes "cat1_a.png", so equal file names from different
                    // folders stay apart.
                    sb.append(new File(this.url).getParentFile().getName());
                    sb.append(str2);
                    sb.append(new File(this.url).getName());
                    letterHeadMainActivity.downloadName = sb.toString();
                    this.backgroundFile = LetterHeadStorageUtils.storeToPackageDirectory(LetterHeadMainActivity.this, ".bg", LetterHeadMainActivity.this.downloadName);
                    // This connection is only used to read the length; the body is read through a
                    // second stream opened on the same URL.
                    URLConnection openConnection = new URL(this.url).openConnection();
                    openConnection.connect();
                    int contentLength = openConnection.getContentLength();
                    InputStream bufferedInputStream = new BufferedInputStream(new URL(this.url).openStream(), 4096);
                    OutputStream fileOutputStream = new FileOutputStream(this.backgroundFile.getAbsolutePath());
                    byte[] bArr = new byte[4096];
                    long j = 0;
                    while (true) {
                        int read = bufferedInputStream.read(bArr);
                        // Cancellation is seen at most one 4096-byte chunk late; the streams are
                        // closed either way, and a cancel returns false.
                        if (read == -1 || LetterHeadMainActivity.this.cancelled) {
                            fileOutputStream.flush();
                            fileOutputStream.close();
                            bufferedInputStream.close();
                            if (LetterHeadMainActivity.this.cancelled) {
                                this.success = false;
                                return Boolean.valueOf(this.success);
                            }
                            break;
                        } else {
                            j += (long) read;
                            // getContentLength() returns -1 when the length is unknown, so no
                            // progress is published in that case.
                            if (contentLength > 0) {
                                // Computed in long so j * 100 cannot overflow int on large files,
                                // e.g. 2048 of 8192 bytes gives 25.
                                publishProgress(new Integer[]{Integer.valueOf((int) ((j * 100) / ((long) contentLength)))});
                            }
                            fileOutputStream.write(bArr, 0, read);
                        }
                    }
                } catch (IOException e2) {
                    e2.printStackTrace();
                    TaskRunner.runOnMainThread(new DownloadDialogFailA(this));
                    this.success = false;
                    return Boolean.valueOf(this.success);
                }
                return Boolean.valueOf(this.success);
            } catch (Exception e3) {
                return Boolean.valueOf(false);
            }
        }

        @Override
        public void onProgressUpdate(Integer[] numArr) {
            super.onProgressUpdate(numArr);
            LetterHeadMainActivity.updateDownloadProgress(LetterHeadMainActivity.this, this.completedCount, this.totalCount, numArr[0].intValue());
        }

        @Override
        public void onPostExecute(Boolean bool) {
            super.onPostExecute(bool);
            // Only a successful download replaces the background, records an undo step and
            // dismisses the progress dialog.
            if (bool.booleanValue()) {
                LetterHeadMainActivity.this.backgroundState.setImage(LetterHeadMainActivity.this, this.backgroundFile.getAbsolutePath(), new RectF(0.0f, 0.0f, 100.0f, 100.0f), 0);
                LetterHeadMainActivity.this.applyEditState(true);
                LetterHeadMainActivity.this.updateUndoButton();
                LetterHeadMainActivity.dismissDialog(LetterHeadMainActivity.this);
                return;
            }
            // On failure or cancel the counters go back to 1 and 0; the dialog is not dismissed
            // here.
            this.completedCount = 1;
            this.totalCount = 0;
        }
    }

    public class SaveImageTask extends AsyncTask<Void, Integer, Boolean> {
        public Canvas canvas;

        public Bitmap scaledBitmap;
        public int targetWidth;
        public int targetHeight;
        public Bitmap.CompressFormat format;
        public File savedFile;

        public SaveImageTask(int targetWidth, int targetHeight, Bitmap.CompressFormat compressFormat, SaveDialog saveDialog, boolean z, String str) {
            this.targetWidth = targetWidth;
            this.targetHeight = targetHeight;
            this.format = compressFormat;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Boolean doInBackground(Void... voidArr) {
            String str = ".png";
            String str2 = ".jpg";
            try {
                int h2 = displayInfo.getCanvasWidth();
                int g2 = displayInfo.getCanvasHeight();
                Bitmap.Config config = Bitmap.Config.ARGB_8888;
                // Render scale: at least 1, and large enough for both target sides. E.g. a 540x960
                // canvas with a 1080x1920 target gives 2.0; a smaller target gives 1.0.
                float max = Math.max(1.0f, Math.max(((float) this.targetWidth) / ((float) h2), ((float) this.targetHeight) / ((float) g2)));
                LetterHeadMainActivity.this.onBackgroundChanged(true, max);
                Bitmap bitmap = null;
                try {
                    // Throwable is caught so an OutOfMemoryError on a large bitmap leaves bitmap
                    // null instead of ending the task.
                    bitmap = Bitmap.createBitmap((int) (((float) h2) * max), (int) (((float) g2) * max), config);
                } catch (Throwable unused) {
                }
                // When the bitmap cannot be allocated, the preview is restored at scale 1.0 and
                // the save reports failure.
                if (bitmap == null) {
                    String string = LetterHeadMainActivity.this.getString(R.string.error_render_size);
                    AlertDialog create = new AlertDialog.Builder(LetterHeadMainActivity.this).setMessage(string).setPositiveButton(android.R.string.ok, null).create();
                    create.setOnShowListener(new ButtonColorOnShowListener(this, create));
                    create.show();
                    LetterHeadMainActivity.this.onBackgroundChanged(false, 1.0f);
                    LetterHeadMainActivity.this.canvasFrame.setVisibility(View.VISIBLE);
                    LetterHeadMainActivity.this.refreshBottomBar();
                    LetterHeadMainActivity.this.canvasView.refreshLayers();
                    return Boolean.valueOf(false);
                }
                this.canvas = new Canvas(bitmap);
                // Views draw in canvas coordinates, so scaling the canvas maps them onto the
                // enlarged bitmap.
                this.canvas.scale(max, max);
                this.scaledBitmap = bitmap;
                // Draw order sets stacking: background, noise, stripes, layers, freehand drawing,
                // then the watermark on top. Visibility 0 is View.VISIBLE.
                LetterHeadMainActivity.this.backgroundHolder.draw(this.canvas);
                if (LetterHeadMainActivity.this.noiseBackground.getVisibility() == 0) {
                    LetterHeadMainActivity.this.noiseBackground.draw(this.canvas);
                }
                if (LetterHeadMainActivity.this.stripesBg.getVisibility() == 0) {
                    LetterHeadMainActivity.this.stripesBg.draw(this.canvas);
                }
                LetterHeadMainActivity.this.canvasView.draw(this.canvas);
                if (LetterHeadMainActivity.this.drawView.getVisibility() == 0) {
                    LetterHeadMainActivity.this.drawView.draw(this.canvas);
                }
                if (LetterHeadMainActivity.this.watermarkView.getVisibility() == 0) {
                    LetterHeadMainActivity.this.watermarkView.draw(this.canvas);
                }
                String str3 = LetterHeadMainActivity.this.defaultFolder;
                StringBuilder sb = new StringBuilder();
                sb.append(str3);
                // PNG gets ".png"; every other format gets ".jpg".
                sb.append(this.format == Bitmap.CompressFormat.PNG ? str : str2);
                this.savedFile = LetterHeadStorageUtils.storeToPackageDirectory(LetterHeadMainActivity.this, LetterHeadMainActivity.this.getResources().getString(R.string.app_folder_name), sb.toString());
                try {
                    // Fall back to the unscaled bitmap when scaling to the target size fails.
                    try {
                        Bitmap createScaledBitmap = Bitmap.createScaledBitmap(this.scaledBitmap, this.targetWidth, this.targetHeight, true);
                        Bitmap.CompressFormat compressFormat2 = this.format;
                        // Quality 100 is the highest JPEG quality; PNG is lossless and ignores it.
                        int i2 = 100;
                        FileOutputStream fileOutputStream = new FileOutputStream(this.savedFile);
                        createScaledBitmap.compress(compressFormat2, i2, fileOutputStream);
                    } catch (Throwable unused2) {
                        Bitmap bitmap2 = this.scaledBitmap;
                        Bitmap.CompressFormat compressFormat3 = this.format;
                        int i22 = 100;
                        FileOutputStream fileOutputStream2 = new FileOutputStream(this.savedFile);
                        bitmap2.compress(compressFormat3, i22, fileOutputStream2);
                    }
                    return Boolean.valueOf(true);
                } catch (Throwable unused3) {
                    return Boolean.valueOf(false);
                }
            } catch (Exception e2) {
                return Boolean.valueOf(false);
            }
        }

        @Override
        public void onPostExecute(Boolean bool) {
            super.onPostExecute(bool);
            if (bool.booleanValue()) {
                try {
                    LetterHeadMainActivity.this.clearStorageDirectories();
                    MediaScannerConnection.scanFile(LetterHeadMainActivity.this, new String[]{this.savedFile.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
                    // The preview opens 2000 ms after the media scan is requested.
                    new Handler(Looper.getMainLooper()).postDelayed(new OpenPreviewRunnable(this), 2000);
                } catch (Throwable th) {
                    TaskRunner.runOnMainThread(new SaveErrorUpdate(this, th));
                }
            } else if (LetterHeadMainActivity.this.progressDialog != null) {
                LetterHeadMainActivity.this.progressDialog.dismiss();
            }
        }
    }

    public class StickerDownloadTask extends AsyncTask<Void, Integer, Boolean> {
        public int completedCount;
        public File stickerFile = null;
        public int totalCount;
        public String url;
        public boolean success;
        public float scaleWidth;
        public float scaleHeight;

        /**
         * f2 and f3 are the sticker's width and height; only their ratio is used.
         */
        public StickerDownloadTask(String str, float f2, float f3) {
            this.completedCount = 1;
            this.totalCount = 1;
            this.success = true;
            this.url = str;
            this.scaleWidth = f2;
            this.scaleHeight = f3;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            LetterHeadMainActivity letterHeadMainActivity = LetterHeadMainActivity.this;
            letterHeadMainActivity.currentPath = "sticker";
            LetterHeadMainActivity.showProgressDialog(letterHeadMainActivity);
        }

        @Override
        public Boolean doInBackground(Void... voidArr) {
            try {
                LetterHeadMainActivity.this.cancelled = false;
                try {
                    String str2 = "_";
                    StringBuilder sb = new StringBuilder();
                    sb.append(new File(this.url).getParentFile().getName());
                    sb.append(str2);
                    sb.append(new File(this.url).getName());
                    LetterHeadMainActivity.this.downloadName = sb.toString();
                    this.stickerFile = LetterHeadStorageUtils.storeToPackageDirectory(LetterHeadMainActivity.this, ".sticker", LetterHeadMainActivity.this.downloadName);
                    URLConnection openConnection = new URL(this.url).openConnection();
                    openConnection.connect();
                    int contentLength = openConnection.getContentLength();
                    InputStream bufferedInputStream = new BufferedInputStream(new URL(this.url).openStream(), 4096);
                    OutputStream fileOutputStream = new FileOutputStream(this.stickerFile.getAbsolutePath());
                    byte[] bArr = new byte[4096];
                    long j = 0;
                    while (true) {
                        int read = bufferedInputStream.read(bArr);
                        if (read == -1 || LetterHeadMainActivity.this.cancelled) {
                            fileOutputStream.flush();
                            fileOutputStream.close();
                            bufferedInputStream.close();
                            if (LetterHeadMainActivity.this.cancelled) {
                                this.success = false;
                                return Boolean.valueOf(this.success);
                            }
                            break;
                        } else {
                            j += (long) read;
                            if (contentLength > 0) {
                                publishProgress(new Integer[]{Integer.valueOf((int) ((j * 100) / ((long) contentLength)))});
                            }
                            fileOutputStream.write(bArr, 0, read);
                        }
                    }
                } catch (IOException e2) {
                    e2.printStackTrace();
                    TaskRunner.runOnMainThread(new DownloadDialogFailB(this));
                    this.success = false;
                    return Boolean.valueOf(this.success);
                }
                return Boolean.valueOf(this.success);
            } catch (Exception e3) {
                return Boolean.valueOf(false);
            }
        }

        @Override
        public void onProgressUpdate(Integer[] numArr) {
            super.onProgressUpdate(numArr);
            LetterHeadMainActivity.updateDownloadProgress(LetterHeadMainActivity.this, this.completedCount, this.totalCount, numArr[0].intValue());
        }

        @Override
        public void onPostExecute(Boolean bool) {
            super.onPostExecute(bool);
            if (bool.booleanValue()) {
                LayersPanel layersPanel = LetterHeadMainActivity.this.canvasView;
                int layerType = ExportConstants.DEFAULT_LAYER_TYPE;
                ImageSource imageSource = new ImageSource(this.stickerFile.getAbsolutePath());
                // Fit the sticker into a 60dp box while keeping its aspect ratio.
                int dpToPx = LetterHeadMainActivity.this.dpToPx(60);
                float f2 = this.scaleWidth;
                // The longer side fills the box and the shorter one scales down. E.g. with a 120px
                // box, 300x150 gives 120x60.
                int i2 = (int) (((float) dpToPx) * f2 / Math.max(f2, this.scaleHeight));
                int dpToPx2 = LetterHeadMainActivity.this.dpToPx(60);
                float f3 = this.scaleHeight;
                layersPanel.addImageLayer(1, imageSource, true, i2, (int) (((float) dpToPx2) * f3 / Math.max(this.scaleWidth, f3)));
                LetterHeadMainActivity.dismissDialog(LetterHeadMainActivity.this);
                return;
            }
            this.completedCount = 1;
            this.totalCount = 0;
        }
    }

    public class TemplateDownloadTask extends AsyncTask<Void, Integer, Boolean> {
        public int completedCount;
        public String jsonPath;
        public int totalCount;
        public ArrayList<String> urls;
        public boolean success;

        /**
         * totalCount is the number of URLs; with an empty list the loop does nothing and the task
         * succeeds with a null jsonPath.
         */
        public TemplateDownloadTask(ArrayList<String> arrayList) {
            this.completedCount = 1;
            this.totalCount = 0;
            this.success = true;
            this.urls = arrayList;
            this.totalCount = arrayList.size();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            LetterHeadMainActivity letterHeadMainActivity = LetterHeadMainActivity.this;
            letterHeadMainActivity.currentPath = "template";
            LetterHeadMainActivity.showProgressDialog(letterHeadMainActivity);
        }

        @Override
        public Boolean doInBackground(Void... voidArr) {
            try {
                LetterHeadMainActivity.this.cancelled = false;
                for (String str : this.urls) {
                    // The folder is the parent name, or "grandparent/res" when the parent is
                    // "res", e.g. ".../t5/res/a.png" is stored under "assets/t5/res", so the res
                    // files of different templates do not collide.
                    String name = new File(str).getParentFile().getParentFile().getName();
                    String name2 = new File(str).getParentFile().getName();
                    if (name2.equalsIgnoreCase("res")) {
                        name2 = name + "/" + name2;
                    }
                    String name3 = new File(str).getName();
                    File storeToPackageDirectory = LetterHeadStorageUtils.storeToPackageDirectory(LetterHeadMainActivity.this, "assets/" + name2, name3);
                    // After the loop this holds the folder of the last URL.
                    LetterHeadMainActivity.this.assetFolder = name2;
                    // A file already on disk is not downloaded again, and no progress is published
                    // for it.
                    if (!storeToPackageDirectory.exists()) {
                        try {
                            URL url = new URL(str);
                            URLConnection openConnection = url.openConnection();
                            openConnection.connect();
                            int contentLength = openConnection.getContentLength();
                            long j = 0;
                            InputStream bufferedInputStream = new BufferedInputStream(url.openStream(), 4096);
                            OutputStream fileOutputStream = new FileOutputStream(storeToPackageDirectory.getAbsolutePath());
                            byte[] bArr = new byte[4096];
                            while (true) {
                                int read = bufferedInputStream.read(bArr);
                                if (read == -1 || LetterHeadMainActivity.this.cancelled) {
                                    fileOutputStream.flush();
                                    fileOutputStream.close();
                                    bufferedInputStream.close();
                                    break;
                                } else {
                                    j += (long) read;
                                    if (contentLength > 0) {
                                        publishProgress(new Integer[]{Integer.valueOf((int) ((j * 100) / ((long) contentLength)))});
                                    }
                                    fileOutputStream.write(bArr, 0, read);
                                }
                            }
                            // Checked after the loop because the loop breaks on cancel just as it
                            // does at end of stream.
                            if (LetterHeadMainActivity.this.cancelled) {
                                this.success = false;
                                return Boolean.valueOf(this.success);
                            }
                        } catch (Exception e2) {
                            TaskRunner.runOnMainThread(new DownloadDialogFailC(this));
                            this.success = false;
                            return Boolean.valueOf(this.success);
                        }
                    }
                    // Cancellation between files skips the copy, but the loop still moves on to
                    // the next URL.
                    if (!LetterHeadMainActivity.this.cancelled) {
                        // Matched without regard to case; if no file is named "data.qc", jsonPath
                        // stays null and is passed on as null.
                        if (name3.equalsIgnoreCase("data.qc")) {
                            this.jsonPath = storeToPackageDirectory.getAbsolutePath();
                        }
                        // Keep a second copy of every template file under "assets1".
                        File storeToPackageDirectory2 = LetterHeadStorageUtils.storeToPackageDirectory(LetterHeadMainActivity.this, "assets1/" + name2, name3);
                        // A failed copy is only printed and does not fail the task.
                        try {
                            FileInputStream fileInputStream = new FileInputStream(storeToPackageDirectory);
                            FileOutputStream fileOutputStream2 = new FileOutputStream(storeToPackageDirectory2);
                            byte[] bArr2 = new byte[1024];
                            while (true) {
                                int read2 = fileInputStream.read(bArr2);
                                // A read of 0 or -1 ends the copy.
                                if (read2 <= 0) {
                                    break;
                                }
                                fileOutputStream2.write(bArr2, 0, read2);
                            }
                            fileInputStream.close();
                            fileOutputStream2.close();
                        } catch (IOException e3) {
                            e3.printStackTrace();
                        }
                    }
                    // Starts at 1 and rises after each URL, so progress reads as "file n of total"
                    // for the file in flight.
                    this.completedCount++;
                }
                return Boolean.valueOf(this.success);
            } catch (Exception e4) {
                return Boolean.valueOf(false);
            }
        }

        @Override
        public void onProgressUpdate(Integer[] numArr) {
            super.onProgressUpdate(numArr);
            LetterHeadMainActivity.updateDownloadProgress(LetterHeadMainActivity.this, this.completedCount, this.totalCount, numArr[0].intValue());
        }

        @Override
        public void onPostExecute(Boolean bool) {
            super.onPostExecute(bool);
            if (bool.booleanValue()) {
                Log.e("templatebug", "44 status jsonPath ::: " + this.jsonPath);
                // BusinessJsonUpdater runs on AsyncTask's executor, so it is not on the main
                // thread.
                AsyncTask.execute(new BusinessJsonUpdater(LetterHeadMainActivity.this, this.jsonPath));
                LetterHeadMainActivity.dismissDialog(LetterHeadMainActivity.this);
                return;
            }
            this.completedCount = 1;
            this.totalCount = 0;
        }
    }

    /**
     * Calls the superclass's onBackPressed directly, skipping any override in this class.
     */
    private void callSuperOnBackPressed() {
        super.onBackPressed();
    }

}
