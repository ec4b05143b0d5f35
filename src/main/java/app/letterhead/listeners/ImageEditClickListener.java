/*
 * Opens the crop dialog for the current background. It closes the options sheet and builds an
 * ImageCropDialog from the background state's source, crop rectangle, rotation and flags. It
 * restores the ratio lock if that was on, and installs a listener that writes the dialog's result
 * back into the background state and reapplies the edit.
 */
package app.letterhead.listeners;

import android.graphics.RectF;
import android.view.View;

import galsalor.letterheadmaker.letterheaddesigner.LetterHeadMainActivity;
import galsalor.letterheadmaker.letterheaddesigner.Image.ImageCropDialog;

import crop.RatioLockRunnable;

public class ImageEditClickListener implements View.OnClickListener {

    public final LetterHeadMainActivity activity;

    public ImageEditClickListener(LetterHeadMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.optionsSheet.dismiss();
        ImageCropDialog cropDialog = new ImageCropDialog(activity,
                activity.backgroundState.getSource(),
                activity.backgroundState.getCropRectOrCopy(true),
                activity.backgroundState.rotation,
                activity.backgroundState.circle, true,
                activity.backgroundState.flipX,
                activity.backgroundState.flipY,
                false);
        // The lock is applied through post on the preview, so it runs on a later turn of the UI
        // thread's queue. The null check skips it when the dialog has no preview.
        if (activity.backgroundState.ratioLocked && null != cropDialog.cropPreview) {
            cropDialog.cropPreview.post(new RatioLockRunnable(cropDialog, true));
            cropDialog.lockButton.setSelected(true);
        }

        cropDialog.cropListener = new ImageCropDialog.CropListener() {
            @Override
            public void onCropped(RectF newCrop, int rotation, boolean locked, boolean flipped, boolean fitted, int[] flipDirs) {
                // The callback's flipped, fitted and locked values are stored into flipX, flipY
                // and circle respectively.
                activity.backgroundState.flipX = flipped;
                activity.backgroundState.flipY = fitted;
                activity.backgroundState.circle = locked;
                // The crop rectangle and rotation are stored after the flags, so
                // applyEditState(true) sees the fully updated state.
                activity.backgroundState.setCropRect(newCrop, rotation, activity.getApplicationContext());
                activity.applyEditState(true);
            }
        };
        cropDialog.show();
    }
}
