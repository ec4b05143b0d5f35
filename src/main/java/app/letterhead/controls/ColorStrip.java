/*
 * Paints a swatch in layers, from back to front: a checker, the colour, an optional pattern
 * drawable, an optional number, and a border. Setters update the fields and redraw.
 */
package app.letterhead.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;

import galsalor.letterheadmaker.letterheaddesigner.R;

/**
 * A colour swatch: the colour over a light and dark checker (so that its transparency shows),
 * an optional pattern over it, and an accent frame while selected (and highlightSelection), a
 * dark outline with colorOutline, the number of setNumberToView with showNumber.
 */
public class ColorStrip extends View {
    /** Told nothing yet: the tools set one where the colour changes. */
    public interface ColorNotifyListener {
    }

    public boolean colorOutline, highlightSelection = true, showNumber;
    public int number;
    public ColorNotifyListener notifyListener;
    public final int count;
    public int displayColor;
    public final Drawable pattern;
    public boolean selected;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorStrip(Context context, int count, int color, Drawable pattern, boolean selected) {
        super(context);
        this.count = count;
        this.displayColor = color;
        this.pattern = pattern;
        this.selected = selected;
    }

    public void setOnColorNotifyChange(ColorNotifyListener listener) {
        notifyListener = listener;
    }

    public int getDisplayColor() {
        return displayColor;
    }

    public void setNumberToView(int number) {
        this.number = number;
        invalidate();
    }

    public void setDisplayColor(int color) {
        displayColor = color;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        // Each square is a quarter of the shorter side and at least 1 pixel, so the loops always
        // advance. For example, 40 by 20 gives 5-pixel squares.
        int cell = Math.max(1, Math.min(w, h) / 4);
        paint.setStyle(Paint.Style.FILL);
        for (int y = 0; y < h; y += cell)
            for (int x = 0; x < w; x += cell) {
                // Alternates colours by the parity of the square's column plus row; Math.min trims
                // the last row and column at the view's edge.
                paint.setColor(((x + y) / cell) % 2 == 0 ? Color.WHITE : Color.LTGRAY);
                canvas.drawRect(x, y, Math.min(w, x + cell), Math.min(h, y + cell), paint);
            }
        paint.setColor(displayColor);
        // Drawn over the checker, so a partly transparent colour lets the squares show through.
        canvas.drawRect(0, 0, w, h, paint);
        if (pattern != null) {
            pattern.setBounds(0, 0, w, h);
            pattern.draw(canvas);
        }
        if (showNumber) {
            // Black on light colours and white on dark ones, where light means a luminance above
            // 0.5.
            paint.setColor(Color.luminance(displayColor) > 0.5f ? Color.BLACK : Color.WHITE);
            paint.setTextSize(h / 2f);
            paint.setTextAlign(Paint.Align.CENTER);
            // A text size of half the height with its baseline at 68% of it places the digits near
            // the vertical centre.
            canvas.drawText(String.valueOf(number), w / 2f, h * 0.68f, paint);
        }
        boolean frame = selected && highlightSelection;
        paint.setStyle(Paint.Style.STROKE);
        // 3dp for the selected frame or the outline; otherwise a 1-pixel grey border.
        paint.setStrokeWidth(frame || colorOutline ? 3 * getResources().getDisplayMetrics().density : 1);
        paint.setColor(frame ? getResources().getColor(R.color.colorAccent) : colorOutline ? Color.DKGRAY : Color.GRAY);
        canvas.drawRect(0, 0, w, h, paint);
    }
}
