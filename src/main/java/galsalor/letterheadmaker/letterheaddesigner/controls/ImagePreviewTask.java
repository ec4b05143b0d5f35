package galsalor.letterheadmaker.letterheaddesigner.controls;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.robinhood.ticker.TickerView;

import galsalor.letterheadmaker.letterheaddesigner.R;
import db.TaskRunner;
import app.data.LetterHeadDownloadTask;
import app.dialogs.ConnectionUtil;

import java.io.File;
import java.util.Objects;

/**
 * Shows a background preview and, on click, downloads the image and loads it as the activity's
 * background.
 */
public class ImagePreviewTask implements TaskRunner.BackgroundTask {
  final public BackgroundImageTarget parentTask;
  final public Bitmap bitmap;
  final public String url;

  public ImagePreviewTask(BackgroundImageTarget parentTask, Bitmap bitmap, String url) {
    this.parentTask = parentTask;
    this.bitmap = bitmap;
    this.url = url;
  }

  @Override
  public void run() {
    // The preview is shown only while categoriesLoaded is false and the root view still has a
    // context.
    if (!parentTask.loader.fragment.categoriesLoaded
      && (parentTask.loader.fragment.rootView != null
      && parentTask.loader.fragment.rootView.getContext() != null)) {
      parentTask.item.setImage(bitmap, new ImageClickListener(this));
    }
  }

  public static class ImageClickListener implements View.OnClickListener {
    final public ImagePreviewTask task;

    public ImageClickListener(ImagePreviewTask task) {
      this.task = task;
    }

    @Override
    public void onClick(View v) {

      // Only a non-null activity is checked here, since the result goes to its background state
      // rather than the canvas view.
      if ((task.parentTask.loader.fragment.activity != null)) {

        if (ConnectionUtil.isConnected(task.parentTask.loader.fragment.activity)) {
          // Resetting loading lets GuardedImageInsertTask apply the background unless loading is
          // set to true before it runs.
          task.parentTask.loader.fragment.loading = false;
          TaskRunner.run(new LetterHeadDownloadTask(this, task.url));
        } else ConnectionUtil.showNoConnectionDialog(task.parentTask.loader.fragment.activity, false, null);
      }
    }

    public static class ImageInsertTask implements TaskRunner.BackgroundTask {
      final public ImageClickListener listener;
      final public File file;

      public ImageInsertTask(ImageClickListener listener, File file) {
        this.listener = listener;
        this.file = file;
      }

      @Override
      public void run() {
        listener.task.parentTask.loader.fragment.activity.backgroundState.setImage(listener.task
            .parentTask.loader.fragment.rootView.getContext(),
          file.getAbsolutePath(), new RectF(0, 0, 100, 100), 0);
        // applyEditState runs after loadImage, so the refresh picks up the new background.
        listener.task.parentTask.loader.fragment.activity.applyEditState(true);
      }
    }

    public static class GuardedImageInsertTask implements TaskRunner.BackgroundTask {
      final public ImageClickListener listener;
      final public File file;

      public GuardedImageInsertTask(ImageClickListener listener, File file) {
        this.listener = listener;
        this.file = file;
      }

      @Override
      public void run() {
        if (!listener.task.parentTask.loader.fragment.loading) {
          listener.task.parentTask.loader.fragment.activity.backgroundState.setImage(listener.task
              .parentTask.loader.fragment.rootView.getContext(),
            file.getAbsolutePath(), new RectF(0, 0, 100, 100), 0);
          listener.task.parentTask.loader.fragment.activity.applyEditState(true);
        }
        // Backgrounds reload even when the insert was skipped because loading was true.
        LetterHeadControlsFragment.loadBackgrounds(listener.task.parentTask.loader.fragment);
      }
    }

    public static class ImageDownloadFailureTask implements TaskRunner.BackgroundTask {
      final public ImageClickListener listener;

      public ImageDownloadFailureTask(ImageClickListener listener) {
        this.listener = listener;
      }

      @Override
      public void run() {
        ((TextView) listener.task.parentTask.loader.fragment.dialog.findViewById(R.id.txt_progress_msg)).setText("Check internet connection and try again");
        ((TickerView) listener.task.parentTask.loader.fragment.dialog.findViewById(R.id.progress_text)).setText("Downloading fail");
        ((TickerView) listener.task.parentTask.loader.fragment.dialog.findViewById(R.id.progress_text)).setCharacterLists("0123456789");
        // requireNonNull throws a NullPointerException here if the root view's context is null.
        Typeface myCustomFont = Typeface.createFromAsset(Objects.requireNonNull(listener.task.parentTask.loader.fragment.rootView.getContext()).getAssets(), "fonts/sfprotext_regular.ttf");
        ((TickerView) listener.task.parentTask.loader.fragment.dialog.findViewById(R.id.progress_text)).setTypeface(myCustomFont);
        listener.task.parentTask.loader.fragment.dialog.findViewById(R.id.cancel).setVisibility(View.VISIBLE);
      }
    }

  }
}
