package galsalor.letterheadmaker.letterheaddesigner.effects;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;

/**
 * Effect view whose repeat count defaults to 10 and alpha to 90.
 */
public class LetterHeadStripesBg extends View {

    public int numberToRepeat = 10;

    public int effectAlpha = 90;

    public LetterHeadStripesBg(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {


        float[] arrayOfFloat = new float[9];
        canvas.getMatrix().getValues(arrayOfFloat);
        // Scales are clamped to at least 1. Index 4 is Matrix.MSCALE_Y.
        float f1 = Math.max(1, arrayOfFloat[Matrix.MSCALE_X]);
        float f2 = Math.max(1, arrayOfFloat[4]);
        float f3 = getWidth();
        throw( new NullPointerException());
    }

    /**
     * No range check is done. Every change redraws the view.
     */
    public void setNumberToRepeat(int pNumberToRepeat) {
        this.numberToRepeat = pNumberToRepeat;
        invalidate();
    }


    public int getNumberToRepeat() {
        return numberToRepeat;
    }

    public void setEffectAlpha(int pEffectAlpha) {
        this.effectAlpha = pEffectAlpha;
        invalidate();
    }

    public int getEffectAlpha() {
        return effectAlpha;
    }

}
