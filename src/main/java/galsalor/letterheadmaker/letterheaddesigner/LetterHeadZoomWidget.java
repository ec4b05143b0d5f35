/*
 * A frame that scales and pans the one child set through setChild. While zoomEnabled is true, it
 * takes every touch away from its children. Pinches go to a ScaleGestureDetector, whose factor
 * multiplies the zoom; one-finger drags move the child's translation by the finger's movement. All
 * zoom changes pass through setZoomLevel, which clamps the level, scales the child and tells the
 * button and each listener. getViewOrigin turns the child's position, translation, pivot and scale
 * back into the child's own pixels.
 */
package galsalor.letterheadmaker.letterheaddesigner;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

import galsalor.letterheadmaker.letterheaddesigner.controls.widgets.LetterHeadZoomButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows its child (the page) and, while zoom is enabled, zooms it with two fingers and moves it
 * with one. The zoom button and the views in attachedViews hear every zoom change.
 */
public class LetterHeadZoomWidget extends FrameLayout {
    public interface ZoomListener {
        void onZoomChanged(float zoom);
    }

    /**
     * These are told after notifyButton, in the order they were added.
     */
    public final List<ZoomListener> attachedViews = new ArrayList<>();
    public View child;
    public LetterHeadZoomButton notifyButton;
    public boolean zoomEnabled = false;
    public boolean expanded = false;
    public float zoom = 1.0F;
    /**
     * The finger's last position, which each move measures its change from.
     */
    public float lastX, lastY;
    public final ScaleGestureDetector scaleDetector;

    public LetterHeadZoomWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor is relative to the previous event, so multiplying adds up over a
                // pinch: 2.0 * 1.1 gives 2.2.
                setZoomLevel(zoom * detector.getScaleFactor());
                return true;
            }
        });
    }

    public void setChild(View view) {
        this.child = view;
    }

    public void setNotifyOnChange(LetterHeadZoomButton button) {
        this.notifyButton = button;
    }

    public void setZoomEnabled(boolean enabled) {
        this.zoomEnabled = enabled;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        requestLayout();
    }

    /**
     * Zooms the child about its centre, between 1x and 5x.
     */
    public void setZoomLevel(float level) {
        // A level of 7 becomes 5, and 0.8 becomes 1. The child scales about its pivot.
        zoom = Math.max(1.0F, Math.min(level, 5.0F));
        if (child != null) {
            child.setScaleX(zoom);
            child.setScaleY(zoom);
        }
        if (notifyButton != null) {
            notifyButton.onZoomChanged(zoom);
        }
        for (ZoomListener listener : attachedViews) {
            listener.onZoomChanged(zoom);
        }
    }

    /**
     * The translation is cleared before the zoom is reset, so the child goes back to its laid-out
     * place at 1x.
     */
    public void resetZoom(boolean animate) {
        if (child != null) {
            child.setTranslationX(0.0F);
            child.setTranslationY(0.0F);
        }
        setZoomLevel(1.0F);
    }

    /**
     * The point of the child shown at the top left corner of this widget, in the child's own
     * pixels; (0, 0) when the child's corner is in view.
     */
    public PointF getViewOrigin() {
        if (child == null) {
            return new PointF(0.0F, 0.0F);
        }
        // Scaling by s about pivot p moves the child's edge to left + translation + p(1 - s). With
        // left 0, no translation, a pivot of 500 and zoom 2, that gives -500.
        float left = child.getLeft() + child.getTranslationX() + child.getPivotX() * (1 - zoom);
        float top = child.getTop() + child.getTranslationY() + child.getPivotY() * (1 - zoom);
        // Dividing by zoom turns widget pixels into child pixels, so -500 at zoom 2 gives 250. A
        // child edge right of or below the corner gives a negative value, which is clipped to 0.
        return new PointF(Math.max(0.0F, -left / zoom), Math.max(0.0F, -top / zoom));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning true on ACTION_DOWN takes the whole gesture from the children while zoom is
        // on.
        if (zoomEnabled && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = event.getX();
            lastY = event.getY();
        }
        return zoomEnabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!zoomEnabled) {
            return false;
        }
        // The detector is fed every event, including those that start a pan, so it can follow the
        // pointers.
        scaleDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = event.getX();
            lastY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1
                && !scaleDetector.isInProgress() && child != null) {
            // A pan happens only with one pointer and no pinch under way, so a pinch's movement is
            // not also applied as a drag.
            child.setTranslationX(child.getTranslationX() + event.getX() - lastX);
            child.setTranslationY(child.getTranslationY() + event.getY() - lastY);
            // Moving the reference point on each move makes each move measure only its own change.
            lastX = event.getX();
            lastY = event.getY();
        }
        return true;
    }
}
