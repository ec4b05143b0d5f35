/*
 * Draws a letterhead background as a solid color, a pattern shader or a cropped, flipped and
 * rotated bitmap, selected by the crop mode of the CropOptions stored in usedImage. A color filter
 * built from brightness, contrast, saturation and hue is rebuilt whenever one of them changes and
 * shared by all three drawing paints. onDraw decodes the bitmap lazily through updateBitmap and
 * drops it again when usedImage is marked dirty or render scaling is on. getContrastColor samples
 * the current background so callers can pick dark gray or white for content drawn over it.
 * setUsedImage must be called before drawing or sampling, since most methods read usedImage
 * without a null check.
 */
package galsalor.letterheadmaker.letterheaddesigner.Image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import galsalor.letterheadmaker.letterheaddesigner.PatternDrawables;

import app.letterhead.listeners.ViewUtils;

import cropstate.CropOptions;

import colorfilter.ColorAdjustFilter;

public class LetterHeadBackgroundImageHolder extends View {

    public CropOptions usedImage;
    public float renderScale = 1.0f;
    public boolean renderScaleEnabled = false;
    public Bitmap bitmap = null;
    public int brightness = 0 ;
    public int contrast = 0;
    public int saturation = 0;
    public int hue = 0;


    public int getBrightness() {
        return brightness;
    }

    public int getContrast() {
        return contrast;
    }

    public int getHue() {
        return hue;
    }

    /**
     * Returns 1 unless render scaling is enabled, so updateBitmap decodes for the plain view size
     * by default.
     */
    public float getRenderScaleF() {
        float scale = 1.0f;
        if (renderScaleEnabled) {
            scale = this.renderScale;
        }

        return scale;
    }

    public int getSaturation() {
        return saturation;
    }

    public CropOptions getUsedImage() {
        return this.usedImage;
    }

    /**
     * Tracks the view size through onSizeChanged; the 100 by 100 value only applies before the
     * first layout.
     */
    public Rect bounds = new Rect(0, 0, 100, 100);
    public Paint solidPaint = new Paint();
    public Paint shaderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LetterHeadBackgroundImageHolder(Context context, AttributeSet set) {
        super(context, set);
        // Drawing into a software layer makes the CLEAR transfer mode used for the circle mask
        // erase pixels of this view's own layer rather than punching through to the window.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        shaderPaint.setDither(true);
        bitmapPaint.setFilterBitmap(true);
        maskPaint.setFilterBitmap(true);
    }

    public void updateColorFilter() {
        // When all four adjustments are zero no filter is set, so paints draw unchanged; any
        // nonzero value builds one combined filter. maskPaint is left out because it only erases.
        ColorFilter colorFilter =
                brightness == 0 && contrast == 0 && saturation == 0 && hue == 0 ?
                        null :
                        ColorAdjustFilter.create(brightness, contrast, saturation, hue);
        solidPaint.setColorFilter(colorFilter);
        shaderPaint.setColorFilter(colorFilter);
        bitmapPaint.setColorFilter(colorFilter);
        invalidate();
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
        updateColorFilter();
    }

    public void setContrast(int contrast) {
        this.contrast = contrast;
        updateColorFilter();
    }

    public void setHue(int hue) {
        this.hue = hue;
        updateColorFilter();
    }

    public void setSaturation(int saturation) {
        this.saturation = saturation;
        updateColorFilter();
    }

    public void setUsedImage(CropOptions usedImage) {
        this.usedImage = usedImage;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        bounds.set(0, 0, w, h);
    }

    /**
     * A fully transparent color is judged as black. The weighted sum gives 0 to 255; white scores
     * 255 and counts as light, while mid gray 128 does not pass the 186 threshold.
     */
    public final boolean isLightColor(int color) {
        if (Color.alpha(color) == 0) {
            color = Color.rgb(0, 0, 0);
        }

        float luminance = 0.299f * (float) Color.red(color) + 0.587f * (float) Color.green(color) + 0.114f * (float) Color.blue(color);
        return luminance > 186;
    }

