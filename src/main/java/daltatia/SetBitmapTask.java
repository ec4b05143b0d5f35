/*
 * Runnable that shows a bitmap in the crop view. It first sets the angle back to the EXIF
 * rotation, so an earlier rotation doesn't carry over to the new image.
 */
package daltatia;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.isseiaoki.simplecropview.CropImageView;

public class SetBitmapTask implements Runnable {
    public final CropImageView view;
    public final Bitmap bitmap;

    public SetBitmapTask(CropImageView view, Bitmap bitmap) {
        this.view = view;
        this.bitmap = bitmap;
    }

    @Override public void run() {
        // Reset before the new set
        view.angle = view.exifRotation;
        // Set bitmap
        CropImageView.showImage(view,
                new BitmapDrawable(view.getResources(), bitmap));
    }
}
