package galsalor.letterheadmaker.letterheaddesigner.effects;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Effect view: dark diagonal stripes over the page at effectAlpha (0 to 255), numberToRepeat of
 * them across its width. Its repeat count defaults to 10 and alpha to 90.
 */
public class LetterHeadStripesBg extends View {

    public int numberToRepeat = 10;

    public int effectAlpha = 90;

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LetterHeadStripesBg(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {


        float[] values = new float[9];
        canvas.getMatrix().getValues(values);
        // Scales are clamped to at least 1.
        float scaleX = Math.max(1, values[Matrix.MSCALE_X]);
        float scaleY = Math.max(1, values[Matrix.MSCALE_Y]);
        float width = getWidth();
        // A stripe and its gap each take half a period, never thinner than a screen pixel.
        float period = Math.max(2 / Math.min(scaleX, scaleY), width / Math.max(1, numberToRepeat));
        float diagonal = (float) Math.hypot(getWidth(), getHeight());
        paint.setColor(Color.BLACK);
        paint.setAlpha(effectAlpha);
        canvas.save();
        canvas.rotate(45, getWidth() / 2f, getHeight() / 2f);
        for (float x = getWidth() / 2f - diagonal / 2; x < getWidth() / 2f + diagonal / 2; x += period) {
            canvas.drawRect(x, getHeight() / 2f - diagonal / 2, x + period / 2, getHeight() / 2f + diagonal / 2, paint);
        }
        canvas.restore();
    }

    /**
     * No range check is done. Every change redraws the view.
     */
    public void setNumberToRepeat(int numberToRepeat) {
        this.numberToRepeat = numberToRepeat;
        invalidate();
    }


    public int getNumberToRepeat() {
        return numberToRepeat;
    }

    public void setEffectAlpha(int effectAlpha) {
        this.effectAlpha = effectAlpha;
        invalidate();
    }

    public int getEffectAlpha() {
        return effectAlpha;
    }

}
