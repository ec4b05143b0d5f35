package daltatia;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import com.isseiaoki.simplecropview.CropImageView;

import com.isseiaoki.simplecropview.callback.LoadCallback;

public class LoadImageTask implements Runnable {
  public final CropImageView view;
  public final boolean resetOnLoad;
  public final RectF region;
  public final Uri uri;
  public final LoadCallback callback;

  public LoadImageTask(
      CropImageView view, Uri uri, RectF region, boolean resetOnLoad, LoadCallback callback) {
    this.view = view;
    this.uri = uri;
    this.region = region;
    this.resetOnLoad = resetOnLoad;
    this.callback = callback;
  }

  /**
   * The busy flag is cleared in finally even when loading throws, and can be cleared before the
   * posted runnable has run.
   */
  @Override public void run() {
    try {
      // Set the view as busy
      view.isLoading.set(true);

      // Set the image uri to the view
      view.sourceUri = uri;
      view.initialFrameRect = region;

      // Reset the view only if necessary
      if (resetOnLoad) CropImageView.showThumbnail(view, uri);

      // The bitmap is decoded on this thread; only applying the drawable goes through view.handler.
      final Bitmap bitmap = CropImageView.decodeImage(view, uri);

      view.handler.post(new Runnable() {
        @Override public void run() {
          // Reset before the new set
          view.angle = view.exifRotation;
          // Set bitmap to the view
          CropImageView.showImage(view,
              new BitmapDrawable(view.getResources(), bitmap));
        }
      });
    } catch (Exception e) {
      // Exceptions are caught here rather than thrown out of run.
      CropImageView.postError(view, callback, e);
    } finally {
      view.isLoading.set(false);
    }
  }
}