    /**
     * Returns dark gray over a light background and white over a dark one, based on a single
     * sampled color.
     */
    public int getContrastColor() {
        boolean isLight;
        // mode 4: image, mode 2: pattern, otherwise a solid color
        if (this.usedImage.cropMode == 4) {
            // May decode the image here, so calling this before the first draw still samples real
            // pixels.
            if (bitmap == null) {
                updateBitmap();
            }
            if (bitmap != null) {
                try {
                    // Only the top-left pixel is sampled; any failure reading it falls back to
                    // treating the background as dark.
                    isLight = isLightColor(bitmap.getPixel(0, 0));
                } catch (Exception ex) {
                    isLight = false;
                }
            } else {
                isLight = false;
            }
        } else if (this.usedImage.cropMode == 2) {
            int color = Color.BLACK;
            try {
                PatternDrawables.FillSpec fillSpec = this.usedImage.getFrameOptions();
                // The pattern has no bitmap of its own, so its shader is rendered into a 2 by 2
                // bitmap just to read one pixel; the bitmap is recycled right after.
                Bitmap sampleBitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.RGB_565);
                Canvas sampleCanvas = new Canvas(sampleBitmap);
                Paint samplePaint = new Paint();
                Rect sampleRect = new Rect(0, 0, 2, 2);
                samplePaint.setShader(fillSpec.createShader(new RectF(sampleRect)));
                sampleCanvas.drawRect(0, 0, 2, 2, samplePaint);

                try {
                    color = sampleBitmap.getPixel(0, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                    color = Color.BLACK;
                }
                sampleBitmap.recycle();

            } catch (Exception e) {
                e.printStackTrace();
            }
            isLight = isLightColor(color);
        } else {
            isLight = isLightColor(this.usedImage.maxSize);
        }

        return isLight ? Color.DKGRAY : Color.WHITE;
    }

    /**
     * Never decodes; it returns only a bitmap already loaded in image mode with a nonzero size,
     * and null otherwise.
     */
    public Bitmap getCurrentBitmap() {
        if (this.usedImage.cropMode == 4 && bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
            return bitmap;
        }
        return null;
    }


    public void updateBitmap() {
        try {
            if (this.usedImage.getSource().isValid()) {
                // The crop rect is in percent, so with render scaling on a 4000 by 3000 image
                // cropped to 50 by 50 is sized as 2000 by 1500 before the target size is computed.
                boolean hasCrop = this.renderScaleEnabled;
                // Requested size is the view size times the render scale, so a scaled render asks
                // for a larger or smaller decode than the screen size.
                int width = (int) (getWidth() * getRenderScaleF());
                int height = (int) (getHeight() * getRenderScaleF());
                // source type 1: file path, 2: asset
                if (this.usedImage.getSource().sourceType == 1) {
                    int[] size = ViewUtils.getImageSize(usedImage.getSource().path);
                    int picWidth = (int) (size[0] * (hasCrop ? (usedImage.getCropRect().width() / 100) : 1));
                    int picHeight = (int) (size[1] * (hasCrop ? (usedImage.getCropRect().height() / 100) : 1));
                    int target = ViewUtils.getTargetSize(picWidth, picHeight, width, height);
                    bitmap = ViewUtils.decodeFile(usedImage.getSource().path, target);
                } else if (this.usedImage.getSource().sourceType == 2) {
                    int[] size = ViewUtils.getAssetImageSize(usedImage.getSource().path, getContext());
                    int picWidth = (int) (size[0] * (hasCrop ? (usedImage.getCropRect().width() / 100) : 1));
                    int picHeight = (int) (size[1] * (hasCrop ? (usedImage.getCropRect().height() / 100) : 1));
                    int target = ViewUtils.getTargetSize(picWidth, picHeight, width, height);
                    bitmap = ViewUtils.decodeSampledAssetBitmap(getContext(), usedImage.getSource().path, target);
                }
            }
        } catch (Exception e) {
            bitmap = null;
            e.printStackTrace();
        }
    }

