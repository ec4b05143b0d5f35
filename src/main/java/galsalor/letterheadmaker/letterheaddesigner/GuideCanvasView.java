package galsalor.letterheadmaker.letterheaddesigner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The guide lines over the page: horizontal and vertical guides at fractions of its size, shown
 * while guidesVisible; the selected guide is drawn in red and is the one the marker moves.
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

        public void removeGuide(Guide guide, boolean clearSelection) {
            guides.remove(guide);
            cache = null;
            if (clearSelection && selectedGuide == guide) {
                selectedGuide = null;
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

    @Override
    public void onDraw(Canvas canvas) {
        if (!guidesVisible) {
            return;
        }
        for (Guides line : new Guides[]{horizontalGuides, verticalGuides}) {
            for (Guide guide : line.guides) {
                paint.setColor(guide == selectedGuide ? Color.RED : Color.CYAN);
                if (line.horizontal) {
                    canvas.drawLine(0, guide.position * getHeight(), getWidth(), guide.position * getHeight(), paint);
                } else {
                    canvas.drawLine(guide.position * getWidth(), 0, guide.position * getWidth(), getHeight(), paint);
                }
            }
        }
    }
}
