/*
 * Holds one colour as HSV plus a separate alpha and edits it on a round wheel. A touch sets the
 * hue from the angle about the centre and the saturation from the distance to the centre as a
 * share of radius(). Callers set value, saturation or alpha through the setters. Every change goes
 * through changed(), which asks for a redraw and then calls the one listener, so a listener that
 * reads getColor() sees the new state. onDraw paints the wheel in three layers and a ring marker
 * at the current hue and saturation.
 */
package galsalor.letterheadmaker.letterheaddesigner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A colour wheel: the angle picks the hue, the distance from the centre the saturation, and the
 * wheel darkens with the value. Every change of the colour is told to the listener.
 */
public class LetterHeadColorPicker extends View {

    public interface OnColorChangedListener {
        void onColorChanged();
    }

    /**
     * Hue in degrees from 0 to 360, then saturation and value from 0 to 1; it starts as white, and
     * getColorHSV hands out a copy of it.
     */
    public final float[] hsv = {0f, 0f, 1f};
    public int alpha = 255;
    public OnColorChangedListener listener;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LetterHeadColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getColor() {
        return Color.HSVToColor(alpha, hsv);
    }

    public float[] getColorHSV() {
        return hsv.clone();
    }

    public int getAlphaVal() {
        return alpha;
    }

    public void setColorWithAlpha(int color, int alpha) {
        // Color.colorToHSV drops the colour's own alpha, which is why the alpha argument is stored
        // separately.
        Color.colorToHSV(color, hsv);
        this.alpha = alpha;
        changed();
    }

    public void setSaturation(float saturation) {
        hsv[1] = saturation;
        changed();
    }

    public void setValue(float value) {
        hsv[2] = value;
        changed();
    }

    public void setAlphaVal(int alpha) {
        this.alpha = alpha;
        changed();
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    public void changed() {
        invalidate();
        if (listener != null) listener.onColorChanged();
    }

    public float radius() {
        // Half the shorter side less 8dp, so the 8dp marker ring stays inside the view at full
        // saturation; a 300x200 view at density 2 gives 100 - 16 = 84.
        return Math.min(getWidth(), getHeight()) / 2f - getResources().getDisplayMetrics().density * 8;
    }

    @Override
    public void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = radius();
        if (r <= 0) return;
        int[] hues = new int[7];
        // Seven stops at 0, 60, ... 360 degrees; 360 % 360 is 0, so the sweep starts and ends on
        // red without a seam.
        for (int i = 0; i < 7; i++) hues[i] = Color.HSVToColor(new float[]{(i * 60) % 360, 1f, 1f});
        paint.setStyle(Paint.Style.FILL);
        paint.setShader(new SweepGradient(cx, cy, hues, null));
        canvas.drawCircle(cx, cy, r, paint);
        // A white centre fading to a transparent rim lowers the saturation toward the middle,
        // which matches the distance-to-saturation rule in onTouchEvent.
        paint.setShader(new RadialGradient(cx, cy, r, Color.WHITE, Color.TRANSPARENT, Shader.TileMode.CLAMP));
        canvas.drawCircle(cx, cy, r, paint);
        paint.setShader(null);
        // The black overlay's opacity is (1 - value) * 255: a value of 1 leaves the wheel as it
        // is, and a value of 0.5 gives 127.
        paint.setColor(Color.argb((int) ((1 - hsv[2]) * 255), 0, 0, 0));
        canvas.drawCircle(cx, cy, r, paint);
        double angle = Math.toRadians(hsv[0]);
        // The marker is placed at polar coordinates. Android's y axis points down, so a positive
        // angle lies below the centre, the same convention atan2 uses in onTouchEvent.
        float mx = cx + (float) Math.cos(angle) * hsv[1] * r, my = cy + (float) Math.sin(angle) * hsv[1] * r;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(getResources().getDisplayMetrics().density * 2);
        // A black ring on a light wheel and a white ring on a dark one keep the marker visible.
        paint.setColor(hsv[2] > 0.5f ? Color.BLACK : Color.WHITE);
        canvas.drawCircle(mx, my, getResources().getDisplayMetrics().density * 8, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - getWidth() / 2f, dy = event.getY() - getHeight() / 2f;
        // atan2 returns -180 to 180 degrees; negative angles are shifted by 360, so a touch
        // straight above the centre (-90) becomes 270.
        float hue = (float) Math.toDegrees(Math.atan2(dy, dx));
        hsv[0] = hue < 0 ? hue + 360 : hue;
        // Capped at 1, so a touch outside the wheel lands on its rim at full saturation.
        hsv[1] = Math.min(1f, (float) Math.hypot(dx, dy) / radius());
        changed();
        return true;
    }
}
