/*
 * Draws one shape type centred in the view, sized to 70 % of the view's shorter side, with the
 * shape's base aspect ratio kept. The fill colour follows the view's selected state, so the picker
 * only has to call setSelected and the next draw repaints the cell.
 */
package widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import app.arrow.ShapeGeometry;

/**
 * A shape type drawn as a filled icon, a cell of the shape pickers; selected, it is drawn in the
 * accent colour.
 */
public class ShapeView extends View {
    public final ShapeGeometry geometry;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ShapeView(Context context, ShapeGeometry.ShapeType type) {
        super(context);
        geometry = new ShapeGeometry(type, true);
        // The enum constant's name is the cell's spoken label.
        setContentDescription(type.name());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight()) * 0.7f;
        // The longer base side takes the whole size and the shorter one shrinks in proportion: a
        // 200 by 100 base in a 100 px cell gives size 70, w = 70 and h = 35.
        float w = size * Math.min(1, geometry.baseWidth / (float) geometry.baseHeight);
        float h = size * Math.min(1, geometry.baseHeight / (float) geometry.baseWidth);
        // Equal margins on both sides centre the box that buildPath fills.
        RectF r = new RectF((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        paint.setColor(isSelected() ? Color.rgb(245, 158, 11) : Color.DKGRAY);
        canvas.drawPath(geometry.buildPath(r), paint);
    }
}
