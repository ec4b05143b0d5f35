/*
 * Edits a list of cubic Bezier shapes drawn over a page or text item, draws them, and turns their
 * paths into masks for that item. Selection is kept in the shapes themselves: the selected shape
 * is the first in `beziers` whose selectedNode is non-null, so code that selects one shape clears
 * the others. Touches are rotated back into the item's unrotated frame, then handled by mode: they
 * add points, drag an anchor or control point, or move a whole shape. After each edit a shape is
 * committed and redrawn, and onShapeChanged refreshes the item's masks at once, or waits for
 * release while a finger is moving. saveState writes each shape's nodes as strings under its
 * index, with an optional style bundle under the index plus "st"; showItem, layoutBeziers and
 * maskPaths read bundles of that shape, mapping them from the bounds stored under "BcR2".
 */
package app.arrow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import app.arrow.BezierShape.BezierNode;
import app.arrow.BezierShape.PointChain;
import app.arrow.BezierShape.ShapeListener;
import app.letterhead.controls.BezierToolsView;
import app.letterhead.listeners.ViewUtils;
import text.TextItem;
import galsalor.letterheadmaker.letterheaddesigner.GuideCanvasView;
import galsalor.letterheadmaker.letterheaddesigner.LetterHeadMainActivity;
import galsalor.letterheadmaker.letterheaddesigner.LetterHeadZoomWidget;

import java.util.ArrayList;
import java.util.Arrays;

