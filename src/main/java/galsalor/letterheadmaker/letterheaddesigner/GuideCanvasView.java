package galsalor.letterheadmaker.letterheaddesigner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import app.letterhead.listeners.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The guide lines over the page: horizontal and vertical guides at fractions of its size, shown
 * while guidesVisible; a touch on one selects it, and the selected guide is drawn in red and is
 * the one the marker moves. While snapping is on and the guides show, a dragged item's point that
 * comes near a guide lands on it, and that guide is drawn thicker until the drag ends.
 */
public class GuideCanvasView extends View {
    /**
     * Implemented by the editor; the grid buttons reach it through listener.
     */
    public interface Listener {
    }

    public class Guide {
        public final Guides line;
        public float position;

        Guide(Guides line, float position) {
            this.line = line;
            this.position = position;
        }
    }

    public class Guides {
        public final boolean horizontal;
        public final List<Guide> guides = new ArrayList<>();
        public float[] cache;

        Guides(boolean horizontal) {
            this.horizontal = horizontal;
        }

        public void setPositions(float... positions) {
            guides.clear();
            for (float position : positions) {
                guides.add(new Guide(this, position));
            }
            cache = positions;
        }

        /**
         * A new guide goes in the middle.
         */
        public void addLine() {
            guides.add(new Guide(this, 0.5F));
            cache = null;
        }

        /**
         * With clearSelection, a removed selected guide hands the selection on to another guide of
         * this line, and clears it when none is left.
         */
        public void removeGuide(Guide guide, boolean clearSelection) {
            guides.remove(guide);
            cache = null;
            if (clearSelection && selectedGuide == guide) {
                selectedGuide = guides.isEmpty() ? null : guides.get(0);
            }
        }
    }

    public boolean guidesVisible = false;
    public boolean settingsVisible = false;
    public boolean snapEnabled = false;
    public Guide selectedGuide;
    public final Guides horizontalGuides = new Guides(true);
    public final Guides verticalGuides = new Guides(false);
    public Listener listener;
    public final Paint paint = new Paint();
    /** The guides that the last drag snapped to, drawn thicker until endDrag. */
    public Guide snappedX, snappedY;
    public final float snapDistance = ViewUtils.dp(8);

    public GuideCanvasView(Context context) {
        super(context);
        horizontalGuides.setPositions(0.25F, 0.50F, 0.75F);
        verticalGuides.setPositions(0.25F, 0.50F, 0.75F);
        paint.setStrokeWidth(2.0F);
    }

    public void setControlsListener(Listener listener) {
        this.listener = listener;
    }

    public void setGuidesVisible(boolean visible) {
        guidesVisible = visible;
        setVisibility(visible ? View.VISIBLE : View.GONE);
        invalidate();
    }

    public void setSnap(boolean snap) {
        snapEnabled = snap;
    }

    public Guides lineFor(Guide guide) {
        return guide.line;
    }

    public float getCurrentMarkerPosition() {
        return selectedGuide != null ? selectedGuide.position : 0.5F;
    }

    public void setCurrentMarkerPosition(float position) {
        if (selectedGuide != null) {
            selectedGuide.position = position;
            selectedGuide.line.cache = null;
            invalidate();
        }
    }

    /**
     * x moved onto the nearest vertical guide within snapDistance, or x itself; show marks that
     * guide until endDrag.
     */
    public float snapX(float x, boolean show) {
        Guide guide = nearest(verticalGuides, x, getWidth());
        if (show) {
            snappedX = guide;
            invalidate();
        }
        return guide != null ? guide.position * getWidth() : x;
    }

    public float snapY(float y, boolean show) {
        Guide guide = nearest(horizontalGuides, y, getHeight());
        if (show) {
            snappedY = guide;
            invalidate();
        }
        return guide != null ? guide.position * getHeight() : y;
    }

    public Guide nearest(Guides line, float value, int size) {
        return snapEnabled ? closest(line, value, size) : null;
    }

    /** The shown guide of line nearest to value, within snapDistance, or null. */
    public Guide closest(Guides line, float value, int size) {
        Guide found = null;
        if (guidesVisible) {
            float best = snapDistance;
            for (Guide guide : line.guides) {
                if (Math.abs(guide.position * size - value) <= best) {
                    best = Math.abs(guide.position * size - value);
                    found = guide;
                }
            }
        }
        return found;
    }

    /**
     * A touch on a shown guide selects it; any other touch goes on to the page's items below.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            Guide guide = closest(horizontalGuides, event.getY(), getHeight());
            if (guide == null) {
                guide = closest(verticalGuides, event.getX(), getWidth());
            }
            if (guide == null) {
                return false;
            }
            selectedGuide = guide;
            invalidate();
        }
        return true;
    }

    /** The drag ended: no guide stays marked. */
    public void endDrag() {
        snappedX = snappedY = null;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (!guidesVisible) {
            return;
        }
        for (Guides line : new Guides[]{horizontalGuides, verticalGuides}) {
            for (Guide guide : line.guides) {
                paint.setColor(guide == selectedGuide ? Color.RED : Color.CYAN);
                paint.setStrokeWidth(guide == snappedX || guide == snappedY ? 6.0F : 2.0F);
                if (line.horizontal) {
                    canvas.drawLine(0, guide.position * getHeight(), getWidth(), guide.position * getHeight(), paint);
                } else {
                    canvas.drawLine(guide.position * getWidth(), 0, guide.position * getWidth(), getHeight(), paint);
                }
            }
        }
    }
}
