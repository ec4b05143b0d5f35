/*
 * A custom view that draws a horizontal row of segments, each either a drawable icon or an arrow
 * head shape, with one shown as selected. addIconSegments and addShapeSegments append segments,
 * request layout and select the first one. onSizeChanged computes the bounds and the first segment
 * slot, and onDraw and segmentAt then slide one shared segmentRect across the row a slot width at
 * a time. Touch handling tracks a pressed segment from down to up. A completed tap selects that
 * segment and reports its index to the SelectionListener.
 */
package galsalor.letterheadmaker.letterheaddesigner.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.arrow.ArrowView;
import app.letterhead.listeners.ViewUtils;

import galsalor.letterheadmaker.letterheaddesigner.R;

import java.util.ArrayList;

public class LetterHeadSegmentedSelector extends View {
    public SelectionListener listener;
    /**
     * Both feed onMeasure, and segmentWidth is also the side of the square icon area drawn in each
     * slot.
     */
    public int segmentWidth, segmentHeight;
    /**
     * verticalPadding pads above and below; onMeasure adds it to horizontalGap for each gap
     * between and around segments.
     */
    public int verticalPadding, horizontalGap;
    /**
     * cornerRadius rounds the filled highlight drawn behind the selected segment only.
     */
    public int cornerRadius;
    public Paint strokePaint, fillPaint, iconPaint, textPaint;

    public LetterHeadSegmentedSelector(final Context context) {
        super(context);
        listener = null;
        segmentWidth = ViewUtils.dpToPx(24);
        segmentHeight = ViewUtils.dpToPx(24);
        verticalPadding = ViewUtils.dpToPx(8);
        horizontalGap = ViewUtils.dpToPx(8);
        cornerRadius = ViewUtils.dpToPx(20);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        segments = new ArrayList<Segment>();
        selectedSegment = null;
        unselectedColor = Color.BLACK;
        selectedColor = Color.parseColor("#f5f3f0");
        pressedColor = Color.parseColor("#9d9d9d");
        bounds = new RectF();
        segmentRect = new RectF();
        iconRect = new RectF();
        pressedSegment = null;
        // initPaints runs last because it needs the context and overwrites the unselectedColor set
        // just above.
        initPaints();
    }

    public LetterHeadSegmentedSelector(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        listener = null;
        segmentWidth = ViewUtils.dpToPx(24);
        segmentHeight = ViewUtils.dpToPx(24);
        verticalPadding = ViewUtils.dpToPx(8);
        horizontalGap = ViewUtils.dpToPx(8);
        cornerRadius = ViewUtils.dpToPx(20);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        segments = new ArrayList<Segment>();
        selectedSegment = null;
        unselectedColor = Color.BLACK;
        selectedColor = Color.parseColor("#f5f3f0");
        pressedColor = Color.parseColor("#9d9d9d");
        bounds = new RectF();
        segmentRect = new RectF();
        iconRect = new RectF();
        pressedSegment = null;
        initPaints();
    }

    public void initPaints() {
        this.strokePaint.setColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
        this.strokePaint.setStyle(Paint.Style.STROKE);
        // With a 0 dp stroke width, the inset in onSizeChanged leaves bounds equal to the full
        // view.
        this.strokePaint.setStrokeWidth(ViewUtils.dpToPxFloat(0));
        (this.fillPaint = new Paint(this.strokePaint)).setStyle(Paint.Style.FILL);
        this.textPaint.setTextSize(ViewUtils.spToPx(14));
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.unselectedColor = ContextCompat.getColor(getContext(), R.color.white);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Worked example with 3 segments and all sizes in dp: gaps = (8+8)*(2+2) = 64 and width =
        // 24*3 + 64 = 136. Height = 24 + 8*2 = 40. With no segments: gaps = 16*2 = 32 and width =
        // 24*1 + 32 = 56. The incoming measure specs are not consulted.
        final int gaps = (this.verticalPadding + this.horizontalGap) * (Math.max(this.segments.size() - 1, 0) + 2);
        final int itemWidth = this.segmentWidth;
        final int count = Math.max(1, this.segments.size());
        final int itemHeight = this.segmentHeight;
        this.setMeasuredDimension(itemWidth * count + gaps, itemHeight + this.verticalPadding * 2);
    }