public class BezierView extends View implements ShapeListener,
        BezierToolsView.Host, LetterHeadZoomWidget.ZoomListener {

    public TextItem item;
    public ShapeItem page;
    /**
     * Used as a spacing unit: the offset of a duplicate (twice this), the upward step between
     * default curves, and the step of the free-spot search in layoutBeziers.
     */
    public float handleRadius = ViewUtils.dp(5);
    public boolean dragging = false;
    /**
     * The edited item's rotation in degrees; onDraw rotates the canvas by it about rotationCenter,
     * and onTouchEvent rotates touches back by its negative.
     */
    public float rotation = 0f;
    public PointF rotationCenter = new PointF();
    /**
     * True only while toBitmap draws, so onDraw leaves out the editing handles.
     */
    public boolean exporting = false;
    /**
     * Current zoom from onZoomChanged; it scales the hit tolerance and is passed to the shapes for
     * hit tests and handle drawing.
     */
    public float scale = 1f;
    /**
     * Read only by layoutBeziers, whose restore path takes curves from this item's data.
     */
    public ShapeItem tempPage = null;
    public BezierMode mode = BezierMode.addP;
    public Listener listener = null;
    public ArrayList<BezierShape> beziers = new ArrayList<>();
    /**
     * Last touch position in the unrotated frame; each ACTION_MOVE turns the difference into the
     * drag delta.
     */
    public float lastX = 0, lastY = 0;
    /**
     * May be replaced by the point that ViewUtils.rotatePoint returns, so other code should read
     * it again rather than keep the reference.
     */
    public PointF touchPoint = new PointF();
    /**
     * How many default curves were made since reset; each new one is shifted upward by
     * handleRadius times this count.
     */
    public int count = 0;
    /**
     * Set when a shape changes during a move, so the mask refresh waits until ACTION_UP;
     * updateMasks clears it.
     */
    public boolean needsMaskUpdate = false;
    public Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Field initializers run before the constructor body, so this copy gets only the anti-alias
     * flag and none of the white stroke settings made later.
     */
    public Paint outlinePaint = new Paint(strokePaint);
    /**
     * True only while the event being handled is ACTION_MOVE; onShapeChanged reads it to defer
     * mask updates.
     */
    public boolean moving = false;

    public BezierView(Context context) {
        super(context);
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStrokeWidth(ViewUtils.dp(1));
        strokePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setColor(Color.BLACK);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Adds one shape rebuilt from saved coordinate strings, moving them out of fileRect's frame
     * into newRect's. The x and y factors are the width and height ratios: a 200×100 file box
     * mapped onto a 100×50 box gives 0.5 on both axes.
     */
    public void restoreBezier(ArrayList<String> points, RectF fileRect, RectF newRect, Bundle states) {
        // Nothing is added when the coordinates are missing or either box fails
        // ViewUtils.isValidRect.
        if (points == null || newRect == null || !ViewUtils.isValidRect(fileRect) || !ViewUtils.isValidRect(newRect)) {
            return;
        }

        BezierShape shape = addBezier();

        // With a style bundle, style, both alphas and the closed flag come from it under the same
        // keys saveState writes; without one the shape is reset.
        if (states != null) {
            shape.style.restore(states);
            shape.fillAlpha = states.getInt("Kzd2");
            shape.strokeAlpha = states.getInt("Qs16");
            shape.closed = ViewUtils.decodeFlag(states.getString("lAc1"));
        } else {
            shape.reset();
        }

        shape.setPointsFromStrings(points,
                -fileRect.left, -fileRect.top,
                newRect.left, newRect.top,
                newRect.width() / fileRect.width(),
                newRect.height() / fileRect.height());

        // Reports the new shape's index to the listener and redraws.
        notifySelection();
    }

    /**
     * The mask that an item's data keeps (the curves as saveState wrote them over the item's box,
     * saved under "BcR2"), mapped onto the item's box now.
     */
    public static ArrayList<Path> maskPaths(Bundle data, RectF target) {
        // An empty list is returned when the data, its bounds entry or the target box is missing
        // or invalid.
        ArrayList<Path> paths = new ArrayList<>();
        RectF saved = data != null && data.getStringArrayList("BcR2") != null ? ViewUtils.parseBounds(data.getStringArrayList("BcR2")) : null;
        if (!ViewUtils.isValidRect(saved) || !ViewUtils.isValidRect(target)) {
            return paths;
        }
        Matrix map = new Matrix();
        // FILL scales each axis on its own: saved (0,0,200,100) onto target (50,50,150,100) halves
        // both axes and then shifts by 50.
        map.setRectToRect(saved, target, Matrix.ScaleToFit.FILL);
        for (String key : data.keySet()) {
            // Skips the bounds entry, the "st" style bundles and any key that does not hold a
            // string list.
            if (!"BcR2".equals(key) && !key.endsWith("st") && data.getStringArrayList(key) != null) {
                Path path = BezierShape.buildPath(data.getStringArrayList(key));
                path.transform(map);
                paths.add(path);
            }
        }
        return paths;
    }

    /**
     * Returns the view to its empty add-point state, drops the listener and lets go of the page,
     * the item and tempPage.
     */
    public void reset() {
        beziers.clear();
        count = 0;
        mode = BezierMode.addP;
        listener = null;
        if (item != null) {
            item.highlighted = false;
            item.invalidate();
        }
        if (page != null) {
            page.deselect();
        }
        page = null;
        item = null;
        if (tempPage != null) tempPage.deselect();
        tempPage = null;
        rotation = 0f;
        rotationCenter.set(0, 0);
    }

    public void resetView() {
        reset();
    }

    /**
     * Clears the node selection of every other shape and lets the target pick its node through
     * selectLast, so getSelectedBezier then finds the target.
     */
    public void selectOnly(BezierShape target) {
        for (BezierShape bezier : beziers) {
            if (bezier != target) {
                bezier.selectedNode = null;
            } else {
                bezier.selectLast();
            }
        }
    }

    /**
     * Both branches put scale back to 100 and rotation to 0; true writes the fields directly,
     * false goes through the setters.
     */
    public void setAllHandlesEnabled(boolean enabled) {
        for (BezierShape shape : beziers) {
            if (enabled) {
                shape.scale = 100;
                shape.rotation = 0;
            } else {
                shape.setScale(100);
                shape.setRotation(0);
            }
            // Forces onDraw to recompute the shader bounds before the change is reported.
            shape.needsRedraw = true;
            if (shape.listener != null) {
                ((BezierView) shape.listener).onShapeChanged(shape);
            }
        }
    }

    /**
     * Makes a copy of the selected shape, shifted down and right by twice handleRadius, and
     * selects the copy.
     */
    public void duplicateSelected() {
        final BezierShape original = getSelectedBezier();
        if (original == null) {
            return;
        }
        // With handleRadius at 5dp every control point and anchor of the copy moves by 10dp on
        // both axes.
        final float offset = handleRadius * 2;
        BezierShape clone = new BezierShape(this);
        // the copied chain and its nodes belong to the clone, whose closed flag they read
        PointChain chain = clone.new PointChain();
        clone.points = chain;
        PointChain source = original.points;
        if (!source.isEmpty()) {
            // Walks head to tail so the copy keeps node order and thus the same segments.
            for (BezierNode n = source.head; n != null; n = n.next) {
                BezierNode copy = chain.owner.new BezierNode(
                        n.ctrl1X + offset, n.ctrl1Y + offset,
                        n.ctrl2X + offset, n.ctrl2Y + offset,
                        n.anchorX + offset, n.anchorY + offset);
                chain.append(copy);
            }
        }
        clone.needsRebuild = true;
        clone.closed = original.closed;
        ShapeStyle s = original.style;
        // Gradient specs are copied so editing the copy's fill or stroke does not change the
        // original.
        clone.style = new ShapeStyle(
                s.fillMode, s.fillColor, s.fillSpec != null ? s.fillSpec.copy() : null, s.strokeMode, s.strokeColor,
                s.strokeSpec != null ? s.strokeSpec.copy() : null, s.strokeWidth, s.strokeCap);
        clone.fillAlpha = original.fillAlpha;
        clone.strokeAlpha = original.strokeAlpha;
        // The clone is not in the list yet, so this still finds the original; clearing it leaves
        // the clone as the only selected shape.
        getSelectedBezier().selectedNode = null;
        clone.selectLast();
        beziers.add(clone);
        // Added before commit and notifySelection so the reported index points at the clone.
        clone.commit();
        notifySelection();
    }

    /**
     * Renders the view into a bitmap whose size is the view size times an integer factor: a
     * 400×300 view at 2 gives 800×600.
     */
    public Bitmap toBitmap(int scale) {
        Rect rect = new Rect(0, 0, getWidth(), getHeight());
        Bitmap bmp = Bitmap.createBitmap(rect.width() * scale, rect.height() * scale, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.scale(scale, scale);
        canvas.translate(rect.left * -1, rect.top * -1);
        // hide the editing handles while rendering
        exporting = true;
        draw(canvas);
        exporting = false;
        return bmp;
    }

    /**
     * Returns the shapes' own Path objects in list order, so later edits show up in the list.
     */
    public ArrayList<Path> getAllPaths() {
        ArrayList<Path> list = new ArrayList<>(beziers.size());
        for (BezierShape shape : beziers) list.add(shape.path);
        return list;
    }

    /**
     * Opens the editor over a page and/or text item, loading its saved curves or a default one.
     */
    public void showItem(TextItem editingItem, ShapeItem currPage) {
        if (editingItem == null && currPage == null) {
            return;
        }
        // The item is handled after the page, so when both are given its rotation and center win.
        rotation = 0f;
        rotationCenter.set(0, 0);
        setVisibility(View.VISIBLE);

        page = currPage;
        item = editingItem;

        if (page != null) {
            page.highlighted = true;
            page.invalidate();
            rotation = page.getRotation();
            rotationCenter.set(page.getX() + page.width * 0.5f, page.getY() + page.height * 0.5f);
        }

        if (item != null) {
            item.highlighted = true;
            item.invalidate();
            rotation = item.getRotation();
            rotationCenter.set(item.getX() + item.width * 0.5f, item.getY() + item.height * 0.5f);
        }

        // Editing an existing item starts in point-drag mode.
        mode = BezierMode.dragP;
        dragging = true;

        // The page's box is used when there is one, else the item's.
        final RectF targetRect = page != null ? page.getBoundsRect() : item.getBoundsRect();
        Bundle bundle = page != null ? page.data : item.data;

        // Fewer than two entries means the bounds alone with no curve, so a default curve is drawn
        // in the box.
        if (bundle == null || bundle.getStringArrayList("BcR2") == null
                || bundle.size() < 2) {
            createDefaultBezier(targetRect);
        } else {
            RectF savedRect = ViewUtils.parseBounds(bundle.getStringArrayList("BcR2"));
            for (String key : bundle.keySet()) {
                if (!"BcR2".equals(key) && !key.endsWith("st")) {
                    // Style bundles are not passed, so each curve restored here gets reset
                    // styling; keys without a string list are dropped by restoreBezier's null
                    // check.
                    restoreBezier(bundle.getStringArrayList(key), savedRect, targetRect, null);
                }
            }
        }

        if (!beziers.isEmpty()) selectOnly(beziers.get(0));
    }

    /**
     * Returns null when there are no shapes, else one string list per shape under "0", "1", and so
     * on.
     */
    public Bundle saveState(boolean saveStyle) {
        if (beziers == null || beziers.isEmpty()) {
            return null;
        }
        Bundle bundle = new Bundle(beziers.size());
        int index = 0;
        for (BezierShape bezier : beziers) {
            ArrayList<String> coords = new ArrayList<>();
            // Each node adds six strings in the order ctrl1X, ctrl1Y, ctrl2X, ctrl2Y, anchorX,
            // anchorY; a two-node shape gives twelve.
            for (BezierNode n = bezier.points.head; n != null; n = n.next) {
                coords.addAll(Arrays.asList(
                        String.valueOf(n.ctrl1X), String.valueOf(n.ctrl1Y),
                        String.valueOf(n.ctrl2X), String.valueOf(n.ctrl2Y),
                        String.valueOf(n.anchorX), String.valueOf(n.anchorY)));
            }
            if (saveStyle) {
                // The style bundle for shape 0 goes under "0st", which the readers skip as a curve
                // and look up by key plus "st".
                String stateKey = String.valueOf(index) + "st";
                Bundle styleState = bezier.style.toBundle();
                styleState.putString("lAc1", ViewUtils.encodeFlag(bezier.closed));
                styleState.putInt("Kzd2", bezier.fillAlpha);
                styleState.putInt("Qs16", bezier.strokeAlpha);
                bundle.putBundle(stateKey, styleState);
            }
            bundle.putStringArrayList(String.valueOf(index), coords);
            index += 1;
        }
        return bundle;
    }

    /**
     * Deletes the selected node of the selected shape and removes the shape once it has no nodes.
     */
    public void cleanupSelected() {
        BezierShape active = getSelectedBezier();
        // While dragging the shape must keep at least three points, and a lone shape with a single
        // node is never touched: one shape holding one node leaves this block skipped.
        if (active != null && (!dragging || active.getPointCount() >= 3)
                && (beziers.size() >= 2 || active.points.size() >= 2)) {
            PointChain points = active.points;
            BezierNode removed = active.selectedNode;
            BezierNode nextSelected = null;
            if (removed != null && !points.isEmpty()) {
                // unlink the selected node; its incoming control point moves to the next node
                BezierNode next = removed.next;
                // Selection moves to the following node, or to the previous one when the tail is
                // removed.
                nextSelected = next != null ? next : removed.prev;
                if (next != null) {
                    // The next node takes over the removed node's first control point, so the new
                    // segment from the previous anchor starts the way the old one into the removed
                    // node did.
                    next.ctrl1X = removed.ctrl1X;
                    next.ctrl1Y = removed.ctrl1Y;
                    next.prev = removed.prev;
                } else {
                    // Removing the tail makes its predecessor the tail; removing the head below
                    // makes the successor the head.
                    points.tail = removed.prev;
                }
                BezierNode prev = removed.prev;
                if (prev != null) {
                    prev.next = next;
                } else {
                    points.head = next;
                }
                // Detaches the removed node so it no longer links into the chain.
                removed.prev = null;
                removed.next = null;
            }
            active.selectedNode = nextSelected;
            active.needsRebuild = true;
            active.commit();
            // An emptied shape is dropped and the last remaining shape is selected.
            if (active.points.isEmpty()) {
                beziers.remove(active);
                if (!beziers.isEmpty()) {
                    selectOnly(beziers.get(beziers.size() - 1));
                }
                notifySelection();
                invalidate();
            }
        }
        // Runs even when nothing was removed, so the listener always gets the current node state.
        notifyNodeSelected();
    }

    /**
     * Removes the selected shape and selects a neighbour; the last remaining shape is kept.
     */
    public void removeSelected() {
        if (beziers.size() < 2) {
            return;
        }
        int index = beziers.indexOf(getSelectedBezier());
        if (index == -1) {
            return;
        }
        final int prev = index - 1;
        // The neighbour is the shape before, or for index 0 the one after: with three shapes,
        // removing index 0 selects index 1 and removing index 2 selects index 1.
        final int neighbour = prev < 0 ? Math.min(beziers.size() - 1, index + 1) : prev;
        // The neighbour is selected before the removal so the selection never goes empty.
        beziers.get(neighbour).selectLast();
        beziers.remove(index);
        notifySelection();
        // The masks change at once since a whole shape is gone.
        updateMasks();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Shapes are drawn in the item's rotated frame; touches are rotated the opposite way to
        // match.
        if (rotation != 0f) {
            canvas.save();
            canvas.rotate(rotation, rotationCenter.x, rotationCenter.y);
        }
        for (BezierShape bezier : beziers) {
            // mode 2 paints with a shader, which needs the shape's bounds
            if (bezier.needsRedraw && (bezier.style.fillMode == 2 || bezier.style.strokeMode == 2)) {
                PointChain points = bezier.points;
                RectF bounds = bezier.bounds;
                float strokeExtra = bezier.style.strokeWidth * 0.5f;
                if (points.head != null) {
                    // Seeds a 2×2 box around the head anchor, then grows it by every anchor.
                    bounds.set(points.head.anchorX - 1, points.head.anchorY - 1,
                            points.head.anchorX + 1, points.head.anchorY + 1);
                    for (BezierNode n = points.head; n != null; n = n.next) {
                        bounds.set(
                                Math.min(n.anchorX, bounds.left),
                                Math.min(n.anchorY, bounds.top),
                                Math.max(n.anchorX, bounds.right),
                                Math.max(n.anchorY, bounds.bottom));
                    }
                    // Each segment runs from the previous anchor through this node's two control
                    // points to its anchor; the points ViewUtils.curvePoints returns for it widen
                    // the box.
                    for (BezierNode end = points.head.next; end != null; end = end.next) {
                        for (PointF curve : ViewUtils.curvePoints(
                                new PointF(end.prev.anchorX, end.prev.anchorY),
                                new PointF(end.ctrl1X, end.ctrl1Y),
                                new PointF(end.ctrl2X, end.ctrl2Y),
                                new PointF(end.anchorX, end.anchorY))) {
                            bounds.set(
                                    Math.min(curve.x, bounds.left),
                                    Math.min(curve.y, bounds.top),
                                    Math.max(curve.x, bounds.right),
                                    Math.max(curve.y, bounds.bottom));
                        }
                    }
                    // A closed shape also has the segment from the tail back to the head, using
                    // the head's control points.
                    if (points.owner.closed && points.size() > 1) {
                        for (PointF curve : ViewUtils.curvePoints(
                                new PointF(points.tail.anchorX, points.tail.anchorY),
                                new PointF(points.head.ctrl1X, points.head.ctrl1Y),
                                new PointF(points.head.ctrl2X, points.head.ctrl2Y),
                                new PointF(points.head.anchorX, points.head.anchorY))) {
                            bounds.set(
                                    Math.min(curve.x, bounds.left),
                                    Math.min(curve.y, bounds.top),
                                    Math.max(curve.x, bounds.right),
                                    Math.max(curve.y, bounds.bottom));
                        }
                    }
                    // Grows the box by half the stroke width on each side: a width of 8 adds 4 all
                    // round.
                    bounds.inset(-strokeExtra, -strokeExtra);
                } else {
                    // A shape with no nodes gets a unit box so the shader always has a non-empty
                    // rectangle.
                    bounds.set(0, 0, 1, 1);
                }
                // Cleared only here, so shapes with no gradient keep the flag set until they use
                // one.
                bezier.needsRedraw = false;
            }
            if (bezier.style.fillMode == 2) {
                bezier.fillPaint.setShader(bezier.style.fillSpec.createShader(bezier.bounds));
            } else {
                bezier.fillPaint.setShader(null);
                bezier.fillPaint.setColor(bezier.style.fillColor);
            }
            // setFillOpacity writes fillAlpha and setStrokeOpacity strokeAlpha; they are saved
            // under "Kzd2" and "Qs16".
            bezier.fillPaint.setAlpha(bezier.fillAlpha);
            if (bezier.style.strokeMode == 2) {
                bezier.strokePaint.setShader(bezier.style.strokeSpec.createShader(bezier.bounds));
            } else {
                bezier.strokePaint.setShader(null);
                bezier.strokePaint.setColor(bezier.style.strokeColor);
            }
            bezier.strokePaint.setAlpha(bezier.strokeAlpha);
            bezier.strokePaint.setStrokeWidth(bezier.style.strokeWidth);
            // Applied after the width and alpha are set, so anything the style sets on these
            // paints takes precedence.
            bezier.style.applyTo(bezier.strokePaint);
            bezier.style.applyTo(bezier.fillPaint);
            // The stroke is drawn first and the fill after, so the fill lies on top of the stroke.
            if (bezier.strokePaint.getStrokeWidth() != 0f) {
                canvas.drawPath(bezier.path, bezier.strokePaint);
            }
            canvas.drawPath(bezier.path, bezier.fillPaint);
            // Handles are drawn in two passes, differing in the third argument, and only outside
            // export; the second argument tells whether points are being dragged.
            if (!exporting) bezier.draw(canvas, mode == BezierMode.dragP, false, scale);
            if (!exporting) bezier.draw(canvas, mode == BezierMode.dragP, true, scale);
        }
        if (rotation != 0f) {
            canvas.restore();
        }
    }

    /**
     * Turns touches into edits of the selected shape according to the mode; every event is
     * consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getActionMasked();
        moving = action == MotionEvent.ACTION_MOVE;
        touchPoint.set(event.getX(), event.getY());
        if (rotation != 0f) {
            // Maps the touch into the unrotated frame the nodes are stored in.
            touchPoint = ViewUtils.rotatePoint(touchPoint, rotationCenter, rotation * -1f);
        }
        final float x = touchPoint.x;
        final float y = touchPoint.y;
        // A touch on an empty view starts the first shape at that point.
        if (beziers.isEmpty()) {
            addBezier().addPoint(new PointF(x, y));
            notifySelection();
        }
        BezierShape shape = getSelectedBezier();
        if (shape == null) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // In move mode another shape that is hit gets its index sent to the listener and
                // the current shape loses its node; the drag is still set on the shape selected
                // when the touch began.
                if (mode == BezierMode.moveB) {
                    for (BezierShape bezier : beziers) {
                        if (bezier.hitTest(x, y, scale) && bezier != shape) {
                            shape.selectedNode = null;
                            if (listener != null) {
                                listener.onBezierSelected(beziers.indexOf(bezier));
                            }
                        }
                    }
                    shape.dragType = 4;
                } else if (mode == BezierMode.dragP) {
                    // hitTest may change selectedNode, so it is read again just below.
                    shape.hitTest(x, y, scale);
                    if (shape.selectedNode != null) {
                        PointF anchor = new PointF(shape.selectedNode.anchorX, shape.selectedNode.anchorY);
                        // The anchor tolerance shrinks as zoom grows, capped at 3: with
                        // pointRadius 10 it is 10 at zoom 2 and about 6.7 at zoom 5, on each axis.
                        float size = Math.min(scale, 3f);
                        if (Math.abs(anchor.x - x) < shape.pointRadius / size * 2 && Math.abs(anchor.y - y) < shape.pointRadius / size * 2) {
                            shape.dragType = 2;
                        } else {
                            // The incoming handle is the node's own ctrl2, present when it has a
                            // predecessor or the shape is closed; the outgoing handle is the next
                            // node's ctrl1, or the head's for the tail of a closed shape.
                            PointF ctrl1 = shape.selectedNode.prev != null || shape.closed ? new PointF(shape.selectedNode.ctrl2X, shape.selectedNode.ctrl2Y) : null;
                            PointF ctrl2 = null;
                            if (shape.selectedNode.next != null) {
                                ctrl2 = new PointF(shape.selectedNode.next.ctrl1X, shape.selectedNode.next.ctrl1Y);
                            } else if (shape.closed) {
                                ctrl2 = new PointF(shape.points.head.ctrl1X, shape.points.head.ctrl1Y);
                            }
                            if (ctrl1 == null && ctrl2 == null) {
                                shape.dragType = 2;
                            } else {
                                // The nearer handle wins: 1 drags the incoming one, 3 the outgoing
                                // one; with only one handle that one is taken.
                                shape.dragType = ctrl1 != null && (ctrl2 == null || ViewUtils.distance(ctrl1.x, ctrl1.y, x, y) < ViewUtils.distance(ctrl2.x, ctrl2.y, x, y)) ? 1 : 3;
                            }
                        }
                    }
                    notifyNodeSelected();
                } else {
                    // In add mode a point the shape refuses starts a new shape at that point
                    // instead.
                    if (shape.addPoint(new PointF(x, y))) {
                        notifyNodeSelected();
                    } else {
                        shape = addBezier();
                        shape.addPoint(new PointF(x, y));
                        notifySelection();
                    }
                    shape.dragType = 2;
                }
                // Stores the start so the first move's delta is measured from here.
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = x - lastX;
                float dy = y - lastY;
                lastX = x;
                lastY = y;
                int type = shape.dragType;
                if (type == 4) {
                    // With snapping on, the delta is changed so the shape's centroid lands where
                    // snapX and snapY put it: centroid x 98 with dx 3 and a snap to 100 gives dx
                    // 2.
                    GuideCanvasView guides = LetterHeadMainActivity.canvasBounds.guides();
                    boolean snap = guides != null && guides.snapEnabled;
                    if (snap) {
                        PointF center = shape.points.centroid();
                        dx = LetterHeadMainActivity.canvasBounds.snapX(center.x + dx, true) - center.x;
                        dy = LetterHeadMainActivity.canvasBounds.snapY(center.y + dy, true) - center.y;
                    }
                    // Every control point and anchor moves by the same delta, so the shape keeps
                    // its form.
                    for (BezierNode n = shape.points.head; n != null; n = n.next) {
                        n.ctrl1X += dx;
                        n.ctrl2X += dx;
                        n.anchorX += dx;
                        n.ctrl1Y += dy;
                        n.ctrl2Y += dy;
                        n.anchorY += dy;
                    }
                    shape.needsRebuild = true;
                    shape.commit();
                    break;
                }
                // Point drags need a selected node; without one the move is ignored.
                if (shape.selectedNode == null) {
                    break;
                }
                switch (type) {
                    case 2:
                        // move the anchor together with its control points
                        float shiftX = shape.toPixelsX(shape.selectedNode.anchorX + dx) - shape.selectedNode.anchorX;
                        float shiftY = shape.toPixelsY(shape.selectedNode.anchorY + dy) - shape.selectedNode.anchorY;
                        shape.selectedNode.anchorX += shiftX;
                        shape.selectedNode.anchorY += shiftY;
                        // Both handles of the anchor move by the same shift, keeping the curve's
                        // form around it.
                        if (shape.selectedNode.prev != null || shape.closed) {
                            shape.selectedNode.ctrl2X += shiftX;
                            shape.selectedNode.ctrl2Y += shiftY;
                        }
                        if (shape.selectedNode.next != null) {
                            shape.selectedNode.next.ctrl1X += shiftX;
                            shape.selectedNode.next.ctrl1Y += shiftY;
                        } else if (shape.closed) {
                            shape.points.head.ctrl1X += shiftX;
                            shape.points.head.ctrl1Y += shiftY;
                        }
                        break;
                    case 1:
                        if (shape.selectedNode.prev != null || shape.closed) {
                            // Only the incoming handle moves; the anchor stays.
                            shape.selectedNode.ctrl2X = shape.toPixelsX(shape.selectedNode.ctrl2X + dx);
                            shape.selectedNode.ctrl2Y = shape.toPixelsY(shape.selectedNode.ctrl2Y + dy);
                        }
                        break;
                    case 3:
                        if (shape.selectedNode.next != null) {
                            shape.selectedNode.next.ctrl1X = shape.toPixelsX(shape.selectedNode.next.ctrl1X + dx);
                            shape.selectedNode.next.ctrl1Y = shape.toPixelsY(shape.selectedNode.next.ctrl1Y + dy);
                        } else if (shape.closed) {
                            shape.points.head.ctrl1X = shape.toPixelsX(shape.points.head.ctrl1X + dx);
                            shape.points.head.ctrl1Y = shape.toPixelsY(shape.points.head.ctrl1Y + dy);
                        }
                        break;
                }
                shape.needsRebuild = true;
                shape.commit();
                break;
            case MotionEvent.ACTION_UP:
                // Puts the view back at offset zero, ends the drag on the canvas and applies any
                // mask update held back during the move.
                setX(0f);
                setY(0f);
                shape.dragType = 5;
                LetterHeadMainActivity.canvasBounds.endDrag();
                if (needsMaskUpdate) {
                    updateMasks();
                }
                break;
        }
        return true;
    }

    /**
     * Sets the fill alpha of the first shape with a selected node and redraws; nothing happens
     * with no selection.
     */
    public void setFillOpacity(int opacity) {
        BezierShape active = null;
        for (BezierShape bezier : beziers) {
            if (bezier.selectedNode != null) {
                active = bezier;
                break;
            }
        }
        if (active != null) {
            active.fillAlpha = opacity;
            invalidate();
        }
    }

    public void setStrokeOpacity(int opacity) {
        BezierShape active = null;
        for (BezierShape bezier : beziers) {
            if (bezier.selectedNode != null) {
                active = bezier;
                break;
            }
        }
        if (active != null) {
            active.strokeAlpha = opacity;
            invalidate();
        }
    }

    /**
     * Unlike the alpha setters this also marks the shape for redraw, since the gradient bounds
     * include half the stroke width.
     */
    public void setStrokeWidth(int width) {
        BezierShape active = null;
        for (BezierShape bezier : beziers) {
            if (bezier.selectedNode != null) {
                active = bezier;
                break;
            }
        }
        if (active != null) {
            active.style.strokeWidth = width;
            active.needsRedraw = true;
            invalidate();
        }
    }

    public void setStrokeCap(Paint.Cap cap) {
        BezierShape active = null;
        for (BezierShape bezier : beziers) {
            if (bezier.selectedNode != null) {
                active = bezier;
                break;
            }
        }
        if (active != null) {
            active.style.strokeCap = cap;
            invalidate();
        }
    }

    /**
     * @param restore if true, try to restore curves from the bundle first
     */
    public void layoutBeziers(boolean restore) {
        // ── Restore previously-saved curves when asked ──
        if (restore && tempPage != null && tempPage.data != null) {
            // Curves restored here are mapped onto the whole canvas rather than an item's box.
            RectF pageRect = new RectF(0, 0,
                    LetterHeadMainActivity.canvasBounds.getCanvasWidth(),
                    LetterHeadMainActivity.canvasBounds.getCanvasHeight());
            Bundle bundle = tempPage.data;
            if (bundle != null && bundle.getStringArrayList("BcR2") != null && bundle.size() >= 2) {
                RectF fileRect = ViewUtils.parseBounds(bundle.getStringArrayList("BcR2"));
                for (String key : bundle.keySet()) {
                    if ("BcR2".equals(key) || key.endsWith("st")) {
                        continue;
                    }
                    // Unlike showItem, each curve gets its style bundle, so fill, stroke, alphas
                    // and closed flag come back.
                    Bundle styles = bundle.getBundle(key + "st");
                    restoreBezier(bundle.getStringArrayList(key), fileRect, pageRect, styles);
                }
                if (!beziers.isEmpty()) {
                    selectOnly(beziers.get(0));
                }
                if (listener != null) {
                    // Only the listener is told of point-drag mode; this view's mode field is not
                    // changed here.
                    listener.onModeChanged(BezierMode.dragP);
                }
                notifySelection();
                return;
            }
        }

        // ── Procedurally place a new curve ──
        final float viewW = getWidth();
        final PointF center = new PointF(viewW * 0.5f, getHeight() * 0.5f);
        // Steps the center by handleRadius across and three times that down, wrapping at the view
        // edges, until the handles makeHandles would place there are not both already in a shape;
        // with radius 10 in a 500×400 view (250,200) becomes (260,230). It gives up after 100
        // tries.
        for (int attempts = 0; attempts < 100; attempts++) {          // avoid endless loop
            boolean clear = true;
            for (BezierShape bz : beziers) {
                BezierNode[] testHandles = bz.makeHandles(center, viewW);
                if (bz.points.contains(testHandles[0]) && bz.points.contains(testHandles[1])) {
                    clear = false;
                    break;
                }
            }
            if (clear) {
                break;
            }
            center.set((center.x + handleRadius) % getWidth(),
                    (center.y + handleRadius * 3f) % getHeight());
        }

        final BezierShape target = addBezier();
        final BezierNode[] defaults = target.makeHandles(center, viewW);
        // Any points the new shape started with are replaced by the two default handles; the tail
        // is selected and the shape is left open.
        target.points.clear();
        target.points.append(defaults[0]);
        target.points.append(defaults[1]);
        target.selectedNode = target.points.tail;
        target.closed = false;
        target.needsRebuild = true;
        target.commit();
        notifySelection();
    }

    /**
     * Adds a four-node default curve fitted to the box; with (0,0,100,100) and count 0 the anchors
     * are (0,100), (50,50), (100,100) and (50,110).
     */
    public void createDefaultBezier(RectF rect) {
        if (rect == null) {
            return;
        }

        final BezierShape b = addBezier();
        b.reset();

        // Each later default curve moves up by one more handleRadius; top and bottom move together
        // so the height stays the same.
        final float offset = handleRadius * count;
        count += 1;
        b.points.clear();

        final float left = rect.left;
        final float top = rect.top - offset;
        final float right = rect.right;
        final float bottom = rect.bottom - offset;
        final float width = right - left;
        final float height = bottom - top;

        b.points.addPoint(left, bottom);

        final float ctrl3Y = top + height * 0.7f;
        final float rightAnchor = left + width * 0.8f;
        final float cyUp = top + height * 1.3f;
        // Works out to bottom plus a tenth of the height, so the last anchor sits just below the
        // box.
        final float cyDown = (bottom * 11f - top) * 0.1f;

        b.points.append(b.new BezierNode(
                left, ctrl3Y,
                left + width * 0.2f, top + height * 0.5f,
                (left + right) * 0.5f, (top + bottom) * 0.5f));

        b.points.append(b.new BezierNode(
                rightAnchor, top + height * 0.5f,
                right, ctrl3Y,
                right, bottom));

        b.points.append(b.new BezierNode(
                right, cyUp,
                rightAnchor, cyDown,
                (left + right) * 0.5f, cyDown));

        // The head is selected, so the curve is the selected shape at once.
        b.selectedNode = b.points.head;
        b.needsRebuild = true;
        b.commit();
        notifySelection();
    }

    /**
     * Shows the view and places curves once it can be laid out.
     */
    public void startLayout() {
        rotation = 0f;
        rotationCenter.set(0, 0);
        setVisibility(View.VISIBLE);
        // Posted so it runs later on the main thread, when the view just made visible can have a
        // size; layoutBeziers reads getWidth and getHeight.
        post(() -> layoutBeziers(true));
    }

    /**
     * Gives the page and the item each a fresh list of the current paths and clears the pending
     * flag.
     */
    public final void updateMasks() {
        if (page != null) {
            page.setBezierMaskPath(getAllPaths());
        }
        if (item != null) {
            item.setBezierMaskPath(getAllPaths());
        }
        needsMaskUpdate = false;
    }

    /**
     * Reports the selected shape's index when there is a listener and a selection, and always
     * redraws.
     */
    public void notifySelection() {
        BezierShape active = getSelectedBezier();
        if (listener != null && active != null) {
            listener.onBezierSelected(beziers.indexOf(active));
        }
        invalidate();
    }

    public void onShapeChanged(BezierShape changedShape) {
        invalidate();
        // while a drag is in progress the masks are refreshed on release
        if (moving) {
            this.needsMaskUpdate = true;
        } else {
            updateMasks();
        }
    }

    @Override
    public void onZoomChanged(float zoom) {
        scale = zoom;
        invalidate();
    }

    /**
     * A null sink means only the lookup is done, with no splitting.
     */
    private BezierShape getSelectedBezier() {
        return findSelected((BezierView.SelectionSink) null);
    }

    /**
     * Finds the first shape with a selected node; when a sink is given it is treated as a
     * CurveSplitter and asked to split that shape.
     */
    public final BezierShape findSelected(SelectionSink consumer) {
        BezierShape active = null;
        for (BezierShape bezier : beziers) {
            if (bezier.selectedNode != null) {
                active = bezier;
                break;
            }
        }
        if (active != null && consumer != null) {
            ((CurveSplitter) consumer).splitCurve(active);
        }
        return active;
    }

    /**
     * Deselects every shape and appends a new one, which is drawn on top since onDraw follows list
     * order.
     */
    public final BezierShape addBezier() {
        for (BezierShape bezier : beziers) {
            bezier.selectedNode = null;
        }
        final BezierShape bezier = new BezierShape(this);
        beziers.add(bezier);
        return bezier;
    }

    /**
     * Reports node state again because moveMode in that report depends on the mode.
     */
    public void setCurrMode(BezierMode mode) {
        this.mode = mode;
        notifyNodeSelected();
        invalidate();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Tells the listener the point count, whether the tail is selected, whether the shape is
     * closed and whether the view is in move mode.
     */
    public void notifyNodeSelected() {
        BezierShape activeBezier = getSelectedBezier();
        if (listener != null && activeBezier != null) {
            listener.onNodeStateChanged(
                    activeBezier.getPointCount(),
                    activeBezier.selectedNode == activeBezier.points.tail,
                    activeBezier.closed,
                    mode == BezierMode.moveB);
        }
    }

    /**
     * Callbacks for the editor's controls; indexes passed to them point into `beziers`.
     */
    public interface Listener {
        void onModeChanged(BezierMode mode);

        /**
         * @param pointCount       the point count
         * @param lastNodeSelected whether the selected node is the last one
         * @param closed           whether the curve is closed
         * @param moveMode         whether the view is in move mode
         */
        void onNodeStateChanged(int pointCount, boolean lastNodeSelected, boolean closed,
                                boolean moveMode);

        void onBezierSelected(int index);
    }

    /**
     * Empty marker type; findSelected casts a non-null sink to CurveSplitter.
     */
    public interface SelectionSink {
    }

    /**
     * addP makes touches add points, dragP drags anchors and handles, moveB moves whole shapes.
     */
    public enum BezierMode {
        addP,
        dragP,
        moveB
    }
}
