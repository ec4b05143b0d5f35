/*
 * Builds the closed outline of one of twelve shape types, scaled to whatever rect it is given. The
 * constructor picks the base proportions by type and, for picker icons, turns off the side
 * handles. buildPath then switches on type. Straight-edged shapes go through polygon with corner
 * points as fractions of the rect; rect, oval and heart use Path's own round shapes or curves.
 */
package app.arrow;

import android.graphics.Path;
import android.graphics.RectF;

/**
 * The outline of a shape type, built to fill a rect: its base size gives the shape's first
 * proportions, borderRadius rounds a rect's corners, and handleConfig says which handles of its
 * bounds drag.
 */
public class ShapeGeometry {
    public enum ShapeType {
        rect, oval, triangle, rightTriangle, diamond, pentagon, hexagon, octagon, star, heart, cross, arrow
    }

    /** The drag handles of the bounds: its four sides and four corners. */
    public static class HandleConfig {
        public boolean top = true, right = true, bottom = true, left = true;
        public boolean topLeft = true, topRight = true, bottomRight = true, bottomLeft = true;
    }

    public final ShapeType type;
    public int borderRadius;
    /**
     * Every type starts 100 by 100 except the three the constructor shortens, so a new shape keeps
     * its proportions.
     */
    public int baseWidth = 100, baseHeight = 100;
    public final HandleConfig handleConfig = new HandleConfig();

    /** icon: the shape only shows in a picker, so its bounds get no side handles. */
    public ShapeGeometry(ShapeType type, boolean icon) {
        this.type = type;
        if (type == ShapeType.triangle || type == ShapeType.pentagon) {
            // 87 is about 100·√3/2, the height of an equilateral triangle on a base of 100.
            baseHeight = 87;
        } else if (type == ShapeType.arrow) {
            baseHeight = 60;
        }
        if (icon) {
            // Only the four side handles go off; the corner handles stay on, so an icon can still
            // scale from its corners.
            handleConfig.top = handleConfig.right = handleConfig.bottom = handleConfig.left = false;
        }
    }

    public Path buildPath(RectF r) {
        Path path = new Path();
        switch (type) {
            case rect:
                // The radius is capped at half the shorter side so opposite corners never overlap.
                // For example, a borderRadius of 40 on a 100 by 50 rect gives 25, which makes a
                // pill.
                float radius = Math.min(borderRadius, Math.min(r.width(), r.height()) / 2);
                path.addRoundRect(r, radius, radius, Path.Direction.CW);
                break;
            case oval:
                path.addOval(r, Path.Direction.CW);
                break;
            case triangle:
                polygon(path, r, 0.5f, 0, 1, 1, 0, 1);
                break;
            case rightTriangle:
                polygon(path, r, 0, 0, 1, 1, 0, 1);
                break;
            case diamond:
                polygon(path, r, 0.5f, 0, 1, 0.5f, 0.5f, 1, 0, 0.5f);
                break;
            case pentagon:
                polygon(path, r, 0.5f, 0, 1, 0.38f, 0.81f, 1, 0.19f, 1, 0, 0.38f);
                break;
            case hexagon:
                polygon(path, r, 0.25f, 0, 0.75f, 0, 1, 0.5f, 0.75f, 1, 0.25f, 1, 0, 0.5f);
                break;
            case octagon:
                polygon(path, r, 0.3f, 0, 0.7f, 0, 1, 0.3f, 1, 0.7f, 0.7f, 1, 0.3f, 1, 0, 0.7f, 0, 0.3f);
                break;
            case star:
                // Ten points that alternate between outer tips and inner notches, starting from
                // the top tip.
                polygon(path, r, 0.5f, 0, 0.62f, 0.38f, 1, 0.38f, 0.69f, 0.61f, 0.81f, 1, 0.5f, 0.76f,
                        0.19f, 1, 0.31f, 0.61f, 0, 0.38f, 0.38f, 0.38f);
                break;
            case heart:
                // Two mirrored cubics run from the bottom point up to the dip at a quarter of the
                // height. Their control points reach past r's edges to round the lobes.
                path.moveTo(r.centerX(), r.bottom);
                path.cubicTo(r.left - r.width() * 0.1f, r.top + r.height() * 0.55f, r.left + r.width() * 0.15f, r.top - r.height() * 0.15f,
                        r.centerX(), r.top + r.height() * 0.25f);
                path.cubicTo(r.right - r.width() * 0.15f, r.top - r.height() * 0.15f, r.right + r.width() * 0.1f, r.top + r.height() * 0.55f,
                        r.centerX(), r.bottom);
                path.close();
                break;
            case cross:
                polygon(path, r, 0.35f, 0, 0.65f, 0, 0.65f, 0.35f, 1, 0.35f, 1, 0.65f, 0.65f, 0.65f, 0.65f, 1,
                        0.35f, 1, 0.35f, 0.65f, 0, 0.65f, 0, 0.35f, 0.35f, 0.35f);
                break;
            case arrow:
                // The arrow points right: the shaft spans 0.3 to 0.7 of the height, and the head
                // starts at 0.6 of the width.
                polygon(path, r, 0, 0.3f, 0.6f, 0.3f, 0.6f, 0, 1, 0.5f, 0.6f, 1, 0.6f, 0.7f, 0, 0.7f);
                break;
        }
        return path;
    }

    /** A closed polygon through the points given as fractions (x, y, x, y...) of r. */
    private static void polygon(Path path, RectF r, float... xy) {
        path.moveTo(r.left + xy[0] * r.width(), r.top + xy[1] * r.height());
        // xy must hold whole pairs. The loop starts at 2 because moveTo has already used the first
        // pair.
        for (int i = 2; i < xy.length; i += 2) {
            path.lineTo(r.left + xy[i] * r.width(), r.top + xy[i + 1] * r.height());
        }
        path.close();
    }
}
