package geometry;

import android.graphics.PointF;

import java.util.ArrayList;

/**
 * Makes the drag handles of a shape's bounds, as unit points (0, 0.5 or 1 along each side).
 */
public final class HandleFactory {
    private HandleFactory() {
    }

    public static void addPoint(float x, float y, ArrayList<PointF> handles) {
        handles.add(new PointF(x, y));
    }
}
