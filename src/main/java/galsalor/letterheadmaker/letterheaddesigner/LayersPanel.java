package galsalor.letterheadmaker.letterheaddesigner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import app.arrow.ShapeItem;
import app.letterhead.listeners.ViewUtils;
import app.undo.EditHistory;
import cropstate.ImageSource;
import editor.CanvasItem;
import galsalor.letterheadmaker.letterheaddesigner.layers.LetterHeadLayersHolder;
import text.TextItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The editor's canvas: the texts and the shapes/images of the design, kept by id in texts and
 * shapes, stacked in child order. A tap selects an item (one at a time), a drag moves it, and the
 * selected item's handles resize it (the lower right one) and turn it (the upper right one).
 * Places and sizes go to Bundles in page units: pageWidth of them across the canvas (0: pixels).
 */
public class LayersPanel extends RelativeLayout implements CanvasItem.TouchEventListener, CanvasItem.ReleaseListener {

    /** Told of the canvas's changes: the editor (history, tools) and the layers list. */
    public interface LetterHeadCanvasListener {
        /** The selected item, null when none is. */
        void onItemSelected(CanvasItem item);

        /** An item the canvas added. */
        void onItemCreated(CanvasItem item);

        /** An item is about to change; state is its state before, flagged as a move when it is one. */
        void onItemChanging(CanvasItem item, Bundle state);

        /** An item was deleted from child index; state is its last state. */
        void onItemDeleted(CanvasItem item, Bundle state, int index);

        /** Items were added, deleted or restacked. */
        void onLayersChanged();
    }

    private static final int NONE = 0, MOVE = 1, RESIZE = 2, ROTATE = 3;
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";
    private static WeakReference<LayersPanel> current = new WeakReference<>(null);

