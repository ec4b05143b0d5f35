package app.arrow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import app.letterhead.listeners.ViewUtils;

/**
 * The colour picker of the remove-colour tool, over the canvas: a ring at center, which a drag
 * moves within bounds (the target shape's box), filled with the shape's colour under it
 * (currentColor).
 */
public class ColorPickOverlay extends View {
    public RectF bounds = new RectF();
    public ShapeItem target;
    public final Point center = new Point();
    public int currentColor = Color.TRANSPARENT;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorPickOverlay(Context context) {
        super(context);
        paint.setStrokeWidth(ViewUtils.dp(3));
    }

    /** The colour of target's image at (x, y) on the canvas; transparent outside it. */
    public int colorAt(int x, int y) {
        Bitmap bitmap = target != null ? target.getCurrBitmap() : null;
        if (bitmap == null || target.width <= 0 || target.height <= 0) {
            return Color.TRANSPARENT;
        }
        int px = (int) ((x - target.getX()) * bitmap.getWidth() / target.width);
        int py = (int) ((y - target.getY()) * bitmap.getHeight() / target.height);
        return px >= 0 && py >= 0 && px < bitmap.getWidth() && py < bitmap.getHeight() ? bitmap.getPixel(px, py) : Color.TRANSPARENT;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        center.set((int) Math.max(bounds.left, Math.min(bounds.right, event.getX())),
                (int) Math.max(bounds.top, Math.min(bounds.bottom, event.getY())));
        currentColor = colorAt(center.x, center.y);
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = ViewUtils.dp(24);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(currentColor);
        canvas.drawCircle(center.x, center.y - radius * 1.5f, radius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(center.x, center.y - radius * 1.5f, radius, paint);
        canvas.drawCircle(center.x, center.y, ViewUtils.dp(4), paint);
    }
}