    public void setListener(final SelectionListener listener) {
        this.listener = listener;
    }

    public void addIconSegments(final int... iconIds) {
        for (int count = iconIds.length, j = 0; j < count; ++j) {
            this.segments.add(new Segment(iconIds[j]));
        }
        this.requestLayout();
        // Each add resets the selection to the first segment, including when segments were already
        // present.
        this.setSelected(0);
    }

    public void addShapeSegments(final ArrowView.ArrowHead... shapes) {
        for (int count = shapes.length, j = 0; j < count; ++j) {
            this.segments.add(new Segment(shapes[j]));
        }
        this.requestLayout();
        this.setSelected(0);
    }

    @Override
    public void onDraw(final Canvas canvas) {
        // Slot width is bounds width divided by segment count from onSizeChanged, not
        // segmentWidth. The rectangle is reset to the left edge here and then stepped per segment,
        // so no per-segment rectangles are stored.
        this.segmentRect.offsetTo(this.bounds.left, this.bounds.top);
        this.iconRect.offset(this.segmentRect.centerX() - this.iconRect.centerX(), this.segmentRect.centerY() - this.iconRect.centerY());
        for (int i = 0; i < this.segments.size(); ++i) {
            if (this.segments.get(i).selected) {
                canvas.drawRoundRect(this.segmentRect, this.cornerRadius, this.cornerRadius, this.fillPaint);
            }
            // Selected wins over pressed, and pressed wins over the plain unselected color.
            int color;
            if (!this.segments.get(i).selected) {
                if (!this.segments.get(i).pressed) {
                    color = this.unselectedColor;
                }
                else {
                    color = this.pressedColor;
                }
            }
            else {
                color = this.selectedColor;
            }
            if (this.segments.get(i).icon != null) {
                this.segments.get(i).icon.setBounds((int) this.iconRect.left, (int) this.iconRect.top, (int) this.iconRect.right, (int) this.iconRect.bottom);
                // SRC_ATOP tints only the drawable's painted pixels; the filter is removed after
                // drawing so it does not stay on the drawable.
                this.segments.get(i).icon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                this.segments.get(i).icon.draw(canvas);
                this.segments.get(i).icon.setColorFilter(null);
            }
            else if (this.segments.get(i).shape != null) {
                this.iconPaint.setColor(color);
                final ArrowView.ArrowHead shape = this.segments.get(i).shape;
                final PointF center = new PointF(this.iconRect.centerX(), this.iconRect.centerY());
                final float width = this.iconRect.width();
                // Stem below the centre, head pointing upwards from the centre
                final RectF stem = new RectF(0.0f, 0.0f, 0.3f * width, 0.7f * width);
                stem.offset(center.x - stem.centerX(), 0.2f * width + center.y - stem.centerY());
                canvas.drawRect(stem, this.iconPaint);
                final Path path = new Path();
                // The head's tip lies 0.4 of the width above centre for long heads and 0.15
                // otherwise; the whole path is then lifted by 0.1 of the width.
                shape.buildPath(path, center, new PointF(center.x, center.y - (shape.isLong() ? 0.4f : 0.15f) * width));
                path.offset(0.0f, width * -0.1f);
                canvas.drawPath(path, this.iconPaint);
            }
            // Both rectangles step one slot to the right so the next iteration draws in the next
            // segment's slot.
            this.segmentRect.offset(this.segmentRect.width(), 0.0f);
            this.iconRect.offset(this.segmentRect.centerX() - this.iconRect.centerX(), this.segmentRect.centerY() - this.iconRect.centerY());
        }
    }

