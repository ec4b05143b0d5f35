/*
 * Shows a bitmap in a crop dialog and lets the user move or resize a crop frame over it. The crop
 * is kept twice: as a screen rectangle (cropArea) inside the fitted image (imageBounds), and as
 * percents in cropLeft..cropBottom. initCropArea builds the rectangle from the percents, and
 * syncCropBounds does the reverse. Edits end with notifyCrop and invalidate. rotate turns the
 * percents and swaps imageWidth and imageHeight before refitting, and a touch-down picks the drag
 * mode that the following moves use.
 */
package galsalor.letterheadmaker.letterheaddesigner.Image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.letterhead.listeners.ViewUtils;
import galsalor.letterheadmaker.letterheaddesigner.LetterHeadZoomWidget;

/**
 * The crop dialog's image: the bitmap turned by rotation and flipped, fitted into the view
 * (imageBounds), with the crop (cropArea) framed over it. A drag inside the frame moves it, a drag
 * near a corner resizes it, keeping its aspect ratio while aspectLocked. cropLeft..cropBottom hold
 * the crop in percent of the image as shown (turned and flipped); getCropBounds gives it in percent
 * of the image as stored, and getImageRotation the turn.
 */
public class LetterHeadImageCropPreview extends View implements LetterHeadZoomWidget.ZoomListener {
    public interface CropChangeListener {
        /**
         * Width and height are in percent of the shown image; swapped is true when the turn is an
         * odd number of quarters, such as 90 or 270.
         */
        void onCropChanged(float percentageWidth, float percentageHeight, boolean swapped);
    }

