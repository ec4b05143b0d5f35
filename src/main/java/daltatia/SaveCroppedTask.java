/*
 * Crops the current image on a worker thread, then hands the bitmap to the UI thread through the
 * view's handler. There, if a callback is present, it prepares the result for
 * LetterHeadCropActivity and chains a SaveOutputTask on the crop view's executor. isCropping
 * covers only the crop itself: the finally block clears it once the posted work is queued, not
 * when that work finishes.
 */
package daltatia;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;

import com.isseiaoki.simplecropview.CropImageView;

import galsalor.letterheadmkr.letterpostmaker.activity.LetterHeadCropActivity;

import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.SaveCallback;

public class SaveCroppedTask implements Runnable
{
	public final Uri uri;
	public final CropCallback callback;
	public final CropImageView view;

	public SaveCroppedTask(CropImageView view, Uri sourceUri, CropCallback callback) {
		this.view = view;
		this.uri = sourceUri;
		this.callback = callback;
	}

	@Override public void run()
	{
		try {
			view.isCropping.set(true);

			// If the uri specified, change the source uri
			if (uri != null) view.sourceUri = uri;

			final Bitmap croppedBitmap = CropImageView.cropImage(view);

			view.handler.post(new Runnable() {
				@Override public void run()
				{
					if (callback != null) {
						Bitmap bitmap = croppedBitmap;
						// A non-null callback must be a LetterHeadCropActivity.CropResultCallback,
						// since its outer activity supplies the output settings.
						LetterHeadCropActivity activity = ((LetterHeadCropActivity.CropResultCallback) callback).outer;
						// Posts are scaled to the size passed in the intent
						if (!activity.fromActivity.equalsIgnoreCase("AddBusinessProfileDataActivity")) {
							if (activity.fromActivity.equalsIgnoreCase("Post_MainActivity")) {
								// Only a caller named Post_MainActivity gets a resized bitmap,
								// sized from the intent's width and height extras, with defaults
								// of 1280 by 1798.
								bitmap = Bitmap.createScaledBitmap(bitmap,
										(int) activity.getIntent().getFloatExtra("width", 1280.0F),
										(int) activity.getIntent().getFloatExtra("height", 1798.0F), true);
							} else {
								activity.fromActivity.equalsIgnoreCase("Post_MainActivity_crop");
							}
						}
						// Picks JPEG on API level 23 and below and PNG above it, overwriting any
						// format the activity held before.
						if (Build.VERSION.SDK_INT <= 23) {
							activity.compressFormat = Bitmap.CompressFormat.JPEG;
						} else {
							activity.compressFormat = Bitmap.CompressFormat.PNG;
						}
						CropImageView cropView = activity.cropImageView;
						Bitmap.CompressFormat format = activity.compressFormat;
						Uri saveUri = activity.saveUri;
						SaveCallback saveCallback = activity.saveCallback;
						if (format != null) {
							cropView.setCompressFormat(format);
						}
						// Saving goes back to the executor so that encoding the file stays off the
						// UI thread.
						cropView.executor.submit(new SaveOutputTask(cropView, bitmap, saveUri, saveCallback));
					}
					if (view.isDebug) {
						view.invalidate();
					}
				}
			});
		} catch (Exception e) {
			CropImageView.postError(view, callback, e);
		} finally {
			view.isCropping.set(false);
		}
	}
}
