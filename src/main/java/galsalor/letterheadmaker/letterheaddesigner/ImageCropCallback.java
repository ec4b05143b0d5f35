/*
 * Handles a finished crop from the image crop dialog by writing it into the activity's background
 * state. It takes the same steps as BackgroundImageCallback: flags first, then the image with its
 * rectangle and rotation, then an optional ratio, then applyEditState.
 */
package galsalor.letterheadmaker.letterheaddesigner;

import android.graphics.RectF;

import galsalor.letterheadmaker.letterheaddesigner.Image.ImageCropDialog;

public class ImageCropCallback implements ImageCropDialog.CropListener {
    public final LetterHeadMainActivity.ImageCropDelegate host;
    public final String path;


    public ImageCropCallback(LetterHeadMainActivity.ImageCropDelegate delegate, String path) {
        this.host = delegate;
        this.path = path;
    }

    @Override
    public void onCropped(RectF rect, int rotation, boolean locked, boolean flipped, boolean fitted, int[] ratio) {
        host.activity.backgroundState.circle = locked;
        host.activity.backgroundState.flipX = flipped;
        host.activity.backgroundState.flipY = fitted;
        host.activity.backgroundState.setImage(host.activity.getApplicationContext(), path, rect, rotation);
        // With a null ratio only the image and flags change, and the current ratio is kept.
        if (ratio != null) {
            host.activity.backgroundState.setRatio(ratio[0], ratio[1], true, host.activity.getApplicationContext());
        }
        // applyEditState runs last so it sees every field set above.
        host.activity.applyEditState(true);
    }

}
