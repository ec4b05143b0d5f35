/*
 * Draws a one-dp frame in the accent colour along the inside of its bounds, with alpha and colour
 * filter passed on to its paint.
 */
package app.letterhead.controls;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import galsalor.letterheadmaker.letterheaddesigner.R;

/**
 * A thin accent-coloured frame around the view that it is the background of.
 */
public class BorderBackgroundDrawable extends Drawable {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BorderBackgroundDrawable(View view) {
        paint.setStyle(Paint.Style.STROKE);
        // A stroke width equal to the density is 1dp, for example 3 pixels at density 3.
        paint.setStrokeWidth(view.getResources().getDisplayMetrics().density);
        paint.setColor(view.getResources().getColor(R.color.colorAccent));
    }

    @Override
    public void draw(Canvas canvas) {
        RectF r = new RectF(getBounds());
        // Half the stroke lies on each side of the rectangle's edge, so insetting by half keeps
        // the whole line inside the bounds instead of clipping its outer half.
        float half = paint.getStrokeWidth() / 2;
        r.inset(half, half);
        canvas.drawRect(r, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
