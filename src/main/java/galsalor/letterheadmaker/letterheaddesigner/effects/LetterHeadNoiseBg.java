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


        float[] values = new float[9];
        canvas.getMatrix().getValues(values);
        // Scales are clamped to at least 1, so zooming out never shrinks them.
        float scaleX = Math.max(1, values[Matrix.MSCALE_X]);
        float scaleY = Math.max(1, values[Matrix.MSCALE_Y]);
        float longerSide = ( Math.max(getWidth(), getHeight() ) );
        // One noise grain a screen pixel: the tile has as many pixels as it covers on screen.
        float tile = Math.max(1, longerSide / Math.max(1, numberToRepeat));
        int tileWidth = (int) Math.min(512, Math.ceil(tile * scaleX)), tileHeight = (int) Math.min(512, Math.ceil(tile * scaleY));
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
