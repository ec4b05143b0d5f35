/*
 * Keeps an editable cubic Bézier shape as a doubly linked chain of nodes. Each node holds the two
 * control points of the segment that ends at its anchor, plus that anchor. Nodes are loaded from
 * strings or added one at a time. Rotation and scaling move them about a shared pivot. Each change
 * either rebuilds the android Path from scratch or, through commit, extends it by the tail
 * segment. draw paints only the editing overlay, scaled down by the view zoom. Changes are
 * reported to the listener, cast to BezierView. The pivot survives consecutive rotate and scale
 * calls until commit clears it.
 */
package app.arrow;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import app.letterhead.listeners.ViewUtils;
import galsalor.letterheadmaker.letterheaddesigner.LetterHeadMainActivity;
import galsalor.letterheadmaker.letterheaddesigner.PatternDrawables;

import java.util.ArrayList;

public class BezierShape {
    public Paint dimPaint;
    public Paint selectedPaint;
    public Paint outlinePaint;
    public Paint focusPaint;
    public Paint accentPaint;
    public Paint linePaint;
    public Paint guidePaint;
    public ShapeListener listener;
    public float pointRadius;
    public BezierNode selectedNode;
    /**
     * Node storage; the path is derived from it and must be rebuilt or extended after each change.
     */
    public PointChain points;
    public Path path;
    public Paint fillPaint;
    public RectF bounds;
    public Path arrowPath;
    /**
     * Set by commit; it is never cleared here.
     */
    public boolean needsRedraw;
    /**
     * Dropped to 0 whenever the shape is opened.
     */
    public int fillAlpha;
    public boolean closed;
    /**
     * When true, the next commit rebuilds the whole path; when false, commit only appends the tail
     * segment.
     */
    public boolean needsRebuild;
    public float anchorRadius;
    public Paint strokePaint;
    public int strokeAlpha;
    public ShapeStyle style;
    /**
     * Current size in percent, with 100 as the baseline; setScale divides the new percent by it.
     */
    public int scale;
    /**
     * Current angle in degrees; setRotation turns the points by the difference from this value.
     */
    public int rotation;
    /**
     * Centre for rotation and scaling; null means the next call takes the anchors' centroid.
     */
    public PointF pivot;
    public int segments;
    /** What the touch drags: 1 the node's incoming handle, 2 the node, 3 its outgoing handle, 4 the whole shape, 5 nothing. */
    public int dragType;
    public static final int DEFAULT_SIZE = ViewUtils.dpInt(2);

    /**
     * Builds a throwaway closed shape with no listener and returns its path. Zero offsets and unit
     * scale keep the coordinates as given.
     */
    public static Path buildPath(ArrayList<String> strList) {
        BezierShape shape = new BezierShape(null);
        shape.closed = true;
        // Loading sets needsRebuild and commits, so the path gains the closing segment when there
        // are at least two nodes; with fewer, commit reopens the shape.
        shape.setPointsFromStrings(strList, 0, 0, 0, 0, 1, 1);
        return shape.path;
    }

