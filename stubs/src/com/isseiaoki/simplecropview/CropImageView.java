package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.isseiaoki.simplecropview.callback.Callback;
import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import daltatia.CropErrorTask;
import daltatia.LoadImageTask;
import daltatia.SaveCroppedTask;
import daltatia.SetBitmapTask;

/**
 * Stand-in for SimpleCropView's CropImageView (com.isseiaoki:simplecropview, served by no
 * registry): shows the image fitted to the view under the largest square crop frame, which a drag
 * moves (CIRCLE_SQUARE adds a circle guide), then crops the source image to the frame and saves it.
 * The load, crop and save work is done by the daltatia runnables, through the fields and static
 * helpers below.
 */
public class CropImageView extends ImageView {
    public enum CropMode { SQUARE, CIRCLE_SQUARE }

    /** Loading, cropping, saving. */
    public final AtomicBoolean isLoading = new AtomicBoolean(), isCropping = new AtomicBoolean(), isSaving = new AtomicBoolean();
    /** The source image. */
    public Uri sourceUri;
    /** The first frame, in source pixels; null for the largest centred square. */
    public RectF initialFrameRect;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /** The angle and the source's own rotation: this view shows images unrotated. */
    public float angle;
    public int exifRotation;
    /** Debug drawing: redraw after a crop. */
    public boolean isDebug;
    public final ExecutorService executor = Executors.newCachedThreadPool();

    private CropMode cropMode = CropMode.SQUARE;
    private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;
    private final RectF imageRect = new RectF();
    private final RectF frame = new RectF();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastX, lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    /** Loads the source in the background; a thumbnail shows first when useThumbnail is set. */
    public void loadAsync(Uri source, boolean useThumbnail, RectF initialFrameRect, LoadCallback callback) {
        executor.submit(new LoadImageTask(this, source, initialFrameRect, useThumbnail, callback));
    }

    /** Crops the source (or the given one) in the background; the callback gets the result. */
    public void cropAsync(Uri source, CropCallback callback) {
        executor.submit(new SaveCroppedTask(this, source, callback));
    }

    public void setCropMode(CropMode mode) {
        cropMode = mode;
        invalidate();
    }

    public void setCompressFormat(Bitmap.CompressFormat format) {
        compressFormat = format;
    }

    /** Reports a failure to the callback on the main thread. */
    public static void postError(CropImageView view, Callback callback, Throwable error) {
        view.handler.post(new CropErrorTask(view, callback, error));
    }

    /** The source image cut to the frame, which is mapped from the view onto the source pixels. */
    public static Bitmap cropImage(CropImageView view) throws IOException {
        if (view.imageRect.isEmpty()) {
            throw new IllegalStateException("no image is shown");
        }
        Bitmap source = decodeImage(view, view.sourceUri);
        float scale = source.getWidth() / view.imageRect.width();
        int left = Math.max(0, Math.round((view.frame.left - view.imageRect.left) * scale));
        int top = Math.max(0, Math.round((view.frame.top - view.imageRect.top) * scale));
        int width = Math.min(source.getWidth() - left, Math.round(view.frame.width() * scale));
        int height = Math.min(source.getHeight() - top, Math.round(view.frame.height() * scale));
        return Bitmap.createBitmap(source, left, top, Math.max(1, width), Math.max(1, height));
    }

    /** Writes the bitmap to uri in the compress format. */
    public static Uri saveImage(CropImageView view, Bitmap bitmap, Uri uri) throws IOException {
        try (OutputStream out = "file".equals(uri.getScheme()) ? new FileOutputStream(uri.getPath())
                : view.getContext().getContentResolver().openOutputStream(uri)) {
            if (out == null || !bitmap.compress(view.compressFormat, 100, out)) {
                throw new IOException("cannot write " + uri);
            }
        }
        return uri;
    }

    /** Shows a small copy of the source while the whole image loads. */
    public static void showThumbnail(CropImageView view, Uri uri) throws IOException {
        view.handler.post(new SetBitmapTask(view, decode(view, uri, 256)));
    }

    /** The source image, at most 2048 pixels a side. */
    public static Bitmap decodeImage(CropImageView view, Uri uri) throws IOException {
        return decode(view, uri, 2048);
    }

    /** Shows the drawable and puts the frame on it. */
    public static void showImage(CropImageView view, Drawable drawable) {
        view.setImageDrawable(drawable);
        view.placeFrame();
    }

    private static Bitmap decode(CropImageView view, Uri uri, int maxSide) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = view.getContext().getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > maxSide) {
            options.inSampleSize *= 2;
        }
        try (InputStream in = view.getContext().getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            if (bitmap == null) {
                throw new IOException("not an image: " + uri);
            }
            return bitmap;
        }
    }

    private void placeFrame() {
        Drawable drawable = getDrawable();
        if (drawable == null || getWidth() == 0 || drawable.getIntrinsicWidth() <= 0) {
            return;
        }
        // Placed as FIT_CENTER draws it, inside the padding.
        int width = getWidth() - getPaddingLeft() - getPaddingRight(), height = getHeight() - getPaddingTop() - getPaddingBottom();
        float scale = Math.min((float) width / drawable.getIntrinsicWidth(), (float) height / drawable.getIntrinsicHeight());
        float w = drawable.getIntrinsicWidth() * scale, h = drawable.getIntrinsicHeight() * scale;
        float cx = getPaddingLeft() + width / 2f, cy = getPaddingTop() + height / 2f;
        imageRect.set(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2);
        float side = Math.min(w, h) / 2;
        frame.set(imageRect.centerX() - side, imageRect.centerY() - side, imageRect.centerX() + side, imageRect.centerY() + side);
        if (initialFrameRect != null) {
            float s = w / drawable.getIntrinsicWidth();
            frame.set(imageRect.left + initialFrameRect.left * s, imageRect.top + initialFrameRect.top * s, imageRect.left + initialFrameRect.right * s, imageRect.top + initialFrameRect.bottom * s);
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        placeFrame();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float dx = Math.max(imageRect.left - frame.left, Math.min(imageRect.right - frame.right, event.getX() - lastX));
            float dy = Math.max(imageRect.top - frame.top, Math.min(imageRect.bottom - frame.bottom, event.getY() - lastY));
            frame.offset(dx, dy);
            invalidate();
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (frame.isEmpty()) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.argb(140, 0, 0, 0));
        canvas.drawRect(0, 0, getWidth(), frame.top, paint);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setColor(Color.WHITE);
        canvas.drawRect(frame, paint);
        if (cropMode == CropMode.CIRCLE_SQUARE) {
            canvas.drawOval(frame, paint);
        }
    }
}
