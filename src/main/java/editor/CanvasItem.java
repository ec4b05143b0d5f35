package editor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import app.arrow.BezierView;
import galsalor.letterheadmaker.letterheaddesigner.LayersPanel;

import java.util.ArrayList;

/**
 * An item of the canvas (LayersPanel): a text or a shape/image. It stands at (getX(), getY()) with
 * its size (width, height) and turns by getRotation() around its centre. Its state goes to a Bundle
 * in page units (LayersPanel.pageScale() pixels each): objectX, objectY, objectRotation as strings,
 * objectLocked, objectHidden, and objectData, the state of the tool that draws or masks it.
 */
public abstract class CanvasItem extends View {
    /** Gets the item's touches, in the canvas's coordinates. */
    public interface TouchEventListener {
        void onItemTouch(CanvasItem item, MotionEvent event);
    }

    /** Told when a touch on the item ends. */
    public interface ReleaseListener {
        void onItemReleased(CanvasItem item);
    }

    /** The layers row of the item, told when it changes. */
    public interface LayerListener {
        void onLayerChanged();
    }

    public TouchEventListener touchEventListener;
    public ReleaseListener releaseListener;
    public LayerListener layersListener;
    /** Key of the item in its canvas's map, -1 before it has one. */
    public int itemId = -1;
    /** The item's name: history, layers and selections find it by it. */
    public String reference;
    public boolean locked, hidden, highlighted;
    /** Size on the canvas, in pixels. */
    public float width, height;
    /** The state of the tool that edits the item: its arrow, shape or Bezier paths, in that tool's keys. */
    public Bundle data;
    /** The Bezier paths the item shows through, in its own pixels; null shows all of it. */
    public Path bezierMask;

    public CanvasItem(Context context, String reference) {
        super(context);
        this.reference = reference;
    }

    public void setTouchEventListener(TouchEventListener listener) {
        touchEventListener = listener;
    }

    public void setReleaseListener(ReleaseListener listener) {
        releaseListener = listener;
    }

    public void setLayersListener(LayerListener listener) {
        layersListener = listener;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
        setVisibility(hidden ? INVISIBLE : VISIBLE);
        notifyLayer();
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        notifyLayer();
    }

    public void notifyLayer() {
        if (layersListener != null) {
            layersListener.onLayerChanged();
        }
        invalidate();
    }

    /** Pixels per page unit: the scale of the canvas holding the item, or of the one on screen. */
    public float scale() {
        LayersPanel panel = getParent() instanceof LayersPanel ? (LayersPanel) getParent() : LayersPanel.current();
        return panel != null ? panel.pageScale() : 1f;
    }

    /** The item's box on the canvas before its rotation. */
    public RectF getBoundsRect() {
        return new RectF(getX(), getY(), getX() + width, getY() + height);
    }

    /** Changes the size by factor, keeping the centre. */
    public void scaleBy(float factor) {
        float cx = getX() + width / 2f, cy = getY() + height / 2f;
        resize(factor);
        setX(cx - width / 2f);
        setY(cy - height / 2f);
        notifyLayer();
    }

    /** Scales the content by factor and sets width and height to match. */
    protected abstract void resize(float factor);

    public abstract Bundle saveState();

    /** The whole state from a Bundle that saveState made; duplicate leaves the copy unlocked and shown. */
    public abstract void applyState(Bundle state, boolean duplicate);

    /** A new state holding the place, turn, lock and hiding. */
    protected Bundle saveGeometry() {
        Bundle b = new Bundle();
        float s = scale();
        b.putString("objectX", String.valueOf(getX() / s));
        b.putString("objectY", String.valueOf(getY() / s));
        b.putString("objectRotation", String.valueOf(getRotation()));
        b.putBoolean("objectLocked", locked);
        b.putBoolean("objectHidden", hidden);
        if (data != null) {
            b.putBundle("objectData", data);
        }
        return b;
    }

    protected void applyGeometry(Bundle b, boolean duplicate) {
        float s = scale();
        setX(number(b, "objectX", getX() / s) * s);
        setY(number(b, "objectY", getY() / s) * s);
        setRotation(number(b, "objectRotation", getRotation()));
        locked = !duplicate && b.getBoolean("objectLocked");
        hidden = !duplicate && b.getBoolean("objectHidden");
        data = b.getBundle("objectData");
        // A Bezier mask comes back from the data that keeps it.
        setBezierMaskPath(BezierView.maskPaths(data, getBoundsRect()));
        setVisibility(hidden ? INVISIBLE : VISIBLE);
    }

    /** A float kept as a string; fallback when absent or not a number. */
    public static float number(Bundle b, String key, float fallback) {
        try {
            return Float.parseFloat(b.getString(key));
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** Shows the item only inside paths, given on the canvas as the Bezier tool draws them over it. */
    public void setBezierMaskPath(ArrayList<Path> paths) {
        bezierMask = null;
        if (paths != null && !paths.isEmpty()) {
            bezierMask = new Path();
            for (Path path : paths) {
                bezierMask.addPath(path, -getX(), -getY());
            }
        }
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        if (bezierMask != null) {
            canvas.save();
            canvas.clipPath(bezierMask);
        }
        super.draw(canvas);
        if (bezierMask != null) {
            canvas.restore();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(Math.max(1, (int) Math.ceil(width)), Math.max(1, (int) Math.ceil(height)));
    }

    /** Hands the touch to the listener in the canvas's coordinates; without one the canvas gets it. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchEventListener == null) {
            return false;
        }
        MotionEvent onCanvas = MotionEvent.obtain(event);
        onCanvas.transform(getMatrix());
        onCanvas.offsetLocation(getLeft(), getTop());
        touchEventListener.onItemTouch(this, onCanvas);
        onCanvas.recycle();
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && releaseListener != null) {
            releaseListener.onItemReleased(this);
        }
        return true;
    }
}
