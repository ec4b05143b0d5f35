/*
 * A circular progress control. onDraw paints a grey ring, an amber arc that starts at twelve
 * o'clock and runs clockwise for progress out of max, and a thumb at the end of the arc.
 * onTouchEvent turns the angle of the touch into progress and reports it to the listener as made
 * by the user. Progress set by touch also goes through setProgress, which clamps it to 0..max and
 * repaints.
 */
package galsalor.letterheadmaker.letterheaddesigner.controls.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import app.letterhead.listeners.ViewUtils;

/**
 * A round slider: progress 0 to max along a full circle from the top, clockwise; a drag on the
 * ring (or anywhere, with touchInside) sets it.
 */
public class LetterHeadSeekArc extends View {
    public interface SeekArcChangeListener {
        void onProgressChanged(LetterHeadSeekArc seekArc, int progress, boolean fromUser);
    }

    /**
     * max defaults to 360, so one unit of progress is one degree. max must stay above zero,
     * because onDraw divides by it.
     */
    public int progress, max = 360;
    public boolean progressShown = true, touchInside = true;
    public SeekArcChangeListener listener;
    public ScrollView ignoredScrollView;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF arc = new RectF();

    public LetterHeadSeekArc(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ViewUtils.dp(4));
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(max, progress));
        invalidate();
    }

    public void setProgressShown(boolean shown) {
        progressShown = shown;
        invalidate();
    }

    public void setOnSeekArcChangeListener(SeekArcChangeListener listener) {
        this.listener = listener;
    }

    public void setTouchInside(boolean touchInside) {
        this.touchInside = touchInside;
    }

    /** While the arc is dragged, scrollView does not scroll. */
    public void setIgnoreTouchFor(ScrollView scrollView) {
        ignoredScrollView = scrollView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The inset is twice the stroke width, and the thumb's radius equals the inset, so the
        // thumb is not clipped at the edge of the view.
        float inset = paint.getStrokeWidth() * 2;
        float size = Math.min(getWidth(), getHeight()) - inset * 2;
        arc.set((getWidth() - size) / 2, (getHeight() - size) / 2, (getWidth() + size) / 2, (getHeight() + size) / 2);
        paint.setColor(Color.LTGRAY);
        canvas.drawOval(arc, paint);
        paint.setColor(Color.rgb(245, 158, 11));
        // Example: progress 90 of 360 sweeps 90 degrees, which puts the thumb at three o'clock.
        float sweep = 360f * progress / max;
        if (progressShown) {
            canvas.drawArc(arc, -90, sweep, false, paint);
        }
        // Drawing starts at -90 degrees (twelve o'clock), so the thumb's angle is the sweep
        // shifted by -90.
        double angle = Math.toRadians(sweep - 90);
        canvas.drawCircle(arc.centerX() + (float) Math.cos(angle) * size / 2, arc.centerY() + (float) Math.sin(angle) * size / 2, inset, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - getWidth() / 2f, dy = event.getY() - getHeight() / 2f;
        float ring = Math.min(getWidth(), getHeight()) / 2f;
        // With touchInside off, a press closer to the centre than 60% of the half-size is declined
        // so the gesture can go elsewhere. Only the down event needs this check, because a view
        // that declines the down event gets no further events of that gesture.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && !touchInside && Math.hypot(dx, dy) < ring * 0.6f) {
            return false;
        }
        if (ignoredScrollView != null) {
            // The scroll view is kept from intercepting on every event except the release, which
            // frees it again.
            ignoredScrollView.requestDisallowInterceptTouchEvent(event.getActionMasked() != MotionEvent.ACTION_UP);
        }
        // atan2 gives -180..180 degrees with 0 at three o'clock. Adding 450 and taking the result
        // mod 360 moves zero to twelve o'clock and keeps the value non-negative. Example: a touch
        // straight up gives (-90 + 450) % 360 = 0, and a touch to the right gives 90.
        double degrees = (Math.toDegrees(Math.atan2(dy, dx)) + 450) % 360;
        // Rounding can reach max itself just left of twelve o'clock: for example, 359.8 degrees
        // rounds to 360 of 360.
        setProgress((int) Math.round(degrees * max / 360));
        if (listener != null) {
            listener.onProgressChanged(this, progress, true);
        }
        return true;
    }
}
