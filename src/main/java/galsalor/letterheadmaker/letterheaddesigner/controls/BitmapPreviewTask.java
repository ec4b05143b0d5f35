package galsalor.letterheadmaker.letterheaddesigner.controls;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.robinhood.ticker.TickerView;

import galsalor.letterheadmaker.letterheaddesigner.R;
import db.TaskRunner;
import cropstate.ImageSource;
import app.letterhead.export.StickerDownloadTask;
import app.dialogs.ConnectionUtil;

import java.io.File;

/**
 * Shows a downloaded sticker preview and, on click, downloads the full sticker and places it on
 * the canvas scaled from the given width and height.
 */
public class BitmapPreviewTask implements TaskRunner.BackgroundTask {
  final public StickerImageTarget parentTask;
  final public Bitmap bitmap;
  final public float width;
  final public float height;

  public BitmapPreviewTask(
    StickerImageTarget parentTask,
    Bitmap bitmap,
    float width,
    float height) {
    this.parentTask = parentTask;
    this.bitmap = bitmap;
    this.width = width;
    this.height = height;
  }

  @Override
  public void run() {
    // The preview is shown only while categoriesLoaded is false and the root view still has a
    // context; otherwise the bitmap is dropped silently.
    if (!parentTask.loader.fragment.categoriesLoaded
      && (parentTask.loader.fragment.rootView != null
      && parentTask.loader.fragment.rootView.getContext() != null)) {
      parentTask.item.setImage(bitmap, new ExportClickListener(this));
    }
  }

  public static class ExportClickListener implements View.OnClickListener {
    final public BitmapPreviewTask task;

    public ExportClickListener(BitmapPreviewTask task) {
      this.task = task;
    }

    @Override
    public void onClick(View view) {
      // A click does nothing while the activity has no canvas view, because the download result is
      // added to that canvas.
      if ((task.parentTask.loader.fragment.activity.canvasView != null)) {

        if (ConnectionUtil.isConnected(task.parentTask.loader.fragment.activity)) {
          // Clearing loading before the download lets GuardedScaledExportTask add the image; if
          // loading is set to true before that task runs, the insert is skipped.
          task.parentTask.loader.fragment.loading = false;
          TaskRunner.run(new StickerDownloadTask(this, task.parentTask.url, task.width, task.height));
        } else ConnectionUtil.showNoConnectionDialog(task.parentTask.loader.fragment.activity, false, null);
      }
    }

    public static class GuardedScaledExportTask implements TaskRunner.BackgroundTask {
      final public ExportClickListener listener;
      final public File file;
      final public float width;
      final public float height;

      public GuardedScaledExportTask(ExportClickListener listener, File file, float width, float height) {
        this.listener = listener;
        this.file = file;
        this.width = width;
        this.height = height;
      }

      @Override
      public void run() {
        // Example: with expandHeight 300, width 400 and height 200, the image is added at 300 by
        // 150. If width and height are both 0, the float division gives NaN and both casts give 0.
        if (!listener.task.parentTask.loader.fragment.loading) {
          // Fit the image into a square of expandHeight, keeping its aspect ratio
          listener.task.parentTask.loader.fragment.activity.canvasView.addImage(1,
            new ImageSource(file.getAbsolutePath()), true,
            (int) (listener.task.parentTask.loader.fragment.expandHeight * width / Math.max(width, height)),
            (int) (listener.task.parentTask.loader.fragment.expandHeight * height / Math.max(width, height)));
        }
        // Backgrounds reload whether or not the image was added.
        LetterHeadControlsFragment.loadBackgrounds(listener.task.parentTask.loader.fragment);
      }
    }

    public static class ScaledExportTask implements TaskRunner.BackgroundTask {
      final public ExportClickListener listener;
      final public File file;
      final public float width;
      final public float height;

      public ScaledExportTask(ExportClickListener listener, File file, float width, float height) {
        this.listener = listener;
        this.file = file;
        this.width = width;
        this.height = height;
      }

      @Override
      public void run() {
        // Same scaling as the guarded variant, but this adds the image even when loading is true
        // and never reloads backgrounds.
        listener.task.parentTask.loader.fragment.activity.canvasView.addImage(1,
          new ImageSource(file.getAbsolutePath()), true,
          (int) (listener.task.parentTask.loader.fragment.expandHeight * width / Math.max(width, height)),
          (int) (listener.task.parentTask.loader.fragment.expandHeight * height / Math.max(width, height)));
      }
    }

    public static class BitmapDownloadFailureTask implements TaskRunner.BackgroundTask {
      final public ExportClickListener listener;

      public BitmapDownloadFailureTask(ExportClickListener listener) {
        this.listener = listener;
      }

      @Override
      public void run() {
        ((TextView) listener.task.parentTask.loader.fragment.dialog.findViewById(R.id.txt_progress_msg)).setText("Check internet connection and try again");
        ((TickerView) listener.task.parentTask.loader.fragment.dialog.findViewById(R.id.progress_text)).setText("Downloading fail");
        ((TickerView) listener.task.parentTask.loader.fragment.dialog.findViewById(R.id.progress_text)).setCharacterLists("0123456789");
        Typeface myCustomFont = Typeface.createFromAsset(listener.task.parentTask.loader.fragment.rootView.getContext().getAssets(), "fonts/sfprotext_regular.ttf");
        ((TickerView) listener.task.parentTask.loader.fragment.dialog.findViewById(R.id.progress_text)).setTypeface(myCustomFont);
        // Showing the cancel button gives the user a way out of the failed download dialog.
        listener.task.parentTask.loader.fragment.dialog.findViewById(R.id.cancel).setVisibility(View.VISIBLE);
      }
    }

  }
}