    public final Map<Integer, TextItem> texts = new LinkedHashMap<>();
    public final Map<Integer, ShapeItem> shapes = new LinkedHashMap<>();
    public int lastTextId = 0, lastShapeId = 0;
    public int selectedTextId = -1, selectedShapeId = -1;
    private CanvasItem reportedSelection;
    public LetterHeadCanvasListener componentListener, layersListener;
    /** Set by every change the user makes on the canvas. */
    public boolean modified;
    /** The page's width in page units; 0 keeps Bundles in pixels. */
    public int pageWidth;
    /** Export draws at renderScale with no handles. */
    public boolean renderMode;
    public float renderScale = 1f;
    private Set<String> isolated;

    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG), resizePaint = new Paint(Paint.ANTI_ALIAS_FLAG),
            rotatePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float handleRadius = ViewUtils.dp(11);
    private final int touchSlop;
    private int mode = NONE;
    private CanvasItem target;
    private boolean changing;
    private float downX, downY, startX, startY, startWidth, startRotation, startDistance, startAngle;

    public LayersPanel(Context context) {
        this(context, null);
    }

    public LayersPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setClipChildren(false);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(ViewUtils.dp(1.5f));
        framePaint.setColor(Color.parseColor("#4CB9F6"));
        resizePaint.setColor(Color.parseColor("#1E88E5"));
        rotatePaint.setColor(Color.parseColor("#FB8C00"));
    }

    /** The canvas on screen, null when none is. */
    public static LayersPanel current() {
        return current.get();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        current = new WeakReference<>(this);
    }

    /** A random name of length letters and digits, for a new item. */
    public static String randomName(int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(ViewUtils.random.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    /** Pixels per page unit. */
    public float pageScale() {
        return pageWidth > 0 && getWidth() > 0 ? getWidth() / (float) pageWidth : 1f;
    }

    public void setSelectionListener(LetterHeadCanvasListener listener) {
        componentListener = listener;
    }

    public void setLayersListener(LetterHeadCanvasListener listener) {
        layersListener = listener;
    }

    private List<LetterHeadCanvasListener> listeners() {
        List<LetterHeadCanvasListener> list = new ArrayList<>();
        if (componentListener != null) {
            list.add(componentListener);
        }
        if (layersListener != null) {
            list.add(layersListener);
        }
        return list;
    }

    // Selection

    public void selectText(int id) {
        setSelection(id, id == -1 ? selectedShapeId : -1);
    }

    public void selectShape(int id) {
        setSelection(id == -1 ? selectedTextId : -1, id);
    }

    public void clearSelection() {
        setSelection(-1, -1);
    }

    private void setSelection(int textId, int shapeId) {
        // The item last told to the listeners: a selected item taken out of the maps is no longer
        // the selected component, yet the listeners still have to hear that nothing is.
        CanvasItem before = reportedSelection;
        selectedTextId = texts.containsKey(textId) ? textId : -1;
        selectedShapeId = shapes.containsKey(shapeId) ? shapeId : -1;
        CanvasItem after = reportedSelection = getSelectedComponent();
        invalidate();
        if (before == after) {
            return;
        }
        for (CanvasItem item : new CanvasItem[]{before, after}) {
            if (item != null) {
                item.highlighted = item == after;
                item.notifyLayer();
            }
        }
        for (LetterHeadCanvasListener l : listeners()) {
            l.onItemSelected(after);
        }
    }

    public void select(CanvasItem item) {
        if (item instanceof TextItem) {
            selectText(item.itemId);
        } else if (item != null) {
            selectShape(item.itemId);
        } else {
            clearSelection();
        }
    }

    public TextItem getCurrentText() {
        return texts.get(selectedTextId);
    }

    public ShapeItem getCurrentShape() {
        return shapes.get(selectedShapeId);
    }

    public CanvasItem getSelectedComponent() {
        return getCurrentText() != null ? getCurrentText() : getCurrentShape();
    }

    /** The selected item's reference, "0" when nothing is selected. */
    public String getSelectedReference() {
        CanvasItem item = getSelectedComponent();
        return item != null ? item.reference : "0";
    }

    public TextItem findText(String reference) {
        for (TextItem item : texts.values()) {
            if (item.reference.equals(reference)) {
                return item;
            }
        }
        return null;
    }

    public ShapeItem findShape(String reference) {
        for (ShapeItem item : shapes.values()) {
            if (item.reference.equals(reference)) {
                return item;
            }
        }
        return null;
    }

    public CanvasItem findItem(String reference) {
        TextItem text = findText(reference);
        return text != null ? text : findShape(reference);
    }

    // Adding, replacing, deleting, stacking

    /** Adds an image of type kind at (x, y), width by height pixels, on top. */
    public ShapeItem addImage(int kind, ImageSource source, boolean select, float x, float y, float width, float height) {
        ShapeItem item = new ShapeItem(getContext(), kind, source, width, height, randomName(5));
        lastShapeId++;
        shapes.put(lastShapeId, item);
        item.itemId = lastShapeId;
        item.setTouchEventListener(this);
        item.setReleaseListener(this);
        item.setX(x);
        item.setY(y);
        addView(item);
        modified = true;
        for (LetterHeadCanvasListener l : listeners()) {
            l.onItemCreated(item);
            l.onLayersChanged();
        }
        if (select) {
            selectShape(item.itemId);
        }
        return item;
    }

    /** Adds an image in the middle of the canvas; a size of 0 takes the image's own shape at a third of the canvas. */
    public ShapeItem addImage(int kind, ImageSource source, boolean select, float width, float height) {
        if (width <= 0 || height <= 0) {
            float box = Math.min(getWidth(), getHeight()) / 3f;
            ShapeItem probe = new ShapeItem(getContext(), kind, source, 1, 1, "");
            int[] size = probe.getCurrBitmapDimensions();
            float fit = Math.max(1f, box) / Math.max(size[0], size[1]);
            width = size[0] * fit;
            height = size[1] * fit;
        }
        return addImage(kind, source, select, (getWidth() - width) / 2f, (getHeight() - height) / 2f, width, height);
    }

    /** The empty sticker that a sticker from the sheet then replaces, 60 dp in the corner. */
    public ShapeItem addDefaultShape() {
        ImageSource empty = new ImageSource("misc/empty", true);
        return addImage(ShapeItem.DEFAULT_LAYER_TYPE, empty, true, 0, 0, ViewUtils.dp(60), ViewUtils.dp(60));
    }

    /** Gives the selected shape a new image and size, keeping its centre. */
    public void replaceImage(int kind, ImageSource source, boolean select, float width, float height) {
        ShapeItem item = getCurrentShape();
        if (item == null) {
            return;
        }
        float cx = item.getX() + item.width / 2f, cy = item.getY() + item.height / 2f;
        item.shapeType = kind;
        item.applyCrop(source, 0, new android.graphics.RectF(0, 0, 100, 100), false, false);
        item.circle = false;
        item.width = Math.max(item.minWidth, width);
        item.height = Math.max(item.minHeight, height);
        item.setX(cx - item.width / 2f);
        item.setY(cy - item.height / 2f);
        item.updateLayout();
        modified = true;
        if (!select) {
            clearSelection();
        }
    }

    /** Deletes the text or shape named reference; notifyLayers tells the layers list. */
    public void deleteLayer(EditHistory.ElementType type, String reference, boolean notifyLayers) {
        CanvasItem item = type == EditHistory.ElementType.text ? findText(reference)
                : type == EditHistory.ElementType.shape ? findShape(reference) : findItem(reference);
        if (item == null) {
            return;
        }
        if (item == getSelectedComponent()) {
            clearSelection();
        }
        Bundle state = item.saveState();
        int index = indexOfChild(item);
        (item instanceof TextItem ? texts : shapes).remove(item.itemId);
        removeView(item);
        modified = true;
        if (componentListener != null) {
            componentListener.onItemDeleted(item, state, index);
        }
        if (notifyLayers && layersListener != null) {
            layersListener.onLayersChanged();
        }
    }

    public void deleteItems(List<String> references) {
        for (String reference : references) {
            deleteLayer(EditHistory.ElementType.unspecified, reference, false);
        }
        refreshLayers();
    }

    /** Moves an item to child index (0 is the bottom). */
    public void insertLayer(String reference, View layer, int index, boolean notifyLayers) {
        if (indexOfChild(layer) < 0) {
            return;
        }
        removeView(layer);
        addView(layer, Math.max(0, Math.min(index, getChildCount())));
        modified = true;
        if (notifyLayers) {
            refreshLayers();
        }
    }

    /** Locks (or unlocks) the items named; null: the rows checked in the layers panel, else the selected item. */
    public void applyToSelected(List<String> references, boolean lock) {
        List<CanvasItem> items = new ArrayList<>();
        if (references == null && layersListener instanceof LetterHeadLayersHolder) {
            references = ((LetterHeadLayersHolder) layersListener).getSelectedReferences();
        }
        if (references == null || references.isEmpty()) {
            items.add(getSelectedComponent());
        } else {
            for (String reference : references) {
                items.add(findItem(reference));
            }
        }
        for (CanvasItem item : items) {
            if (item != null) {
                item.setLocked(lock);
            }
        }
        modified = true;
    }

    public void toggleTextState() {
        TextItem item = getCurrentText();
        if (item != null) {
            item.setLocked(!item.locked);
        }
    }

    public void toggleShapeState() {
        ShapeItem item = getCurrentShape();
        if (item != null) {
            item.setLocked(!item.locked);
        }
    }

    public void setCurrentText(String text) {
        TextItem item = getCurrentText();
        if (item != null) {
            item.setText(text, false, -1);
            modified = true;
        }
    }

    /** Removes every item. */
    public void clearObjects() {
        clearSelection();
        removeAllViews();
        texts.clear();
        shapes.clear();
        lastTextId = 0;
        lastShapeId = 0;
        refreshLayers();
    }

    public void refreshLayers() {
        if (layersListener != null) {
            layersListener.onLayersChanged();
        }
    }

    /** Lays every item out and reads its image again. */
    public void refresh() {
        for (TextItem item : texts.values()) {
            item.relayout();
        }
        for (ShapeItem item : shapes.values()) {
            item.updateLayout();
        }
        invalidate();
    }

    /** Draws only the items named while isolate is set. */
    public void isolateItems(List<String> references, boolean isolate) {
        isolated = isolate && references != null ? new HashSet<>(references) : null;
        invalidate();
    }

    /** On: no handles, images read for scale times the size. */
    public void setRenderMode(boolean enabled, float scale) {
        renderMode = enabled;
        renderScale = enabled ? scale : 1f;
        // The export sets it off the main thread: the images reload at the new scale as they draw.
        postInvalidate();
    }

    // Drawing

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if (isolated != null && child instanceof CanvasItem && !isolated.contains(((CanvasItem) child).reference)) {
            return false;
        }
        return super.drawChild(canvas, child, drawingTime);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        CanvasItem item = getSelectedComponent();
        if (renderMode || item == null || item.hidden) {
            return;
        }
        Path frame = new Path();
        PointF[] corners = {corner(item, -1, -1), corner(item, 1, -1), corner(item, 1, 1), corner(item, -1, 1)};
        frame.moveTo(corners[0].x, corners[0].y);
        for (int i = 1; i < 4; i++) {
            frame.lineTo(corners[i].x, corners[i].y);
        }
        frame.close();
        canvas.drawPath(frame, framePaint);
        if (!item.locked) {
            canvas.drawCircle(corners[2].x, corners[2].y, handleRadius, resizePaint);
            canvas.drawCircle(corners[1].x, corners[1].y, handleRadius, rotatePaint);
        }
    }

    private static PointF centre(CanvasItem item) {
        return new PointF(item.getX() + item.width / 2f, item.getY() + item.height / 2f);
    }

    /** A corner of the item on the canvas: sx, sy are -1 for left/top, 1 for right/bottom. */
    private static PointF corner(CanvasItem item, int sx, int sy) {
        PointF c = centre(item);
        return ViewUtils.rotateAround(new PointF(c.x + sx * item.width / 2f, c.y + sy * item.height / 2f), c, item.getRotation());
    }

    private int handleAt(float x, float y) {
        CanvasItem item = getSelectedComponent();
        if (item == null || item.hidden || item.locked || renderMode) {
            return NONE;
        }
        PointF resize = corner(item, 1, 1), rotate = corner(item, 1, -1), c = centre(item);
        // A handle is taken only nearer to it than to the centre, so a small item still moves.
        float reach = Math.min(handleRadius * 1.6f, ViewUtils.distance(x, y, c.x, c.y));
        if (ViewUtils.distance(x, y, resize.x, resize.y) < reach) {
            return RESIZE;
        }
        return ViewUtils.distance(x, y, rotate.x, rotate.y) < reach ? ROTATE : NONE;
    }

    /** The topmost shown item under (x, y). */
    private CanvasItem itemAt(float x, float y) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child instanceof CanvasItem && !((CanvasItem) child).hidden) {
                CanvasItem item = (CanvasItem) child;
                PointF c = centre(item);
                PointF p = ViewUtils.rotateAround(new PointF(x, y), c, -item.getRotation());
                if (Math.abs(p.x - c.x) <= item.width / 2f && Math.abs(p.y - c.y) <= item.height / 2f) {
                    return item;
                }
            }
        }
        return null;
    }

    // Touch

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return event.getActionMasked() == MotionEvent.ACTION_DOWN && handleAt(event.getX(), event.getY()) != NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        CanvasItem hit = event.getActionMasked() == MotionEvent.ACTION_DOWN ? itemAt(event.getX(), event.getY()) : target;
        onItemTouch(hit, event);
        return true;
    }

    /** A touch on item (null: the bare canvas), in the canvas's coordinates. */
    @Override
    public void onItemTouch(CanvasItem item, MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mode = handleAt(x, y);
                target = mode != NONE ? getSelectedComponent() : item;
                if (mode == NONE && item != null) {
                    mode = MOVE;
                }
                select(target);
                changing = false;
                downX = x;
                downY = y;
                if (target != null) {
                    PointF c = centre(target);
                    startX = target.getX();
                    startY = target.getY();
                    startWidth = target.width;
                    startRotation = target.getRotation();
                    startDistance = Math.max(1f, ViewUtils.distance(x, y, c.x, c.y));
                    startAngle = (float) Math.toDegrees(Math.atan2(y - c.y, x - c.x));
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (target == null || target.locked || mode == NONE) {
                    break;
                }
                if (!changing) {
                    if (ViewUtils.distance(x, y, downX, downY) < touchSlop) {
                        break;
                    }
                    changing = true;
                    Bundle state = target.saveState();
                    state.putBoolean("8PDnq", true);
                    for (LetterHeadCanvasListener l : listeners()) {
                        l.onItemChanging(target, state);
                    }
                    modified = true;
                }
                PointF c = centre(target);
                if (mode == MOVE) {
                    target.setX(startX + x - downX);
                    target.setY(startY + y - downY);
                } else if (mode == RESIZE) {
                    float factor = ViewUtils.distance(x, y, c.x, c.y) / startDistance;
                    target.scaleBy(startWidth * factor / target.width);
                } else {
                    float angle = (float) Math.toDegrees(Math.atan2(y - c.y, x - c.x));
                    target.setRotation(((startRotation + angle - startAngle) % 360 + 360) % 360);
                }
                invalidate();
                break;
            default:
                mode = NONE;
                break;
        }
    }

    @Override
    public void onItemReleased(CanvasItem item) {
        mode = NONE;
        invalidate();
    }
}
