package app.arrow;

import android.graphics.Path;
import android.graphics.RectF;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * The outline of an erase mask or of a selection, kept as the list of drawing actions that made it
 * so that it can be undone segment by segment, copied and saved. A segment starts with each
 * PointAction; rebuild(notify) turns the actions into path and tells the listener the segment
 * count. type 1 is a selection turned inside out (filled even-odd).
 */
public class MaskPath {
    public interface Listener {
        void onSegmentCountChanged(int count);
    }

    public Path path = new Path();
    public ArrayList<Action> actions = new ArrayList<>();
    public int type;
    public Path.Direction direction = Path.Direction.CW;
    public Listener listener;

    public MaskPath() {
    }

    /** A path that toBundle saved (kinds: one letter an action; values: their numbers); null gives an empty path. */
    public MaskPath(Bundle state) {
        if (state == null) {
            return;
        }
        type = state.getInt("type");
        String kinds = state.getString("kinds", "");
        String all = state.getString("values", "");
        String[] values = all.isEmpty() ? new String[0] : all.split(",");
        float[] v = new float[values.length];
        for (int i = 0; i < v.length; i++) {
            v[i] = Float.parseFloat(values[i]);
        }
        for (int i = 0, at = 0; i < kinds.length(); i++) {
            char k = kinds.charAt(i);
            if (k == 'P' || k == 'p') {
                actions.add(new PointAction(v[at], v[at + 1], k == 'P'));
                at += 2;
            } else if (k == 'Q' || k == 'q') {
                actions.add(new QuadAction(v[at], v[at + 1], v[at + 2], v[at + 3], k == 'Q'));
                at += 4;
            } else if (k == 'C') {
                actions.add(new CloseAction());
            } else if (k == 'D') {
                actions.add(new DotAction(v[at], v[at + 1], v[at + 2]));
                at += 3;
            } else {
                actions.add(new OvalAction(new RectF(v[at], v[at + 1], v[at + 2], v[at + 3])));
                at += 4;
            }
        }
        if (type == 1) {
            path.setFillType(Path.FillType.EVEN_ODD);
        }
        rebuild(false);
    }

    public Bundle toBundle() {
        StringBuilder kinds = new StringBuilder();
        ArrayList<Float> values = new ArrayList<>();
        for (Action action : actions) {
            kinds.append(action.save(values));
        }
        StringBuilder v = new StringBuilder();
        for (Float value : values) {
            v.append(v.length() > 0 ? "," : "").append(value);
        }
        Bundle state = new Bundle();
        state.putInt("type", type);
        state.putString("kinds", kinds.toString());
        state.putString("values", v.toString());
        return state;
    }

    public ArrayList<Action> copyActions() {
        return new ArrayList<>(actions);
    }

    /** Draws the actions into path again; notify tells the listener the segment count. */
    public void rebuild(boolean notify) {
        path.rewind();
        for (Action action : actions) {
            action.apply(path);
        }
        if (notify && listener != null) {
            listener.onSegmentCountChanged(segmentCount());
        }
    }

    public int segmentCount() {
        int count = 0;
        for (Action action : actions) {
            count += action instanceof PointAction ? 1 : 0;
        }
        return count;
    }

    /** A rectangle as four points in direction, closed. */
    public void addRect(float left, float top, float right, float bottom, Path.Direction direction) {
        boolean cw = direction == Path.Direction.CW;
        actions.add(new PointAction(left, top, true));
        actions.add(new PointAction(cw ? right : left, cw ? top : bottom, false));
        actions.add(new PointAction(right, bottom, false));
        actions.add(new PointAction(cw ? left : right, cw ? bottom : top, false));
        actions.add(new CloseAction());
        rebuild(true);
    }

    public void clear() {
        actions.clear();
        rebuild(true);
    }

    /** A path that ends in a closed figure (an oval, a rectangle, or a selection turned inside out). */
    public boolean isClosed() {
        Action last = actions.isEmpty() ? null : actions.get(actions.size() - 1);
        return type == 1 || last instanceof OvalAction || last instanceof CloseAction;
    }

    /** Removes the last segment: the actions back to its PointAction. */
    public void removeLast() {
        while (!actions.isEmpty()) {
            Action last = actions.remove(actions.size() - 1);
            if (last instanceof PointAction) {
                break;
            }
        }
        rebuild(true);
    }

    public abstract static class Action {
        abstract void apply(Path path);

        /** Adds the values to list and returns the kind's letter. */
        abstract String save(ArrayList<Float> list);
    }

    /** A point: start begins a new figure there, else a line goes to it. */
    public class PointAction extends Action {
        public float x, y;
        public boolean start;

        public PointAction(float x, float y, boolean start) {
            this.x = x;
            this.y = y;
            this.start = start;
        }

        @Override
        void apply(Path p) {
            if (start || p.isEmpty()) {
                p.moveTo(x, y);
            } else {
                p.lineTo(x, y);
            }
        }

        @Override
        String save(ArrayList<Float> list) {
            list.add(x);
            list.add(y);
            return start ? "P" : "p";
        }
    }

    /** A curve through the control point (x, y) to (endX, endY); first marks a stroke's first one. */
    public class QuadAction extends Action {
        public float x, y, endX, endY;
        public boolean first;

        public QuadAction(float x, float y, float endX, float endY, boolean first) {
            this.x = x;
            this.y = y;
            this.endX = endX;
            this.endY = endY;
            this.first = first;
        }

        @Override
        void apply(Path p) {
            p.quadTo(x, y, endX, endY);
        }

        @Override
        String save(ArrayList<Float> list) {
            list.add(x);
            list.add(y);
            list.add(endX);
            list.add(endY);
            return first ? "Q" : "q";
        }
    }

    /** A filled dot, what a tap leaves. */
    public class DotAction extends Action {
        public float x, y, radius;

        public DotAction(float x, float y, float radius) {
            this.x = x;
            this.y = y;
            this.radius = radius;
        }

        @Override
        void apply(Path p) {
            p.addCircle(x, y, radius, Path.Direction.CW);
        }

        @Override
        String save(ArrayList<Float> list) {
            list.add(x);
            list.add(y);
            list.add(radius);
            return "D";
        }
    }

    /** Closes the figure, as addRect does. */
    public class CloseAction extends Action {
        @Override
        void apply(Path p) {
            p.close();
        }

        @Override
        String save(ArrayList<Float> list) {
            return "C";
        }
    }

    public class OvalAction extends Action {
        public final RectF oval;

        public OvalAction(RectF oval) {
            this.oval = new RectF(oval);
        }

        @Override
        void apply(Path p) {
            p.addOval(oval, direction);
        }

        @Override
        String save(ArrayList<Float> list) {
            list.add(oval.left);
            list.add(oval.top);
            list.add(oval.right);
            list.add(oval.bottom);
            return "O";
        }
    }
}
