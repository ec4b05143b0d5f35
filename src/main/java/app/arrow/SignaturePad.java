package app.arrow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import java.util.LinkedList;

/**
 * The signature overlay: each finger stroke over it becomes a path in strokes, drawn in one
 * colour and width.
 */
public class SignaturePad extends View {
    public final LinkedList<Path> strokes = new LinkedList<>();
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SignaturePad(Context context, int color, int width) {
        super(context);
        paint.setColor(color);
        paint.setStrokeWidth(width);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A pad that is not being drawn on lets the touches through to the page.
        if (!isEnabled()) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            strokes.add(new Path());
            strokes.getLast().moveTo(event.getX(), event.getY());
        } else if (!strokes.isEmpty()) {
            strokes.getLast().lineTo(event.getX(), event.getY());
        }
        invalidate();
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        for (Path stroke : strokes) {
            canvas.drawPath(stroke, paint);
        }
    }
}
