package canvas;

import android.view.View;
import android.widget.FrameLayout;

import galsalor.letterheadmaker.letterheaddesigner.GuideCanvasView;

/**
 * The editor's canvas frame and the views around it that other views reach without the activity
 * (LetterHeadMainActivity holds the one in use): the zoom widget, the layers list's scroll view,
 * the canvas (LayersPanel), the background holder and the guides overlay (controlsPanel), through
 * which the tools' drags snap to the guides.
 */
public class CanvasBounds {
    public final FrameLayout frame;
    public final View zoomWidget;
    public View scrollView;
    public View layersPanel;
    public View backgroundHolder;
    public View controlsPanel;

    public CanvasBounds(FrameLayout frame, View zoomWidget) {
        this.frame = frame;
        this.zoomWidget = zoomWidget;
    }

    /** The canvas frame's width in pixels, 1 before it is laid out. */
    public int getCanvasWidth() {
        return Math.max(1, frame.getWidth());
    }

    public int getCanvasHeight() {
        return Math.max(1, frame.getHeight());
    }

    /** The guides overlay, or null when there is none. */
    public GuideCanvasView guides() {
        return controlsPanel instanceof GuideCanvasView ? (GuideCanvasView) controlsPanel : null;
    }

    /** x on the canvas frame moved onto a guide near it; show marks the guide until endDrag. */
    public float snapX(float x, boolean show) {
        return guides() != null ? guides().snapX(x, show) : x;
    }

    public float snapY(float y, boolean show) {
        return guides() != null ? guides().snapY(y, show) : y;
    }

    /** The left edge of a box 2 * halfWidth wide whose centre snaps to a guide. */
    public float snapLeft(float left, float halfWidth, boolean show) {
        return snapX(left + halfWidth, show) - halfWidth;
    }

    public float snapTop(float top, float halfHeight, boolean show) {
        return snapY(top + halfHeight, show) - halfHeight;
    }

    /** x kept on the canvas frame, snapped first when snap is set. */
    public float clampX(float x, boolean snap) {
        return Math.max(0, Math.min(getCanvasWidth(), snap ? snapX(x, true) : x));
    }

    public float clampY(float y, boolean snap) {
        return Math.max(0, Math.min(getCanvasHeight(), snap ? snapY(y, true) : y));
    }

    /** A drag ended: the guides stop marking what it snapped to. */
    public void endDrag() {
        if (guides() != null) {
            guides().endDrag();
        }
    }
}