    /**
     * Returns null for points outside bounds. Otherwise it walks the stepped slot rectangle and
     * returns the first segment whose slot contains the point. It also moves segmentRect, which
     * onDraw resets with offsetTo before use.
     */
    public Segment segmentAt(final float x, final float y) {
        if (!this.bounds.contains(x, y)) {
            return null;
        }
        this.segmentRect.offsetTo(this.bounds.left, this.bounds.top);
        for (int i = 0; i < this.segments.size(); ++i) {
            if (this.segmentRect.contains(x, y)) {
                return this.segments.get(i);
            }
            this.segmentRect.offset(this.segmentRect.width(), 0.0f);
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent motionEvent) {
        final float x = motionEvent.getX();
        final float y = motionEvent.getY();
        final int actionMasked;
        // Other actions, such as moves, are consumed without a redraw. Returning true keeps the
        // rest of the gesture coming here.
        if ((actionMasked = motionEvent.getActionMasked()) != MotionEvent.ACTION_DOWN) {
            if (actionMasked != MotionEvent.ACTION_UP && actionMasked != MotionEvent.ACTION_CANCEL) {
                return true;
            }
            // The selection changes only if the finger lifts (no cancel) still over the segment
            // pressed on down. Ending anywhere else, or a cancel, just clears the press.
            if (actionMasked == MotionEvent.ACTION_UP && this.pressedSegment != null && this.segmentAt(x, y) == this.pressedSegment) {
                this.setSelected(this.segments.indexOf(this.pressedSegment));
                if (this.listener != null) {
                    this.listener.onSelected(this.segments.indexOf(this.pressedSegment));
                }
            }
            if (this.pressedSegment != null) {
                this.pressedSegment.pressed = false;
            }
            this.pressedSegment = null;
        }
        else {
            // A down outside every slot leaves pressedSegment null, so the matching up selects
            // nothing.
            final Segment segment = this.segmentAt(x, y);
            if (segment != null) {
                this.playSoundEffect(SoundEffectConstants.CLICK);
                (this.pressedSegment = segment).pressed = true;
            }
        }
        this.invalidate();
        return true;
    }

    /**
     * The index is clamped into range: with 3 segments, -2 selects the first and 10 selects the
     * last. With no segments it does nothing. It never calls the listener.
     */
    public void setSelected(final int index) {
        if (!this.segments.isEmpty()) {
            this.selectedSegment = this.segments.get(Math.min(this.segments.size() - 1, Math.max(0, index)));
            for (final Segment segment : this.segments) {
                segment.selected = (segment == this.selectedSegment);
            }
            this.invalidate();
        }
    }

    @Override
    public void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Bounds are the whole view inset by the stroke width; each slot is bounds width divided
        // by the segment count, with at least 1 as divisor.
        this.bounds.set(0.0f, 0.0f, this.getWidth(), this.getHeight());
        this.bounds.inset(this.strokePaint.getStrokeWidth(), this.strokePaint.getStrokeWidth());
        this.segmentRect.set(this.bounds.left, this.bounds.top, this.bounds.left + this.bounds.width() / Math.max(1, this.segments.size()), this.bounds.bottom);
        // The icon area is a square of side segmentWidth, centred in the first slot.
        this.iconRect.set(0.0f, 0.0f, this.segmentWidth, this.segmentWidth);
        this.iconRect.offset(this.segmentRect.centerX() - this.iconRect.centerX(), this.segmentRect.centerY() - this.iconRect.centerY());
    }

    public ArrayList<Segment> segments;
    /**
     * Each Segment holds its own selected and pressed flags; these two fields point at the current
     * ones.
     */
    public Segment pressedSegment, selectedSegment;
    public int unselectedColor, selectedColor, pressedColor;
    public RectF bounds, segmentRect, iconRect;

    /**
     * Receives the tapped segment's index in add order, after the selection has already changed.
     */
    public interface SelectionListener
    {
        void onSelected(final int index);
    }

    /**
     * Inner, non-static class so its constructor can use the enclosing view's context to load icon
     * drawables.
     */
    public class Segment
    {
        public Drawable icon;
        public ArrowView.ArrowHead shape;
        public boolean selected;
        public boolean pressed;

        public Segment(final int resId) {
            this.icon = null;
            this.shape = null;
            this.selected = false;
            this.pressed = false;
            // A failing resource lookup leaves icon null; such a segment has no shape either, so
            // it draws no icon but still takes a slot and can be selected.
            try {
                this.icon = ContextCompat.getDrawable(LetterHeadSegmentedSelector.this.getContext(), resId);
            }
            catch (Exception ex) {
                this.icon = null;
            }
        }

        public Segment(final ArrowView.ArrowHead shape) {
            this.icon = null;
            this.shape = null;
            this.selected = false;
            this.pressed = false;
            // The shape is drawn as a stem plus this head's path in onDraw.
            this.shape = shape;
        }
    }
}