    /**
     * Returns the axis-aligned box of bounds rotated around its center; 0,0,200,100 at 90 degrees
     * becomes 50,-50,150,150, which the rotated canvas then shows covering the whole view.
     */
    public RectF getRotatedBounds(Rect bounds, int rotation) {
        RectF rotated = new RectF(bounds);
        Matrix matrix = new Matrix();
        matrix.setRotate(rotation, bounds.exactCenterX(), bounds.exactCenterY());
        matrix.mapRect(rotated);
        return rotated;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // In the layout editor usedImage is never set, so a flat color is drawn instead of reading
        // it.
        if (this.isInEditMode()) {
            canvas.drawColor(Color.parseColor("#f44336"));
            return;
        }

        // A dirty CropOptions forces the next image-mode draw to decode the bitmap again with the
        // new settings.
        if (usedImage.dirty) {
            bitmap = null;
            usedImage.dirty = false;
        }

        if (usedImage.cropMode == 1) {
            // Switching away from image mode releases the decoded bitmap.
            bitmap = null;
            solidPaint.setColor(usedImage.maxSize);
            canvas.drawRect(bounds, solidPaint);
        } else if (usedImage.cropMode == 2) {
            bitmap = null;
            shaderPaint.setShader(usedImage.getFrameOptions().createShader(new RectF(bounds)));
            canvas.drawRect(bounds, shaderPaint);
        } else if (usedImage.cropMode == 4) {
            if (bitmap == null) {
                updateBitmap();
            }
            if (bitmap != null) {
                canvas.save();
                // flipX mirrors horizontally and flipY vertically, both around the view center.
                canvas.scale(usedImage.flipX ? -1 : 1, usedImage.flipY ? -1 : 1, bounds.exactCenterX(), bounds.exactCenterY());
                canvas.rotate(usedImage.rotation, bounds.exactCenterX(), bounds.exactCenterY());
                RectF rect = usedImage.getCropRect();
                // Because the canvas is already mirrored, the crop rect is mirrored too so the
                // same image area stays visible; a left of 10 and right of 40 under flipX becomes
                // 60 to 90.
                RectF realRect = new RectF(
                        usedImage.flipX ? 100 - rect.right : rect.left,
                        usedImage.flipY ? 100 - rect.bottom : rect.top,
                        usedImage.flipX ? 100 - rect.left : rect.right,
                        usedImage.flipY ? 100 - rect.top : rect.bottom
                );

                int sourceWidth = bitmap.getWidth();
                int sourceHeight = bitmap.getHeight();

                // Converts percentages to source pixels, for example 60 percent of a 1000 pixel
                // wide bitmap gives 600.
                int srcLeft = (int) (sourceWidth * (realRect.left / 100));
                int srcTop = (int) (sourceHeight * (realRect.top / 100));
                int srcRight = (int) (sourceWidth * (realRect.right / 100));
                int srcBottom = (int) (sourceHeight * (realRect.bottom / 100));

                Rect src = new Rect(srcLeft, srcTop, srcRight, srcBottom);
                RectF dest = getRotatedBounds(this.bounds, usedImage.rotation);
                canvas.drawBitmap(bitmap, src, dest, bitmapPaint);
                maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                if (usedImage.circle) {
                    RectF maskRect = getRotatedBounds(this.bounds, usedImage.rotation);
                    Path clipPath = new Path();
                    // The rectangle runs clockwise and the oval counter-clockwise, so with the
                    // default winding fill only the corners outside the oval are filled and then
                    // cleared, leaving a round image.
                    clipPath.addRect(maskRect, Path.Direction.CW);
                    clipPath.addOval(new RectF((int) Math.ceil(maskRect.left), (int) Math.ceil(maskRect.top),
                                    (int) Math.floor(maskRect.right), (int) Math.floor(maskRect.bottom))
                            , Path.Direction.CCW);
                    canvas.drawPath(clipPath, maskPaint);
                }

                // Restores the flip and rotation so later drawing on this canvas is unaffected.
                canvas.restore();
            }
        }

        // With render scaling on, the bitmap is dropped after every draw so each frame decodes
        // again at the current scale.
        if (renderScaleEnabled) {
            bitmap = null;
        }
    }
}
