/*
 * A horizontal bar that edits one part of a colour, chosen by controlType. The bar keeps its own
 * copy of the colour, filled by setColor or updateFromHsv, and uses it only to paint the gradient
 * and place the thumb. A touch writes the new fraction into that copy and passes it to the
 * listener, which has to carry it over to the real colour.
 */
package galsalor.letterheadmaker.letterheaddesigner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar from 0 to 1 for one part of a colour (controlType 1 saturation, 2 value, 3 alpha), drawn
 * as the colour's range along it. Dragging tells the listener the new value.
 */
public class LetterHeadColorPickerSlider extends View {

    public interface ColorListener {
        void onValueChanged(float val);
    }

    /**
     * 1 edits saturation, 2 edits value, and any other number edits alpha.
     */
    public int controlType = 1;
    public final float[] hsv = {0f, 0f, 1f};
    public int alpha = 255;
    public ColorListener listener;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LetterHeadColorPickerSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        Color.colorToHSV(color, hsv);
        // colorToHSV ignores alpha, so it is read separately.
        alpha = Color.alpha(color);
        invalidate();
    }

    public void updateFromHsv(int alpha, float[] hsv) {
        this.alpha = alpha;
        // Only the first three entries are copied into this view's own array, so later changes to
        // the caller's array do not move the slider.
        System.arraycopy(hsv, 0, this.hsv, 0, 3);
        invalidate();
    }

    public void setColorListener(ColorListener listener) {
        this.listener = listener;
    }

    public float value() {
        // The current fraction from 0 to 1 for the part chosen by controlType; alpha is scaled
        // down from 0-255.
        return controlType == 1 ? hsv[1] : controlType == 2 ? hsv[2] : alpha / 255f;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The thumb radius is a third of the height. The track is inset by that radius at both
        // ends, so the thumb circle stays inside the view at 0 and at 1.
        float w = getWidth(), h = getHeight(), thumb = h / 3;
        int from, to;
        if (controlType == 1) {
            from = Color.HSVToColor(new float[]{hsv[0], 0f, hsv[2]});
            to = Color.HSVToColor(new float[]{hsv[0], 1f, hsv[2]});
        } else if (controlType == 2) {
            from = Color.BLACK;
            to = Color.HSVToColor(new float[]{hsv[0], hsv[1], 1f});
        } else {
            to = Color.HSVToColor(hsv);
            // Clearing the top byte gives the same colour fully transparent, so the alpha track
            // fades in from nothing to the opaque colour.
            from = to & 0x00FFFFFF;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setShader(new LinearGradient(thumb, 0, w - thumb, 0, from, to, Shader.TileMode.CLAMP));
        canvas.drawRect(thumb, h / 4, w - thumb, h * 3 / 4, paint);
        paint.setShader(null);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(thumb / 4);
        paint.setColor(Color.DKGRAY);
        // Thumb centre: with w=300, h=60 (thumb 20) and a value of 0.5, it sits at 20 + 0.5 * 260
        // = 150.
        canvas.drawCircle(thumb + value() * (w - 2 * thumb), h / 2, thumb, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float thumb = getHeight() / 3f;
        // This reverses the drawing's mapping and clamps the result; a touch at x=10 gives a
        // negative result, which becomes 0.
        float val = Math.max(0f, Math.min(1f, (event.getX() - thumb) / (getWidth() - 2 * thumb)));
        // The fraction goes into the field that controlType picks; alpha is truncated, so 0.5
        // becomes 127.
        if (controlType == 1) hsv[1] = val;
        else if (controlType == 2) hsv[2] = val;
        else alpha = (int) (val * 255);
        invalidate();
        // The listener receives the 0-1 fraction, even for alpha.
        if (listener != null) listener.onValueChanged(val);
        return true;
    }
}
