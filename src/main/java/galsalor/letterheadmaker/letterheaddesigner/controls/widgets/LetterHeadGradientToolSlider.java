/*
 * Keeps colour stop views over a bar and turns them into a gradient. addStop creates a stop, wires
 * its touch handling and selects it. Every touch event on a stop maps the finger's screen x to a
 * 0..1000 position, lays the stops out again and calls updateGradient. updateGradient sorts the
 * stops by position, builds the colors and positions arrays (positions scaled to 0..1), hands them
 * to gradientPreview for onDraw and passes the same arrays to the listener. onLayout places each
 * stop from its position on a track as wide as the view minus one stop.
 */
package galsalor.letterheadmaker.letterheaddesigner.controls.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A gradient bar with its colour stops over it: a stop is selected by a touch and moved by a
 * drag; each change rebuilds the colours and positions (0..1, in order) and tells the listener.
 */
public class LetterHeadGradientToolSlider extends RelativeLayout {

    public interface GradientChangeListener {
        void onGradientChanged(int[] colors, float[] positions);
    }

    /** The gradient that the bar shows. */
    public static class GradientPreview {
        public int[] colors;
        public float[] positions;
    }

    /**
     * Only one stop is selected at a time, because select clears the flag on the previous stop
     * before setting it on the new one.
     */
    public GradientStopView selectedStop;
    public final List<GradientStopView> stops = new ArrayList<>();
    public int[] colors;
    public float[] positions;
    public final GradientPreview gradientPreview = new GradientPreview();
    /**
     * The stop width is 16 dp in pixels. The track that positions map onto is the view width minus
     * this, so a stop at 1000 ends flush with the right edge.
     */
    public final int stopWidth;
    public GradientChangeListener listener;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LetterHeadGradientToolSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A ViewGroup skips onDraw by default, so without this the gradient bar would never be
        // painted.
        setWillNotDraw(false);
        stopWidth = (int) (16 * getResources().getDisplayMetrics().density);
    }

    public void setGradientChangeListener(GradientChangeListener listener) {
        this.listener = listener;
    }

    public void select(GradientStopView stop) {
        if (selectedStop != null) {
            selectedStop.selected = false;
            selectedStop.invalidate();
        }
        selectedStop = stop;
        stop.selected = true;
        stop.invalidate();
        // bringToFront puts the selected stop on top where stops overlap. The requestLayout after
        // it is needed because bringToFront reorders the children.
        stop.bringToFront();
        requestLayout();
    }

    public void addStop(int color, int position) {
        final GradientStopView stop = new GradientStopView(getContext(), color, position);
        stop.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) select(stop);
                // Screen coordinates are used because the touched stop itself moves with each
                // drag, so coordinates relative to it would shift under the finger. Subtracting
                // half a stop centres the stop under the finger.
                float x = event.getRawX() - getLocationOnScreenX() - stopWidth / 2f;
                // Example: with a width of 1032 px and stopWidth of 32 px the track is 1000 px, so
                // x = 250 gives position 250. Math.max(1, …) avoids a division by zero before the
                // view has a width, and setPosition clamps any result outside 0..1000.
                stop.setPosition((int) (x * 1000 / Math.max(1, getWidth() - stopWidth)));
                requestLayout();
                // Every touch event, not only the release, rebuilds the gradient and notifies the
                // listener.
                updateGradient();
                return true;
            }
        });
        stops.add(stop);
        addView(stop, new LayoutParams(stopWidth, LayoutParams.MATCH_PARENT));
        select(stop);
        updateGradient();
    }

    public int getLocationOnScreenX() {
        int[] location = new int[2];
        getLocationOnScreen(location);
        return location[0];
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        for (GradientStopView stop : stops) {
            // Example: with a width of 1032, stopWidth of 32 and position 500, left is 500 and the
            // stop spans 500..532.
            int left = (int) ((getWidth() - stopWidth) * stop.getPosition() / 1000f);
            stop.layout(left, 0, left + stopWidth, getHeight());
        }
    }

    public void updateGradient() {
        // A copy is sorted, so the stops list keeps its insertion order while the gradient gets
        // ascending positions. Stops at equal positions keep their list order, because
        // Collections.sort is stable.
        List<GradientStopView> sorted = new ArrayList<>(stops);
        Collections.sort(sorted, new Comparator<GradientStopView>() {
            @Override
            public int compare(GradientStopView a, GradientStopView b) {
                return Integer.compare(a.getPosition(), b.getPosition());
            }
        });
        // New arrays are made on each call, so arrays handed out earlier are never overwritten.
        colors = new int[sorted.size()];
        positions = new float[sorted.size()];
        for (int i = 0; i < sorted.size(); i++) {
            colors[i] = sorted.get(i).getColor();
            positions[i] = sorted.get(i).getPosition() / 1000f;
        }
        gradientPreview.colors = colors;
        gradientPreview.positions = positions;
        invalidate();
        notifyGradientChanged();
    }

    public void notifyGradientChanged() {
        // The listener receives the very arrays that the slider keeps in its fields and in
        // gradientPreview.
        if (listener != null) listener.onGradientChanged(colors, positions);
    }

    @Override
    public void onDraw(Canvas canvas) {
        int[] c = gradientPreview.colors;
        // There is nothing to draw until the first stop is added.
        if (c == null || c.length == 0) return;
        float half = stopWidth / 2f;
        // A LinearGradient needs at least two colours, so a single stop is drawn as a flat colour.
        if (c.length == 1) {
            paint.setShader(null);
            paint.setColor(c[0]);
        } else {
            // The gradient runs from the centre of a stop at 0 to the centre of a stop at 1000, so
            // each colour sits under its stop. CLAMP carries the end colours past that span.
            paint.setShader(new LinearGradient(half, 0, getWidth() - half, 0, c, gradientPreview.positions, Shader.TileMode.CLAMP));
        }
        // The bar fills the middle half of the view's height.
        canvas.drawRect(half, getHeight() / 4f, getWidth() - half, getHeight() * 3 / 4f, paint);
    }
}