    public BezierShape(ShapeListener listener) {
        this.path = new Path();
        this.closed = false;
        this.fillAlpha = 0;
        this.strokeAlpha = 255;
        this.needsRedraw = true;
        this.scale = 100;
        this.rotation = 0;
        this.pivot = null;
        this.segments = 5;
        this.fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.bounds = new RectF(0f, 0f, 1f, 1f);
        this.arrowPath = new Path();
        this.needsRebuild = false;
        this.dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Copies dimPaint before dimPaint is configured, so only the anti-alias flag carries over.
        this.selectedPaint = new Paint(this.dimPaint);
        this.outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.focusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.accentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.guidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.anchorRadius = ViewUtils.dp(6f);
        this.pointRadius = ViewUtils.dp(3f);
        this.selectedNode = null;
        this.points = new PointChain();
        this.style = new ShapeStyle(1, Color.argb(0, 255, 255, 255), new PatternDrawables.FillSpec(), 1, Color.parseColor("#212121"), new PatternDrawables.FillSpec(), DEFAULT_SIZE, Paint.Cap.ROUND);

        this.listener = null;
        this.listener = listener;

        this.dimPaint.setColor(Color.argb(100, 0, 0, 0));
        this.dimPaint.setStrokeWidth(ViewUtils.dp(2));
        this.dimPaint.setStyle(Paint.Style.FILL);

        this.outlinePaint.setStyle(Paint.Style.STROKE);
        this.outlinePaint.setStrokeWidth(ViewUtils.dp(4));
        this.outlinePaint.setColor(Color.argb(120, 0, 0, 0));

        this.selectedPaint.setStyle(Paint.Style.FILL);
        this.selectedPaint.setColor(Color.WHITE);
        this.dimPaint.setStrokeWidth(ViewUtils.dp(2));
        this.selectedPaint.setStrokeWidth(ViewUtils.dp(2));

        this.focusPaint.setColor(Color.argb(200, 0, 0, 0));
        this.accentPaint.setColor(Color.parseColor("#00bcd4"));
        this.linePaint.setColor(Color.WHITE);
        this.linePaint.setStrokeWidth(ViewUtils.dp(1) * 1.5f);
        this.guidePaint.setColor(Color.argb(80, 0, 0, 0));
        this.guidePaint.setStrokeWidth(ViewUtils.dp(3));

        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setStrokeCap(Paint.Cap.ROUND);
        this.strokePaint.setStrokeJoin(Paint.Join.ROUND);
        this.fillPaint.setStrokeCap(Paint.Cap.ROUND);
        this.fillPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    /**
     * Closing forces the head's control points to be recomputed from its neighbours, whatever they
     * held. Either way the whole path is rebuilt, and commit reopens a shape with fewer than two
     * nodes.
     */
    public void setClosed(boolean closed) {
        this.closed = closed;
        if (this.closed) {
            this.points.adjustControls(true);
        } else {
            this.fillAlpha = 0;
        }

        this.needsRebuild = true;
        commit();
    }

    /**
     * Strings come in groups of six: ctrl1 x,y, ctrl2 x,y, anchor x,y. Each coordinate becomes (v
     * + offset) * scale + translate; for example "10" with offsetX 2, scaleX 3 and translateX 5
     * gives 41. A null or empty list leaves the shape unchanged. A list whose size is not a
     * multiple of six, or an unparsable entry, throws.
     */
    public void setPointsFromStrings(ArrayList<String> strList, float offsetX, float offsetY, float translateX, float translateY, float scaleX, float scaleY) {
        if (strList == null || strList.isEmpty())
            return;

        // Existing nodes are replaced, not added to; a selected one goes with them.
        this.points.clear();
        this.selectedNode = null;
        for (int i = 0; i < strList.size(); i += 6) {
            this.points.append(new BezierNode(
                    (Float.parseFloat(strList.get(i + 0)) + offsetX) * scaleX + translateX,
                    (Float.parseFloat(strList.get(i + 1)) + offsetY) * scaleY + translateY,
                    (Float.parseFloat(strList.get(i + 2)) + offsetX) * scaleX + translateX,
                    (Float.parseFloat(strList.get(i + 3)) + offsetY) * scaleY + translateY,
                    (Float.parseFloat(strList.get(i + 4)) + offsetX) * scaleX + translateX,
                    (Float.parseFloat(strList.get(i + 5)) + offsetY) * scaleY + translateY));
        }

        this.needsRebuild = true;
        commit();
    }

    public int getPointCount() {
        return this.points.size();
    }

    /**
     * Refused with false on a closed shape. Otherwise the new node becomes the selection and
     * commit appends just its segment to the path.
     */
    public boolean addPoint(PointF point) {
        if (this.closed) {
            return false;
        }else if (this.points.tail == null) {
            // The first node gets zero controls, because an open path starts with moveTo at the
            // head and never uses them.
            this.points.addPoint(point.x, point.y);
        } else {
            PointF anchor = new PointF(this.points.tail.anchorX, this.points.tail.anchorY);
            PointF ctrl1, ctrl2;
            if (this.points.tail.prev == null) {
                // For the second node both handles lie on the line from the tail anchor to the new
                // point, with fractions 0.15 and 0.85.
                ctrl1 = ViewUtils.extendPoint(anchor, point, 0.15f, 0);
                ctrl2 = ViewUtils.extendPoint(anchor, point, 0.85f, 0);
            } else {
                // From the third node on, ctrl1 is derived from the previous tail's ctrl2 and
                // anchor rather than from point, so the new segment starts in line with the incoming
                // handle.
                ctrl1 = ViewUtils.extendPoint(new PointF(this.points.tail.ctrl2X, this.points.tail.ctrl2Y), anchor, 2, 0);
                ctrl2 = ViewUtils.extendPoint(anchor, point, 0.6f, 0);
            }

            this.points.append(new BezierNode(ctrl1.x, ctrl1.y, ctrl2.x, ctrl2.y, point.x, point.y));
        }

        this.selectedNode = this.points.tail;
        commit();
        return true;
    }

    /**
     * viewScale must be positive, because widths and radii are divided by it. It is capped at 3 so
     * handles stop shrinking beyond that zoom.
     */
    public void draw(Canvas c, boolean showHandles, boolean hasFocus, float viewScale) {
        float zoom = Math.min(viewScale, 3);
        if (this.points.isEmpty()) {
            return;
        }

        // Radii and stroke widths are overwritten for this call only and restored from these
        // copies at the end.
        final float defPointRadius = this.pointRadius;
        final float defAnchorRadius = this.anchorRadius;
        float defLineStrokeWidth = this.linePaint.getStrokeWidth();
        float defGuideStrokeWidth = this.guidePaint.getStrokeWidth();

        this.linePaint.setStrokeWidth(defLineStrokeWidth / zoom);
        this.guidePaint.setStrokeWidth(defGuideStrokeWidth / zoom);

        // Focus shrinks the markers by a further 1.4; for example, at zoom 2 with focus the point
        // radius becomes dp(3) / 2.8.
        this.pointRadius = pointRadius / (((hasFocus) ? 1.4f : 1f) * zoom);
        this.anchorRadius = anchorRadius / (zoom * ((hasFocus) ? 1.4f : 1));

        // Handles are shown only for a selected node in a chain of more than one node.
        if (showHandles && this.selectedNode != null && this.points.tail != this.points.head) {
            // A node's ctrl2 is the incoming handle of the segment ending at it. The head's ctrl2
            // is used only by the closing segment, so it is hidden on an open shape.
            if (this.selectedNode.prev != null || this.closed) {
                c.drawLine(this.selectedNode.ctrl2X, this.selectedNode.ctrl2Y,
                        this.selectedNode.anchorX, this.selectedNode.anchorY,
                        hasFocus ? this.linePaint : this.guidePaint);

                c.drawCircle(this.selectedNode.ctrl2X,
                        this.selectedNode.ctrl2Y,
                        this.pointRadius,
                        hasFocus ? selectedPaint : dimPaint);
            }

            if (this.selectedNode.next != null) {
                c.drawLine(this.selectedNode.anchorX, this.selectedNode.anchorY,
                        this.selectedNode.next.ctrl1X, this.selectedNode.next.ctrl1Y,
                        hasFocus ? this.linePaint : this.guidePaint);

                c.drawCircle(this.selectedNode.next.ctrl1X,
                        this.selectedNode.next.ctrl1Y,
                        this.pointRadius,
                        hasFocus ? selectedPaint : this.dimPaint);
            } else if (this.closed) {
                c.drawLine(this.selectedNode.anchorX, this.selectedNode.anchorY,
                        this.points.head.ctrl1X, this.points.head.ctrl1Y,
                        hasFocus ? this.linePaint : this.guidePaint);

                c.drawCircle(this.points.head.ctrl1X,
                        this.points.head.ctrl1Y,
                        this.pointRadius,
                        hasFocus ? selectedPaint : dimPaint);
            }
        }

        // For each node, a direction triangle is drawn first (when focused with a selection), then
        // the anchor circle over it.
        for (BezierNode pn = this.points.head; pn != null; pn = pn.next) {
            BezierNode arrowAt = null;

            if (hasFocus && this.getPointCount() > 1 && this.selectedNode != null) {
                arrowAt = pn.next;
                // On a closed shape the tail's triangle points along the closing segment toward
                // the head.
                if (arrowAt == null && this.closed) {
                    arrowAt = this.points.head;
                }
            }

            if (arrowAt != null) {
                final PointF node = new PointF(pn.anchorX, pn.anchorY);
                PointF nextCtrl1 = new PointF(arrowAt.ctrl1X, arrowAt.ctrl1Y),
                        nextCtrl2 = new PointF(arrowAt.ctrl2X, arrowAt.ctrl2Y),
                        nextAnchor = new PointF(arrowAt.anchorX, arrowAt.anchorY);

                // Samples the outgoing segment with bezierPoints at step 0.2; curve[4] supplies
                // the direction the triangle points in.
                PointF[] curve = ViewUtils.bezierPoints(node, nextCtrl1, nextCtrl2, nextAnchor, 0.2f);

                // The tip is placed from the node toward that sample by extendPoint, with a
                // distance of 2.5 times the already-zoomed anchor radius.
                PointF tip = ViewUtils.extendPoint(node, curve[4], 0, anchorRadius * 2.5f);

                // The base corners come from rotating the tip by 90 and -90 degrees about the
                // node.
                PointF left = ViewUtils.rotatePoint(tip, node, 90);
                PointF right = ViewUtils.rotatePoint(tip, node, -90);

                final int strokeColor = this.style.strokeColor;
                // Perceived brightness of the stroke colour on a 0 to 255 scale. The default
                // #212121 gives 33, so the triangle stays translucent black; white gives 255 and
                // switches it to near-opaque white.
                float lumin = 0.299f * Color.red(strokeColor) + 0.587f * Color.green(strokeColor) + 0.114f * Color.blue(strokeColor);

                boolean isDark = (lumin < 186);
                if (!isDark) {
                    this.dimPaint.setColor(Color.argb(230, 255, 255, 255));
                }

                // Reuses the shape's own Path object instead of allocating one for every node.
                Path trianglePath = (arrowPath == null) ? new Path() : arrowPath;
                trianglePath.reset();
                trianglePath.moveTo(left.x, left.y);
                trianglePath.lineTo(tip.x, tip.y);
                trianglePath.lineTo(right.x, right.y);
                trianglePath.close();

                c.drawPath(trianglePath, this.dimPaint);
                // Restores the constructor's colour so later dimPaint users are unaffected by the
                // lightness switch.
                this.dimPaint.setColor(Color.argb(100, 0, 0, 0));
            }

            // Anchors are drawn at half size while no node is selected.
            c.drawCircle(pn.anchorX, pn.anchorY,
                    anchorRadius * ((this.selectedNode == null) ? 0.5f : 1),
                    hasFocus ? this.selectedPaint : this.dimPaint);

            // Without focus, an extra dark dot marks the tail while a selection exists.
            if (!hasFocus && this.points.tail == pn && this.selectedNode != null) {
                c.drawCircle(pn.anchorX, pn.anchorY, anchorRadius / 1.5f, this.focusPaint);
            }
        }

        this.linePaint.setStrokeWidth(defLineStrokeWidth);
        this.guidePaint.setStrokeWidth(defGuideStrokeWidth);

        this.pointRadius = defPointRadius;
        this.anchorRadius = defAnchorRadius;
    }

    /**
     * Turns by the difference from the stored angle, so absolute angles do not add up. For
     * example, going from 30 to 45 rotates by 15 degrees. All three points of every node move, so
     * the shape turns rigidly. The path is rebuilt directly rather than through commit, which
     * keeps the pivot for the next call.
     */
    public void setRotation(int degrees) {
        int delta = degrees - this.rotation;
        this.rotation = degrees;

        // Reusing the pivot keeps a series of rotate and scale calls centred on one point until
        // commit clears it.
        this.pivot = (this.pivot != null) ? this.pivot : this.points.centroid();

        for (BezierNode node = this.points.head; node != null; node = node.next) {
            PointF rotated = ViewUtils.rotatePoint(new PointF(node.ctrl1X, node.ctrl1Y), this.pivot, delta);
            node.ctrl1X = rotated.x;
            node.ctrl1Y = rotated.y;

            rotated = ViewUtils.rotatePoint(new PointF(node.ctrl2X, node.ctrl2Y), this.pivot, delta);
            node.ctrl2X = rotated.x;
            node.ctrl2Y = rotated.y;

            rotated = ViewUtils.rotatePoint(new PointF(node.anchorX, node.anchorY), this.pivot, delta);
            node.anchorX = rotated.x;
            node.anchorY = rotated.y;
        }

        this.rebuildPath();

        if (this.listener != null) {
            ((BezierView) this.listener).onShapeChanged(this);
        }
    }

    /**
     * The factor is the new percent over the old one: 100 then 150 gives 1.5, and 150 then 75
     * gives 0.5, back to three quarters of the original. The stored percent must stay nonzero,
     * because the next call divides by it. As with rotation, the path is rebuilt without commit
     * and the pivot is kept.
     */
    public void setScale(int percent) {
        float factor = (float) percent / this.scale;
        this.scale = percent;

        this.pivot = (this.pivot != null) ? this.pivot : this.points.centroid();

        for (BezierNode node = this.points.head; node != null; node = node.next) {
            PointF scaled = ViewUtils.scalePoint(this.pivot, new PointF(node.ctrl1X, node.ctrl1Y), factor);
            node.ctrl1X = scaled.x;
            node.ctrl1Y = scaled.y;

            scaled = ViewUtils.scalePoint(this.pivot, new PointF(node.ctrl2X, node.ctrl2Y), factor);
            node.ctrl2X = scaled.x;
            node.ctrl2Y = scaled.y;

            scaled = ViewUtils.scalePoint(this.pivot, new PointF(node.anchorX, node.anchorY), factor);
            node.anchorX = scaled.x;
            node.anchorY = scaled.y;
        }

        this.rebuildPath();

        if (this.listener != null) {
            ((BezierView) this.listener).onShapeChanged(this);
        }
    }

    /**
     * Uses a square box whose half-width is twice the zoomed anchor radius; for example, dp(6) at
     * zoom 1.5 gives dp(8). The first node in chain order wins and becomes the selection. A miss
     * leaves the current selection as it was.
     */
    public boolean hitTest(float x, float y, float viewScale) {
        float zoom = Math.min(viewScale, 3);
        BezierNode pn = this.points.head;
        while (pn != null) {
            if (Math.abs(pn.anchorX - x) <= (anchorRadius / zoom) * 2
                    && Math.abs(pn.anchorY - y) <= (anchorRadius / zoom) * 2) {
                this.selectedNode = pn;

                if (this.listener != null) {
                    ((BezierView) this.listener).onShapeChanged(this);
                }
                return true;
            }
            pn = pn.next;
        }
        return false;
    }

    /**
     * Changes only style and flags; the path is not rebuilt here, so it shows the new closed state
     * only after the next rebuild. Returns this for chaining.
     */
    public BezierShape reset() {
        this.style.strokeWidth = (int) Math.ceil(ViewUtils.dp(1));
        this.style.strokeColor = Color.DKGRAY;
        this.style.fillColor = Color.WHITE;

        this.fillAlpha = 0;
        this.strokeAlpha = 255;

        this.closed = true;
        return this;
    }

    /**
     * With fewer than two nodes the shape is forced open, because a closing segment needs a tail
     * distinct from the head. The listener, when set, must be a BezierView or the cast throws.
     */
    public void commit() {
        if (this.points.size() < 2) {
            this.closed = false;
        }

        // Appending only the tail assumes the path already holds every segment up to the previous
        // tail.
        if (this.needsRebuild) {
            this.rebuildPath();
        } else if (!this.points.isEmpty()) {
            BezierNode pn = this.points.tail;
            // An empty path means this is the first node, so the path starts there instead of
            // drawing a curve.
            if (this.path.isEmpty()) {
                this.path.moveTo(pn.anchorX, pn.anchorY);
            } else {
                this.path.cubicTo(pn.ctrl1X, pn.ctrl1Y, pn.ctrl2X, pn.ctrl2Y,
                        pn.anchorX, pn.anchorY);
            }
        }

        this.needsRebuild = false;
        // Clearing the pivot makes the next rotate or scale use a fresh centroid of the edited
        // points.
        this.pivot = null;
        this.needsRedraw = true;

        if (this.listener != null) {
            ((BezierView) this.listener).onShapeChanged(this);
        }

    }

    /**
     * Each node after the head contributes one cubic from the previous anchor using its own
     * controls, so the head's controls matter only when the shape is closed.
     */
    public final void rebuildPath() {
        this.path.reset();

        if (this.points.isEmpty()) {
            return;
        }

        this.path.moveTo(this.points.head.anchorX, this.points.head.anchorY);

        for (BezierNode node = this.points.head.next; node != null; node = node.next) {
            this.path.cubicTo(node.ctrl1X, node.ctrl1Y,
                    node.ctrl2X, node.ctrl2Y, node.anchorX, node.anchorY);
        }
        if (this.closed) {
            // Fills in the head's controls only if all four are still zero, as after addPoint;
            // values loaded from strings are kept.
            this.points.adjustControls(false);
            // The closing segment runs from the tail back to the head, steered by the head's two
            // control points.
            this.path.cubicTo(this.points.head.ctrl1X, this.points.head.ctrl1Y,
                    this.points.head.ctrl2X, this.points.head.ctrl2Y,
                    this.points.head.anchorX, this.points.head.anchorY);
            this.path.close();
        }
    }

    /**
     * Builds a detached two-node horizontal segment centred on center; nothing is appended to the
     * chain. For example, center (100,50) with scale 100 gives anchors (70,50) and (130,50) and
     * controls (90,70) and (110,30). The left node's controls are zero because a first node's
     * controls are unused.
     */
    public final BezierNode[] makeHandles(PointF center, float scale) {
        final float offset = scale * 0.3f;

        PointF leftPole = new PointF(center.x - offset, center.y),
                rightPole = new PointF(center.x + offset, center.y);

        BezierNode left = new BezierNode(0, 0, 0, 0,
                leftPole.x, rightPole.y);

        final float ctrl = scale * 0.2f;
        BezierNode right = new BezierNode(
                leftPole.x + ctrl, leftPole.y + ctrl,
                rightPole.x - ctrl, rightPole.y - ctrl,
                rightPole.x, rightPole.y);

        return new BezierNode[]{left, right};
    }

    public void selectLast() {
        this.selectedNode = this.points.tail;
    }

    public final float toPixelsX(float pt) {
        // Delegates snapping to the shared canvas bounds held by the main activity.
        return LetterHeadMainActivity.canvasBounds.snapX(pt, true);
    }

    public final float toPixelsY(float pt) {
        return LetterHeadMainActivity.canvasBounds.snapY(pt, true);
    }

    /**
     * Carries no methods; the callbacks above cast the listener to BezierView, so it must be one.
     */
    public interface ShapeListener {}

    /**
     * An inner class, so each node belongs to an enclosing shape instance.
     */
    public class BezierNode {
        /**
         * ctrl1 and ctrl2 steer the segment that ends at this anchor and starts at the previous
         * one; for the head they steer the closing segment.
         */
        public float ctrl1X, ctrl1Y, ctrl2X, ctrl2Y, anchorX, anchorY;
        public BezierNode next = null;
        public BezierNode prev = null;

        public BezierNode(float ctrl1X, float ctrl1Y, float ctrl2X, float ctrl2Y, float anchorX, float anchorY) {
            this.ctrl1X = ctrl1X;
            this.ctrl1Y = ctrl1Y;
            this.ctrl2X = ctrl2X;
            this.ctrl2Y = ctrl2Y;
            this.anchorX = anchorX;
            this.anchorY = anchorY;
        }
    }

    /**
     * head and tail are both null when empty; append keeps prev and next links in step.
     */
    public class PointChain {
        public final BezierShape owner = BezierShape.this;
        public BezierNode head;
        public BezierNode tail;

        public PointChain() {
            this.head = null;
            this.tail = null;
        }

        public int size() {
            // Counts by walking the whole chain recursively on every call, so cost and stack depth
            // grow with the node count.
            return (this.head == null) ? 0 : countFrom(this.head.next) + 1;
        }

        public void adjustControls(boolean force) {
            // Needs at least two nodes, because both head.next and a tail distinct from the head
            // are read.
            if (this.isEmpty() || this.head == this.tail) {
                return;
            }

            if (!force) {
                float[] vals = new float[]{0, this.head.ctrl1X, this.head.ctrl2X, this.head.ctrl1Y, this.head.ctrl2Y};
                // Only recompute while the head's control points are still unset
                for (int i = 1; i < vals.length; i++) {
                    if (vals[i] != vals[0]) {
                        return;
                    }
                }
            }

            // Factor 2 is passed from the tail's ctrl2 through its anchor for the head's ctrl1,
            // and likewise from head.next's ctrl1 through the head's anchor for ctrl2.
            final PointF ctrl2loc = ViewUtils.extendPoint(new PointF(this.tail.ctrl2X, this.tail.ctrl2Y), new PointF(this.tail.anchorX, this.tail.anchorY), 2, 0),
                    ctrl1loc = ViewUtils.extendPoint(new PointF(this.head.next.ctrl1X, this.head.next.ctrl1Y), new PointF(this.head.anchorX, this.head.anchorY), 2, 0);

            this.head.ctrl1X = ctrl2loc.x;
            this.head.ctrl1Y = ctrl2loc.y;
            this.head.ctrl2X = ctrl1loc.x;
            this.head.ctrl2Y = ctrl1loc.y;
        }

        public void addPoint(float x, float y) {
            // Zero controls are what adjustControls later reads as "unset".
            this.append(new BezierNode(0, 0, 0, 0, x, y));
        }

        public void append(BezierNode pn) {
            if (this.isEmpty()) {
                this.head = pn;
            } else {
                this.tail.next = pn;
                pn.prev = this.tail;
                pn.next = null;
            }
            this.tail = pn;
        }

        public void clear() {
            // Only the end references are dropped; the detached nodes keep their own links.
            this.head = this.tail = null;
        }

        /**
         * Averages anchors only and ignores control points; an empty chain gives (0,0). For
         * example, anchors (0,0), (4,0) and (2,6) give (2,2).
         */
        public PointF centroid() {
            PointF center = new PointF();
            BezierNode iter = this.head;

            if (iter == null) {
                return center;
            }

            float count = 0;
            while (iter != null) {
                center.set(center.x + iter.anchorX, center.y + iter.anchorY);
                iter = iter.next;
                count++;
            }

            center.set(center.x / count, center.y / count);
            return center;
        }

        /**
         * Matches by coordinate values rather than identity, so a separate node with equal numbers
         * counts as contained.
         */
        public boolean contains(BezierNode pn) {
            for (BezierNode iter = head; iter != null; iter = iter.next) {
                boolean same = (pn.ctrl1X == iter.ctrl1X && pn.ctrl2X == iter.ctrl2X &&
                                pn.anchorY == iter.anchorY && pn.ctrl1Y == iter.ctrl1Y &&
                                pn.ctrl2Y == iter.ctrl2Y && pn.anchorX == iter.anchorX);

                if (same) {
                    return true;
                }
            }
            return false;
        }

        public boolean isEmpty() {
            // True if either end is missing, which append and clear keep in step.
            return this.tail == null || this.head == null;
        }

        public final int countFrom(BezierNode pn) {
            if (pn == null) {
                return 0;
            }

            return countFrom(pn.next) + 1;
        }
    }
}
