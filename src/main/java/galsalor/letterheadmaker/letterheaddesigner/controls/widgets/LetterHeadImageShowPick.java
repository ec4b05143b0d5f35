/*
 * Shows the selected thumbnail with a ring that the user drags to pick a colour from it. Touches
 * are clamped into the item's drawRect and stored in touchPoint. Each down or move then calls
 * updateColor, which samples the item at that point, keeps the result in displayColor and passes
 * it to the listener. Nothing is drawn until onSizeChanged has set bounds. Touches are refused
 * until an item with a drawRect is selected.
 */
package galsalor.letterheadmaker.letterheaddesigner.controls.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import static app.letterhead.listeners.ViewUtils.dp;
import static app.letterhead.listeners.ViewUtils.dpInset;

public class LetterHeadImageShowPick extends View  implements LetterHeadImportedImageList.SelectListener {

    /**
     * Null until the first size change; onDraw uses it only as a gate.
     */
    public RectF bounds = null;
    public PointF touchPoint = new PointF(0, 0);
    public ColorPickListener listener;
    public int displayColor = Color.BLACK;
    /**
     * Null until set from outside; with no item, touches are refused and updateColor does nothing.
     */
    public LetterHeadImportedImageList.ImageItem selectedItem;

    public float radius = dp(15);

    public Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint shadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LetterHeadImageShowPick(Context context, AttributeSet attrs) {
        super(context, attrs);

        bitmapPaint.setFilterBitmap(true);
        selectedItem = null;
        listener = null;

        shadePaint.setColor(Color.argb(50, 0, 0, 0));

        ringPaint.setColor(Color.argb(200, 255, 255, 255));
        ringPaint.setStrokeWidth(dp(3));
        ringPaint.setStyle(Paint.Style.STROKE);
        dotPaint.setColor(Color.BLACK);

    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode()) {
            // Solid placeholder for the layout editor, which has no item to draw.
            canvas.drawColor(Color.parseColor("#f44336"));

        } else if (bounds != null) {

            if (selectedItem != null) {
                selectedItem.draw(canvas);
            }

            // A translucent shaded disc, a white ring and a centre point mark the sampling
            // position.
            canvas.drawCircle(touchPoint.x, touchPoint.y, radius, shadePaint);
            canvas.drawCircle(touchPoint.x, touchPoint.y, radius, ringPaint);
            canvas.drawPoint(touchPoint.x, touchPoint.y, dotPaint);


        }

    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        bounds = new RectF(0, 0, w, h);
        // Shrinks the area by dpInset(5) on every side.
        bounds.inset(dpInset(5), dpInset(5));
    }

    public interface ColorPickListener {
        void onColorPicked(int color);
    }


    /**
     * Last clamped touch position, used to turn each move into an offset.
     */
    public float lastX = 0;
    public float lastY = 0;

    /**
     * The colour is white outside drawRect, when there is no drawRect, or for any other kind. Kind
     * 1 gives its fill colour, kind 2 samples its pattern and kind 4 its bitmap. The listener is
     * told the colour.
     */
    public final void updateColor() {
        if (selectedItem != null) {

            float x = touchPoint.x;
            float y = touchPoint.y;
            int color = Color.WHITE;
            if (selectedItem.drawRect != null) {
                if (x < selectedItem.drawRect.left ||
                        x > selectedItem.drawRect.right ||
                        y < selectedItem.drawRect.top ||
                        y > selectedItem.drawRect.bottom) {
                    color = Color.WHITE;

                } else {
                    if (selectedItem.kind == 1) {
                        color = selectedItem.fillColor;
                    } else if (selectedItem.kind == 2) {
                        if (selectedItem.fill == null) {
                            color = Color.WHITE;

                        } else {
                            // Render the pattern once so its pixels can be sampled
                            if (selectedItem.patternBitmap == null) {
                                selectedItem.patternBitmap = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
                                Canvas c = new Canvas(selectedItem.patternBitmap);
                                Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);

                                Rect rect = new Rect(0, 0, 256, 256);

                                p.setShader(selectedItem.fill.createShader(new RectF(rect)));
                                c.drawRect(rect, p);
                            }

                            color = selectedItem.pixelAt(selectedItem.patternBitmap, x, y);

                        }
                    } else if (selectedItem.kind == 4) {
                        color = selectedItem.pixelAt(selectedItem.bitmap, x, y);
                    }

                }
            }
            displayColor = color;
            if (listener != null) {
                listener.onColorPicked(color);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (selectedItem != null && selectedItem.drawRect != null) {
            float x = event.getX();
            float y = event.getY();

            // Clamping keeps the ring inside the drawn image even when the finger leaves it: with
            // drawRect left 10 and right 90, an x of 120 becomes 90.
            x = Math.max(Math.min(x, selectedItem.drawRect.right), selectedItem.drawRect.left);
            y = Math.max(Math.min(y, selectedItem.drawRect.bottom), selectedItem.drawRect.top);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN: {
                    touchPoint.x = x;
                    touchPoint.y = y;


                    updateColor();
                    invalidate();
                    lastX = x;
                    lastY = y;

                }
                break;
                case MotionEvent.ACTION_MOVE: {

                    // touchPoint and lastX hold the same clamped value after each event, so adding
                    // the delta lands the ring on the new clamped point.
                    float dx = x - lastX;
                    float dy = y - lastY;

                    lastX = x;
                    lastY = y;
                    touchPoint.offset(dx, dy);
                    updateColor();
                    invalidate();

                }
                break;
            }
            // Claiming the down event is what makes the view receive the moves that follow;
            // returning false when there is no item or drawRect lets the gesture pass on.
            return true;

        }
        return false;
    }

    public void setListener(ColorPickListener listener) {
        this.listener = listener;
    }
}
