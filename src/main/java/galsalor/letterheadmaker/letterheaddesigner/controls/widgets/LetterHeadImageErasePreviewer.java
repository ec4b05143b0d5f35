/*
 * Draws a circular magnifier over the view's children that shows an enlarged part of a bitmap
 * around a chosen point, placed in one of two opposite corners. draw needs bitmap and bounds to be
 * set, and uses offsetX, offsetY and zoom to pick and scale the region. After drawing it clears
 * bitmap and bounds, so each frame needs them set again. onSizeChanged places the two corner
 * anchors, and a touch on the magnifier switches which one is used.
 */
package galsalor.letterheadmaker.letterheaddesigner.controls.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import static app.letterhead.listeners.ViewUtils.dp;
import static app.letterhead.listeners.ViewUtils.isValidBitmap;
import static app.letterhead.listeners.ViewUtils.pixelToColor;

public class LetterHeadImageErasePreviewer extends FrameLayout implements LetterHeadImageEraseView.PreviewListener {

    public Paint whiteRingPaint;
    public Paint shadowRingPaint;
    public Paint tintPaint;

    public Bitmap bitmap;
    public RectF bounds;
    /**
     * Divides radius in draw, so a larger value shrinks the source scale applied to the bitmap.
     */
    public float zoom = LetterHeadImageEraseView.DEFAULT_RADIUS;

    /**
     * The sampled point, in the scaled units of bounds; dividing by the bitmap-to-bounds scale
     * gives the bitmap pixel.
     */
    public float offsetX, offsetY;

    public float radius = dp(40);
    public float margin = dp(6);

    public PointF anchors[] = new PointF[]{
            new PointF(), new PointF()
    };

    public float strokeWidth = dp(1);

    public boolean firstActive = true;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // A touch on the magnifier moves it to the opposite corner
        if (Math.abs(activeAnchor().x - event.getX()) < radius && Math.abs(activeAnchor().y - event.getY()) < radius) {
            firstActive = !firstActive;
        }
        return false;
    }

    public PointF activeAnchor() {
        return firstActive ? anchors[0] : anchors[1];

    }


    public LetterHeadImageErasePreviewer(Context context, AttributeSet attrs) {
        super(context, attrs);
        whiteRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadowRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        whiteRingPaint.setStyle(Paint.Style.STROKE);
        whiteRingPaint.setStrokeWidth(dp(5));
        whiteRingPaint.setColor(Color.WHITE);

        shadowRingPaint.setStyle(Paint.Style.STROKE);
        shadowRingPaint.setColor(Color.argb(100, 0, 0, 0));
        shadowRingPaint.setStrokeWidth(dp(7));

        tintPaint.setColor(Color.argb(150, 255, 255, 255));


        // Without this, a FrameLayout skips its own draw pass and the magnifier would never
        // appear.
        setWillNotDraw(false);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (!isInEditMode() && isValidBitmap(bitmap) && bounds != null) {
            // Ratio of on-screen bounds to bitmap pixels: bounds 500 wide over a 1000-pixel bitmap
            // gives 0.5.
            float scale = bounds.width() / bitmap.getWidth();
            float sourceRadius = radius / zoom;

            BitmapShader shader = new BitmapShader(bitmap,
                    Shader.TileMode.CLAMP,
                    Shader.TileMode.CLAMP);


            Matrix matrix = new Matrix();


            matrix.preScale(scale, scale);

            // Together these map the bitmap so the point offset/scale lands on the circle's centre
            // once the canvas is moved to the anchor, enlarged by scale times radius/zoom.
            matrix.preTranslate(-offsetX / scale, -offsetY / scale);
            matrix.postScale(sourceRadius, sourceRadius);


            shader.setLocalMatrix(matrix);


            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setFilterBitmap(true);
            paint.setShader(shader);

            canvas.save();
            canvas.translate(activeAnchor().x, activeAnchor().y);
            canvas.drawCircle(0, 0, radius, paint);

            canvas.drawCircle(0, 0, radius, shadowRingPaint);
            canvas.drawCircle(0, 0, radius, whiteRingPaint);
            // Clamped to the bitmap so an offset outside it samples the edge; with scale 0.5 and
            // offsetX 100, column 200 is read.
            int pix = bitmap.getPixel(Math.max(0, Math.min((int) (offsetX / scale), bitmap.getWidth() - 1)), Math.max(0, Math.min((int) (offsetY / scale), bitmap.getHeight() - 1)));

            int color = pixelToColor(pix);
            tintPaint.setColor(color);
            tintPaint.setAlpha(150);
            // The inner disc shows the sampled colour half transparent; the dot after it uses the
            // inverted RGB at full alpha so it stays visible on that colour.
            canvas.drawCircle(0, 0, radius * 0.5f, tintPaint);
            tintPaint.setColor(Color.argb(Color.alpha(color), 255 - Color.red(color),
                    255 - Color.green(color),
                    255 - Color.blue(color)));
            tintPaint.setAlpha(255);

            canvas.drawCircle(0, 0, strokeWidth, tintPaint);
            canvas.restore();

            // Cleared so a later redraw without fresh data draws no magnifier.
            bitmap = null;
            bounds = null;
        }

    }


    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Insetting by margin plus radius keeps each circle fully inside the view, at the top-left
        // and bottom-right corners.
        anchors[0].set(margin + radius, margin + radius);
        anchors[1].set(w - (margin + radius), h - (margin + radius));
    }
}
