/*
 * Splits one cubic Bézier segment of a BezierShape in two at its halfway point, inserts a new node
 * after the selected one and selects it. The node list is edited in place, then committed.
 */
package app.arrow;

import android.graphics.PointF;

import app.letterhead.listeners.ViewUtils;

public class CurveSplitter implements BezierView.SelectionSink {
    public void splitCurve(BezierShape bezierShape) {
        // Needs a selectedNode; the segment runs to the next node, wrapping to head when the shape
        // is closed and the selection is the tail. An open shape's tail changes nothing.
        if (bezierShape.points.size() >= 2) {
            BezierShape.BezierNode node = bezierShape.selectedNode.next;
            if ((node == null) && (bezierShape.closed)) {
                node = bezierShape.points.head;
            }
            if (node != null) {
                PointF[] halves = ViewUtils.splitCubic(new PointF(bezierShape.selectedNode.anchorX,
                        bezierShape.selectedNode.anchorY), new PointF(node.ctrl1X,
                        node.ctrl1Y), new PointF(node.ctrl2X, node.ctrl2Y), new PointF(node.anchorX,
                        node.anchorY), 0.5f);
                // splitCubic's five points are shared out: indexes 3 and 1 become the following
                // node's controls, and 0, 2 and 4 build the new node.
                node.ctrl1X = halves[3].x;
                node.ctrl1Y = halves[3].y;
                node.ctrl2X = halves[1].x;
                node.ctrl2Y = halves[1].y;
                BezierShape.BezierNode newNode = bezierShape.new BezierNode(halves[0].x, halves[0].y,
                        halves[2].x, halves[2].y,
                        halves[4].x, halves[4].y);
                if (bezierShape.selectedNode.next != null) {
                    newNode.next = bezierShape.selectedNode.next;
                    bezierShape.selectedNode.next.prev = newNode;
                }
                newNode.prev = bezierShape.selectedNode;
                bezierShape.selectedNode.next = newNode;
                bezierShape.selectedNode = newNode;
                // A new node with nothing after it, including after a wrap-around split, becomes
                // the tail.
                if (newNode.next == null) {
                    bezierShape.points.tail = newNode;
                }
                bezierShape.needsRebuild = true;
                bezierShape.commit();
            }
        }
    }

    public CurveSplitter(BezierView editor) {
    }
}
