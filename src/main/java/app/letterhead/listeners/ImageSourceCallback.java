/*
 * Writes a crop result into the activity's background state and then applies it. The three flags
 * are copied first, then the image is set from imagePath with the crop and rotation, then an
 * optional ratio is set.
 */
package app.letterhead.listeners;

import android.graphics.RectF;

import galsalor.letterheadmaker.letterheaddesigner.Image.ImageCropDialog;
import galsalor.letterheadmaker.letterheaddesigner.LetterHeadMainActivity;

public class ImageSourceCallback implements ImageCropDialog.CropListener {
    public final LetterHeadMainActivity activity;
    public final String imagePath;

    public ImageSourceCallback(LetterHeadMainActivity activity, String imagePath) {
        this.activity = activity;
        this.imagePath = imagePath;
    }

    @Override
    public void onCropped(RectF crop, int rotation, boolean isLocked, boolean isFlipped, boolean isFit, int[] imageRatio) {
        // Mapping of names: isLocked is stored as circle, isFlipped as flipX and isFit as flipY.
        activity.backgroundState.circle = isLocked;
        activity.backgroundState.flipX = isFlipped;
        activity.backgroundState.flipY = isFit;

        activity.backgroundState.setImage(activity.getApplicationContext(),
                imagePath, crop, rotation);
        // The ratio is set only when imageRatio is non-null, using its first two entries.
        if (imageRatio != null)
            activity.backgroundState.setRatio(imageRatio[0], imageRatio[1], true, activity.getApplicationContext());
        // Called last, after the image and ratio are set.
        activity.applyEditState(true);
    }
}
