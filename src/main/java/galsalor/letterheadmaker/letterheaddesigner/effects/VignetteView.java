/*
 * Paints a radial gradient over the whole view. It is transparent at the centre and reaches the
 * vignette colour, at the vignette alpha, at a radius of 0.7 times the longer side. Each setter
 * repaints the view.
 */
package galsalor.letterheadmaker.letterheaddesigner.effects;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * The vignette effect over the background: the page's edges darken towards vignetteColor at
 * vignetteAlpha.
 */
public class VignetteView extends View {
    public int vignetteColor = Color.BLACK;
    /**
     * The alpha is on the 0..255 scale and replaces the colour's own alpha at the edge.
     */
    public int vignetteAlpha = 170;
    public final Paint paint = new Paint();

    public VignetteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getVignetteColor() {
        return vignetteColor;
    }

    public void setVignetteColor(int color) {
        vignetteColor = color;
        invalidate();
    }

    public int getVignetteColorAlpha() {
        return vignetteAlpha;
    }

    public void setVignetteAlpha(int alpha) {
        vignetteAlpha = alpha;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // RadialGradient needs a positive radius, so nothing is drawn before the view has a size.
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Only the RGB channels of vignetteColor are used, so its own alpha has no effect.
        int edge = Color.argb(vignetteAlpha, Color.red(vignetteColor), Color.green(vignetteColor), Color.blue(vignetteColor));
        // Example: a 1000x1400 view uses a radius of 980, so the corners, about 860 from the
        // centre, stay short of the full edge colour. CLAMP would hold the edge colour beyond the
        // radius.
        paint.setShader(new RadialGradient(getWidth() / 2.0F, getHeight() / 2.0F, Math.max(getWidth(), getHeight()) * 0.7F,
                Color.TRANSPARENT, edge, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }
}
