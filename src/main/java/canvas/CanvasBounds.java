package canvas;

import android.view.View;
import android.widget.FrameLayout;

/**
 * The editor's canvas frame and the views around it that other views reach without the activity
 * (LetterHeadMainActivity holds the one in use): the zoom widget, the layers list's scroll view,
 * the canvas (LayersPanel), the background holder and the guides overlay.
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
}
