package app.arrow;

import android.graphics.RectF;

/**
 * One erase of a shape's image: a brush stroke (a path stroked strokeWidth wide, blurred by
 * blurRadius) or an applied selection (a filled path). bounds is the image's rect on screen when
 * it was made, so that it can be drawn onto the image at another size.
 */
public class Mask {
    public MaskPath path;
    public RectF bounds;
    public boolean filled;
    public float strokeWidth;
    public int blurRadius;
    /** The stroke moved after it began; a stroke that did not is a tap and leaves a dot. */
    public boolean complete;

    /** A selection, filled. */
    public Mask(MaskPath path, RectF bounds) {
        this.path = path;
        this.bounds = new RectF(bounds);
        this.filled = true;
    }

    /** A brush stroke, empty until points are added to its path. */
    public Mask(float strokeWidth, boolean filled, int blurRadius, RectF bounds) {
        this(new MaskPath(), bounds);
        this.strokeWidth = strokeWidth;
        this.filled = filled;
        this.blurRadius = blurRadius;
    }
}
