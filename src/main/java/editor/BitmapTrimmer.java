package editor;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * Finds the box around a bitmap's visible (not fully transparent) pixels and cuts it out.
 */
public class BitmapTrimmer {
    /**
     * Every side is -1 when no pixel is visible.
     */
    public static Rect findContentBounds(Bitmap bitmap) {
        int left = -1, top = -1, right = -1, bottom = -1;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if ((bitmap.getPixel(x, y) >>> 24) != 0) {
                    left = left == -1 ? x : Math.min(left, x);
                    top = top == -1 ? y : top;
                    right = Math.max(right, x + 1);
                    bottom = y + 1;
                }
            }
        }
        return new Rect(left, top, right, bottom);
    }

    public static Bitmap crop(Bitmap bitmap, Rect bounds) {
        return Bitmap.createBitmap(bitmap, bounds.left, bounds.top, bounds.width(), bounds.height());
    }
}
