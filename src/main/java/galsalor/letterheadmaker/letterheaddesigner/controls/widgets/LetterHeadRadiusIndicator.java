/*
 * Draws a centred dark-grey dot whose radius and blur are set from outside, and each setter
 * repaints it.
 */
package galsalor.letterheadmaker.letterheaddesigner.controls.widgets;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The erase dialog's brush preview: a dot as large as the brush, blurred as the brush is.
 */
public class LetterHeadRadiusIndicator extends View {
    public float radius = 1;
    public int blur;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LetterHeadRadiusIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.DKGRAY);
        // BlurMaskFilter is not applied under hardware acceleration, so this view draws in a
        // software layer.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    public void setBlur(int blur) {
        this.blur = blur;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A blur of 0 clears the filter, because BlurMaskFilter requires a radius above zero.
        paint.setMaskFilter(blur > 0 ? new BlurMaskFilter(blur, BlurMaskFilter.Blur.NORMAL) : null);
        // The radius is capped at half the shorter side, so the dot stays inside the view: for
        // example, 60 on a 100x120 view is drawn at 50.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(radius, Math.min(getWidth(), getHeight()) / 2f), paint);
    }
}
