package crop;

import galsalor.letterheadmaker.letterheaddesigner.Image.ImageCropDialog;

/**
 * Posted on the crop preview once it is laid out: locks (or frees) the crop's aspect ratio, as the
 * background's crop options ask.
 */
public class RatioLockRunnable implements Runnable {
    public final ImageCropDialog dialog;
    public final boolean locked;

    public RatioLockRunnable(ImageCropDialog dialog, boolean locked) {
        this.dialog = dialog;
        this.locked = locked;
    }

    @Override
    public void run() {
        dialog.cropPreview.setAspectLocked(locked);
    }
}
