/*
 * Fills its whole area with a two-colour gradient sized to a PresetItemView, so a preset tile can
 * show a gradient swatch. The drawable holds no size of its own and reads the preset's width and
 * height each time it draws, so it follows the view's current size.
 */
package app.letterhead.controls;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import galsalor.letterheadmaker.letterheaddesigner.PatternDrawables;

/**
 * The preset is read on every draw and must already be attached; its width and height start at 1,
 * so drawing before layout paints a 1 by 1 area.
 */
public class GradientBackgroundDrawable extends Drawable {
    public final PresetItemView preset;
    public PatternDrawables.FillSpec gradient;
    public Paint paint;

    public GradientBackgroundDrawable(PresetItemView preset) {
        this.preset = preset;
        gradient = new PatternDrawables.FillSpec(2, Color.parseColor("#b5bb7b"), Color.parseColor("#3a6367"));
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {

        // The shader is rebuilt on each draw along a horizontal line through the vertical middle,
        // from x 0 to the full width, so the gradient always spans the current width.
        paint.setShader(gradient.createShader(
                0, preset.height * 0.5f, preset.width, preset.height * 0.5f
        ));
        canvas.drawRect(0, 0, preset.width, preset.height, paint);
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        // Reports the drawable as opaque because the rectangle covers its full area.
        return PixelFormat.OPAQUE;
    }
}
