package galsalor.letterheadmaker.letterheaddesigner.effects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * Effect view: grey noise over the page at effectAlpha (0 to 255), in a tile repeated
 * numberToRepeat times along the page's longer side. Its repeat count defaults to 7 and alpha to 50.
 */
public class LetterHeadNoiseBg extends View {

    public int numberToRepeat = 7;

    public int effectAlpha = 50;

    public Bitmap noise;
    public final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public LetterHeadNoiseBg(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {


        float[] arrayOfFloat = new float[9];
        canvas.getMatrix().getValues(arrayOfFloat);
        // Scales are clamped to at least 1, so zooming out never shrinks them. Index 4 is
        // Matrix.MSCALE_Y.
        float f1 = Math.max(1, arrayOfFloat[Matrix.MSCALE_X]);
        float f2 = Math.max(1, arrayOfFloat[4]);
        float f3 = ( Math.max(getWidth(), getHeight() ) );
        // One noise grain a screen pixel: the tile has as many pixels as it covers on screen.
        float tile = Math.max(1, f3 / Math.max(1, numberToRepeat));
        int tileWidth = (int) Math.min(512, Math.ceil(tile * f1)), tileHeight = (int) Math.min(512, Math.ceil(tile * f2));
        if (noise == null || noise.getWidth() != tileWidth || noise.getHeight() != tileHeight) {
            Random random = new Random(tileWidth * 31L + tileHeight);
            int[] pixels = new int[tileWidth * tileHeight];
            for (int i = 0; i < pixels.length; i++) {
                int grey = random.nextInt(256);
                pixels[i] = Color.rgb(grey, grey, grey);
            }
            noise = Bitmap.createBitmap(pixels, tileWidth, tileHeight, Bitmap.Config.ARGB_8888);
        }
        BitmapShader shader = new BitmapShader(noise, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        Matrix matrix = new Matrix();
        matrix.setScale(tile / tileWidth, tile / tileHeight);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        paint.setAlpha(effectAlpha);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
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
