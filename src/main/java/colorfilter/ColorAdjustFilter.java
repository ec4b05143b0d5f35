package colorfilter;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

/**
 * The background's colour adjustments as one filter. Each value runs from -100 to 100, 0 leaving
 * the colours as they are; hue is in degrees.
 */
public class ColorAdjustFilter {
    public static ColorFilter create(int brightness, int contrast, int saturation, int hue) {
        ColorMatrix matrix = new ColorMatrix();
        ColorMatrix step = new ColorMatrix();
        step.setSaturation(1.0F + saturation / 100.0F);
        matrix.postConcat(step);
        step.reset();
        step.setRotate(0, hue);
        matrix.postConcat(step);
        step.setRotate(1, hue);
        matrix.postConcat(step);
        step.setRotate(2, hue);
        matrix.postConcat(step);
        float scale = 1.0F + contrast / 100.0F;
        float offset = 128.0F * (1.0F - scale) + brightness * 2.55F;
        matrix.postConcat(new ColorMatrix(new float[]{
                scale, 0, 0, 0, offset,
                0, scale, 0, 0, offset,
                0, 0, scale, 0, offset,
                0, 0, 0, 1, 0}));
        return new ColorMatrixColorFilter(matrix);
    }
}
