/*
 * A colour stop that holds a colour and a position on a 0..1000 scale and paints itself as a
 * filled rectangle with an outline. The outline is one density pixel wide and grey, or three wide
 * and black while selected. setColor repaints at once. setPosition only clamps the value, because
 * the position matters only where the parent view lays the stop out.
 */
package galsalor.letterheadmaker.letterheaddesigner.controls.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * One colour stop of a gradient slider, at a position from 0 to 1000: a swatch of its colour,
 * framed thicker while selected.
 */
public class GradientStopView extends View {
    public int color;
    public int position;
    public boolean selected;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GradientStopView(Context context, int color, int position) {
        super(context);
        this.color = color;
        this.position = position;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        // The position is clamped to 0..1000, so a drag past either end (for example to -37 or
        // 1204) pins the stop at 0 or 1000. There is no invalidate here, because a move shows only
        // when the parent lays the stop out again.
        this.position = Math.max(0, Math.min(1000, position));
    }

    @Override
    public void onDraw(Canvas canvas) {
        float d = getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        paint.setStyle(Paint.Style.STROKE);
        // The outline width scales with screen density: on a density of 2 it is 6 px when selected
        // and 2 px otherwise.
        paint.setStrokeWidth(selected ? 3 * d : d);
        paint.setColor(selected ? Color.BLACK : Color.GRAY);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }
}
