/*
 * Takes the crop dialog's result and writes it into the activity's background state, then calls
 * applyEditState(true) so the page is rebuilt with the new crop.
 */
package editor;

import android.graphics.RectF;

import galsalor.letterheadmaker.letterheaddesigner.Image.ImageCropDialog;
import galsalor.letterheadmaker.letterheaddesigner.LetterHeadMainActivity;

/**
 * Applies a new crop of the background image: its rect, rotation and flips.
 */
public class CropResultListener implements ImageCropDialog.CropListener {
    public final LetterHeadMainActivity activity;

    public CropResultListener(LetterHeadMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCropped(RectF clipRect, int rotationDegrees, boolean circle, boolean flipX, boolean flipY, int[] outputSize) {
        // The flips are stored first and setCropRect then takes the rect and rotation, so all of
        // them are in place before applyEditState reads the state.
        activity.backgroundState.flipX = flipX;
        activity.backgroundState.flipY = flipY;
        activity.backgroundState.setCropRect(clipRect, rotationDegrees, activity);
        activity.applyEditState(true);
    }
}