    public boolean aspectLocked;
    public float aspectRatio = 1;
    /**
     * The size of the image as shown, after turning; rotate swaps them, and the initial 1 keeps
     * the divisions in initCropArea and onDraw finite before a real size is set.
     */
    public int imageWidth = 1, imageHeight = 1;
    public Bitmap bitmap;
    /** A bright image gets a dark frame. */
    public boolean brightImage;
    public int rotation;
    public float cropLeft, cropTop, cropRight = 100, cropBottom = 100;
    public boolean circleCrop, flipHorizontal, flipVertical;
    public final RectF cropArea = new RectF();
    public final RectF imageBounds = new RectF();
    public CropChangeListener cropChangeListener;
    public LetterHeadZoomWidget zoomWidget;
    /**
     * Stroke width and handle sizes are divided by this, so at zoom 2 they are drawn at half size.
     */
    public float zoom = 1;
    /** -1 none, 0 moves the frame, 1..4 drag the top-left, top-right, bottom-right, bottom-left corner. */
    public int dragging = -1;
    public float lastX, lastY;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LetterHeadImageCropPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(ViewUtils.dp(2));
    }

    public void setAspectLocked(boolean locked) {
        aspectLocked = locked;
        if (locked && cropArea.height() > 0) {
            // The ratio comes from the current frame: a 200 by 100 frame locks at 2.
            aspectRatio = cropArea.width() / cropArea.height();
        }
    }

    /** Turns a crop in percent of an image by degrees clockwise into percent of the turned image. */
    public void rotateRect(RectF r, int degrees) {
        // Normalises any angle to whole quarters: -90 gives 270, so three clockwise passes.
        int quarters = ((degrees % 360 + 360) % 360) / 90;
        for (int i = 0; i < quarters; i++) {
            // One clockwise quarter maps each point (x, y) to (100 - y, x): the crop (0, 0, 50,
            // 25) becomes (75, 0, 100, 50).
            r.set(100 - r.bottom, r.left, 100 - r.top, r.right);
        }
    }

    /** Fits the image into the view and the frame onto the crop. */
    public void initCropArea() {
        // The 0.9 leaves a margin: a 1000 by 800 view and a 2000 by 1000 image give min(0.5, 0.8)
        // * 0.9 = 0.45, so bounds of 900 by 450 offset by (50, 175).
        float scale = Math.min(getWidth() / (float) imageWidth, getHeight() / (float) imageHeight) * 0.9f;
        imageBounds.set(0, 0, imageWidth * scale, imageHeight * scale);
        imageBounds.offset((getWidth() - imageBounds.width()) / 2, (getHeight() - imageBounds.height()) / 2);
        cropArea.set(imageBounds.left + cropLeft * imageBounds.width() / 100, imageBounds.top + cropTop * imageBounds.height() / 100,
                imageBounds.left + cropRight * imageBounds.width() / 100, imageBounds.top + cropBottom * imageBounds.height() / 100);
        // The lock's ratio is taken again from the frame just rebuilt from the percents.
        if (aspectLocked) {
            setAspectLocked(true);
        }
        notifyCrop();
        invalidate();
    }

    /** Turns the image a quarter, clockwise when cw, and the crop with it. */
    public void rotate(boolean cw) {
        RectF r = new RectF(cropLeft, cropTop, cropRight, cropBottom);
        // onDraw flips after turning, so the flips are taken off the percents before the quarter
        // turn and put back after it.
        ViewUtils.mirrorRect(r, flipHorizontal, flipVertical);
        rotateRect(r, cw ? 90 : 270);
        ViewUtils.mirrorRect(r, flipHorizontal, flipVertical);
        // Adding 90 or 270 modulo 360 keeps rotation at one of 0, 90, 180 or 270 when it starts at
        // 0.
        rotation = ((rotation + (cw ? 90 : 270)) % 360);
        int width = imageWidth;
        imageWidth = imageHeight;
        imageHeight = width;
        cropLeft = r.left;
        cropTop = r.top;
        cropRight = r.right;
        cropBottom = r.bottom;
        if (aspectLocked) {
            // Width and height trade places, so a locked 16:9 becomes 9:16.
            aspectRatio = 1 / aspectRatio;
        }
        initCropArea();
    }

    /** The crop's percents after the frame moved. */
    public void syncCropBounds() {
        // Inverts initCropArea's mapping; with imageBounds still empty (no layout yet) the
        // division gives infinity or NaN.
        cropLeft = (cropArea.left - imageBounds.left) * 100 / imageBounds.width();
        cropTop = (cropArea.top - imageBounds.top) * 100 / imageBounds.height();
        cropRight = (cropArea.right - imageBounds.left) * 100 / imageBounds.width();
        cropBottom = (cropArea.bottom - imageBounds.top) * 100 / imageBounds.height();
    }

    public void setListener(CropChangeListener listener) {
        cropChangeListener = listener;
    }

    public void setZoomWidget(LetterHeadZoomWidget widget) {
        zoomWidget = widget;
        widget.attachedViews.add(this);
    }

    @Override
    public void onZoomChanged(float zoom) {
        this.zoom = zoom;
        invalidate();
    }

    /** The crop in percent of the image before its turn and flips. */
    public RectF getCropBounds() {
        RectF r = new RectF(cropLeft, cropTop, cropRight, cropBottom);
        ViewUtils.mirrorRect(r, flipHorizontal, flipVertical);
        // Flips come off first, and turning by the remaining degrees completes a full circle: a 90
        // turn is undone by three more quarters.
        rotateRect(r, 360 - getImageRotation());
        return r;
    }

    public int getImageRotation() {
        // Maps any value into 0..359, for example -90 to 270.
        return (rotation % 360 + 360) % 360;
    }

    /** Locks the frame to width:height, as large as fits around its centre. */
    public void setAspectRatio(int width, int height) {
        aspectLocked = true;
        aspectRatio = width / (float) height;
        // Starts at full width and falls back to full height: bounds of 900 by 450 at ratio 1 give
        // 900 by 900, too tall, so 450 by 450.
        float w = imageBounds.width(), h = w / aspectRatio;
        if (h > imageBounds.height()) {
            h = imageBounds.height();
            w = h * aspectRatio;
        }
        cropArea.set(imageBounds.centerX() - w / 2, imageBounds.centerY() - h / 2, imageBounds.centerX() + w / 2, imageBounds.centerY() + h / 2);
        syncCropBounds();
        notifyCrop();
        invalidate();
    }

    public void notifyCrop() {
        if (cropChangeListener != null) {
            cropChangeListener.onCropChanged(cropRight - cropLeft, cropBottom - cropTop, getImageRotation() / 90 % 2 != 0);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // initCropArea needs the view's size, so the fit is redone on every size change once a
        // bitmap exists.
        if (bitmap != null) {
            initCropArea();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        Matrix m = new Matrix();
        // The bitmap is centred on the origin, turned about its middle, and scaled by the turned
        // size to imageBounds, where a negative factor mirrors. It is then moved to the bounds'
        // centre.
        m.postTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
        m.postRotate(rotation);
        m.postScale((flipHorizontal ? -1 : 1) * imageBounds.width() / imageWidth, (flipVertical ? -1 : 1) * imageBounds.height() / imageHeight);
        m.postTranslate(imageBounds.centerX(), imageBounds.centerY());
        canvas.drawBitmap(bitmap, m, paint);
        // The outer rectangle is clockwise and the crop counter-clockwise, so under the default
        // winding fill the crop is a hole and only the image outside it is dimmed.
        Path outside = new Path();
        outside.addRect(imageBounds, Path.Direction.CW);
        if (circleCrop) {
            outside.addOval(cropArea, Path.Direction.CCW);
        } else {
            outside.addRect(cropArea, Path.Direction.CCW);
        }
        paint.setColor(Color.argb(150, 0, 0, 0));
        canvas.drawPath(outside, paint);
        framePaint.setColor(brightImage ? Color.DKGRAY : Color.WHITE);
        framePaint.setStrokeWidth(ViewUtils.dp(2) / zoom);
        canvas.drawRect(cropArea, framePaint);
        float handle = ViewUtils.dp(6) / zoom;
        paint.setColor(brightImage ? Color.DKGRAY : Color.WHITE);
        for (float[] corner : corners()) {
            canvas.drawCircle(corner[0], corner[1], handle, paint);
        }
    }

    private float[][] corners() {
        return new float[][]{{cropArea.left, cropArea.top}, {cropArea.right, cropArea.top},
                {cropArea.right, cropArea.bottom}, {cropArea.left, cropArea.bottom}};
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Inside the frame starts a move; a touch within 24 dp of a corner overrides it with a
            // resize, and the last matching corner wins.
            dragging = cropArea.contains(x, y) ? 0 : -1;
            float[][] corners = corners();
            for (int i = 0; i < 4; i++) {
                if (ViewUtils.distance(x, y, corners[i][0], corners[i][1]) < ViewUtils.dp(24) / zoom) {
                    dragging = i + 1;
                }
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && dragging >= 0) {
            float dx = x - lastX, dy = y - lastY;
            if (dragging == 0) {
                // Each offset is clamped so the frame stays in the image: 10 px from the left
                // edge, a dx of -30 moves it only -10.
                cropArea.offset(Math.max(imageBounds.left - cropArea.left, Math.min(imageBounds.right - cropArea.right, dx)),
                        Math.max(imageBounds.top - cropArea.top, Math.min(imageBounds.bottom - cropArea.bottom, dy)));
            } else {
                dragCorner(x, y);
            }
            // The percents must be updated before notifyCrop, which reports them.
            syncCropBounds();
            notifyCrop();
            invalidate();
        } else if (event.getActionMasked() != MotionEvent.ACTION_MOVE) {
            // Any action other than down or move (up, cancel) ends the drag.
            dragging = -1;
        }
        // Recorded on every event, down included, so the first move's delta counts from the
        // touch-down point.
        lastX = x;
        lastY = y;
        return true;
    }

    /** Moves the dragged corner to (x, y) in the image, the opposite corner staying. */
    private void dragCorner(float x, float y) {
        // The corner opposite the dragged one stays: dragging 1 (top-left) keeps right and bottom.
        float fixedX = dragging == 1 || dragging == 4 ? cropArea.right : cropArea.left;
        float fixedY = dragging == 1 || dragging == 2 ? cropArea.bottom : cropArea.top;
        x = Math.max(imageBounds.left, Math.min(imageBounds.right, x));
        y = Math.max(imageBounds.top, Math.min(imageBounds.bottom, y));
        // Each side stays at least 16 dp, even when the finger crosses the fixed corner.
        float w = Math.max(ViewUtils.dp(16), Math.abs(x - fixedX)), h = Math.max(ViewUtils.dp(16), Math.abs(y - fixedY));
        if (aspectLocked) {
            // The side too long for the ratio is shortened: ratio 1 with 200 by 100 gives 100 by
            // 100.
            if (w / h > aspectRatio) {
                w = h * aspectRatio;
            } else {
                h = w / aspectRatio;
            }
        }
        float left = dragging == 1 || dragging == 4 ? fixedX - w : fixedX;
        float top = dragging == 1 || dragging == 2 ? fixedY - h : fixedY;
        cropArea.set(left, top, left + w, top + h);
        // The 16 dp minimum can reach past the image's edge, and this clips the frame back inside
        // it.
        cropArea.intersect(imageBounds);
    }
}
