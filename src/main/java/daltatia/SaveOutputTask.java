/*
 * Writes a cropped bitmap to the target uri on a worker thread and then, on the handler thread,
 * reports back to LetterHeadCropActivity. The activity's own intent is returned as the result with
 * the saved file path under "output", marked RESULT_OK, and the activity finishes. isSaving is
 * true only while the file is written.
 */
package daltatia;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.isseiaoki.simplecropview.CropImageView;

import galsalor.letterheadmkr.letterpostmaker.activity.LetterHeadCropActivity;

import com.isseiaoki.simplecropview.callback.SaveCallback;

public class SaveOutputTask implements Runnable
{
	public final Uri uri;
	public final Bitmap bitmap;
	public final SaveCallback callback;
	public final CropImageView view;

	public SaveOutputTask(CropImageView view, Bitmap bitmap, Uri saveUri, SaveCallback saveCallback) {
		this.view = view;
		this.bitmap = bitmap;
		this.uri = saveUri;
		this.callback = saveCallback;
	}

	@Override public void run()
	{
		try {
			view.isSaving.set(true);
			CropImageView.saveImage(view, bitmap, uri);
			view.handler.post(new Runnable() {
				@Override public void run() {
					if (callback != null) {
						// A non-null callback must be a LetterHeadCropActivity.SaveResultCallback
						// to reach the activity.
						LetterHeadCropActivity activity = ((LetterHeadCropActivity.SaveResultCallback) callback).outer;
						activity.onSaveComplete();
						// Return the saved file path to the caller
						Intent intent = activity.getIntent();
						intent.putExtra("output", uri.getPath());
						activity.setResult(Activity.RESULT_OK, intent);
						activity.finish();
					}
				}
			});
		} catch (Exception e) {
			CropImageView.postError(view, callback, e);
		} finally {
			view.isSaving.set(false);
		}
	}
}
