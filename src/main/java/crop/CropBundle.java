package crop;

import android.graphics.RectF;
import android.os.Bundle;

import app.letterhead.listeners.ViewUtils;

/**
 * A crop in a Bundle: the rect in percent of the source (as strings), the quarter-turn rotation,
 * the two flips and the invert (oval mask) flag.
 */
public class CropBundle {
    public RectF rect = new RectF(0, 0, 100, 100);
    public int rotation;
    public boolean flipX, flipY, invert;

    public static Bundle encode(RectF rect, int rotation, boolean flipX, boolean flipY, boolean invert) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("cropRect", ViewUtils.rectToList(rect));
        bundle.putInt("cropRotation", rotation);
        bundle.putBoolean("cropFlipX", flipX);
        bundle.putBoolean("cropFlipY", flipY);
        bundle.putBoolean("cropInvert", invert);
        return bundle;
    }

    /** A null bundle or one without a rect gives the whole image, unturned and unflipped. */
    public CropBundle(Bundle bundle) {
        if (bundle != null) {
            RectF r = ViewUtils.rectFromList(bundle.getStringArrayList("cropRect"));
            if (r != null) {
                rect = r;
            }
            rotation = bundle.getInt("cropRotation");
            flipX = bundle.getBoolean("cropFlipX");
            flipY = bundle.getBoolean("cropFlipY");
            invert = bundle.getBoolean("cropInvert");
        }
    }
}
