package app.dialogs;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Flags shared between the Profile tab and the add/edit profile screen, and the turn that the
 * crop dialog last read from an image's EXIF data.
 */
public final class ImageRotation {
    /** The Profile tab reloads its list on its next resume. */
    public static boolean needsReload;
    /** The Profile tab has started a load since needsReload was last armed. */
    public static boolean loadingStarted;
    public static boolean isEditMode;
    public static boolean isNewProfile;
    /** The last image the crop dialog loaded needed no turn. */
    public static boolean unrotated = true;
    /** The turn the crop dialog gave it, in degrees. */
    public static int rotationDegrees;

    private ImageRotation() {
    }

    /** The bitmap turned clockwise by degrees. */
    public static Bitmap rotate(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
