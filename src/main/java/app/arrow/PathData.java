/*
 * Holds an ordered list of Mask entries, round-trips them through a Bundle and replays them onto a
 * Canvas. drawMasks draws each mask's path either with a supplied shader or, without one, with
 * CLEAR so it erases, after scaling from the image rect the mask was recorded against onto the
 * current rect. Each mask keeps its own stroke width, blur radius and fill flag.
 */
package app.arrow;

import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.os.Bundle;

import app.letterhead.listeners.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The erase masks of a shape's image, in the order they were made.
 */
public class PathData {
    public List<Mask> segments;
    
    public PathData() {
        segments = new ArrayList<>();
    }

    /**
     * Reads back the nested bundles toBundle writes, one Mask per key, with the stroke width
     * parsed from its string form.
     */
    public PathData(Bundle bundle) {
        segments = new ArrayList<>();
        segments.clear();
        for (String key : bundle.keySet()) {
            Bundle b = bundle.getBundle(key);

            Bundle pathState = b != null ? b.getBundle("PtD") : null;
            MaskPath path = new MaskPath(pathState);
            RectF bounds = ViewUtils.parseRect(b.getStringArrayList("Ea"));
            Mask m= new Mask(path, bounds);
            m.strokeWidth = Float.valueOf(b.getString("Ew"));
            m.blurRadius = b.getInt("Eb");
            m.filled = b.getBoolean("Ef");
            this.segments.add(m);
        }
    }

    public int count() {
        return segments.size();
    }

    /**
     * Callers must check count() first; on an empty list get(-1) throws.
     */
    public Mask lastSegment() {
        return segments.get(segments.size() - 1);
    }

    /** The masks under keys "0", "1"... in the form PathData(Bundle) reads. */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        for (int i = 0; i < segments.size(); i++) {
            Mask m = segments.get(i);
            Bundle b = new Bundle();
            b.putBundle("PtD", m.path.toBundle());
            b.putStringArrayList("Ea", ViewUtils.rectToList(m.bounds));
            b.putString("Ew", String.valueOf(m.strokeWidth));
            b.putInt("Eb", m.blurRadius);
            b.putBoolean("Ef", m.filled);
            bundle.putBundle(String.valueOf(i), b);
        }
        return bundle;
    }

    /**
     * All masks share maskPaint, so its settings are rewritten for each mask. The save here is
     * balanced by the final restore, and each change of recorded rect restores and saves again so
     * transforms never stack.
     */
    public static void drawMasks(Canvas canvas, Paint maskPaint,
            PathData masks, RectF rect, BitmapShader maskShader) {
        
        MaskFilter maskFilter;
        Xfermode xfermode;
        RectF lastImageRect = new RectF();
        canvas.save();
        
        for (Mask mask : masks.segments) {
            maskPaint.setStrokeCap(Paint.Cap.ROUND);
            maskPaint.setStyle(mask.filled ? Paint.Style.FILL : Paint.Style.STROKE);
            maskPaint.setStrokeWidth(mask.strokeWidth);
            
            // With a shader the path paints the shader's pixels; without one, CLEAR erases what
            // lies under it.
            if (maskShader != null) {
                maskPaint.setShader(maskShader);
            } else {
                xfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
                maskPaint.setXfermode(xfermode);
            }
            
            // Reset on every mask so an earlier blur does not carry over; a radius of 0 means no
            // blur.
            maskFilter = null;
            
            if (mask.blurRadius != 0) {
                maskFilter = new BlurMaskFilter(
                        mask.blurRadius, BlurMaskFilter.Blur.NORMAL);
            }
            
            maskPaint.setMaskFilter(maskFilter);
            
            RectF bounds = mask.bounds;
            // Masks recorded against another image rect are scaled onto the current one
            if (!(bounds.left == lastImageRect.left
                    && bounds.top == lastImageRect.top
                    && bounds.right == lastImageRect.right
                    && bounds.bottom == lastImageRect.bottom)) {
                // Example: a mask recorded on 0,0 to 400,200 and drawn into an 800×400 rect is
                // shifted so the recorded corner sits at the origin, then scaled by 2 on each
                // axis; consecutive masks with the same rect reuse this transform.
                lastImageRect.set(bounds);
                
                canvas.restore();
                canvas.save();
                canvas.scale(
                        rect.width() / lastImageRect.width(),
                        rect.height() / lastImageRect.height());
                canvas.translate(
                        -lastImageRect.left, -lastImageRect.top);
            }
            
            canvas.drawPath(mask.path.path, maskPaint);
        }
        
        canvas.restore();
    }
}
