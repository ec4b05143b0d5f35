package app.arrow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Bundle;

import app.letterhead.listeners.ViewUtils;
import crop.CropBundle;
import cropstate.ImageSource;
import editor.CanvasItem;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * A shape or image of the canvas: a sticker (type 1), a photo (2) or a merged drawing (3), shown
 * as its image cropped (in percent of the image), turned by quarter turns, flipped and optionally
 * cut to an oval (circle), stretched to the item's size.
 *
 * Bundle keys (sizes and places in page units, floats as strings):
 * objectX, objectY, objectRotation, objectLocked, objectHidden; shapeType; shapeWidth, shapeHeight;
 * shapeImageSrc (imgSrcPath, imgSrcSourceType "local_file" or "asset_file", imgSrcAssetFolder);
 * shapeCrop (a CropBundle: cropRect, cropRotation, cropFlipX, cropFlipY, cropInvert = oval);
 * shapeMasks (the erase masks, PathData's keys); shapeRemovedColors ("color,amount" strings).
 */
public class ShapeItem extends CanvasItem {
    /** The layers row of a shape. */
    public interface ShapeLayerListener extends LayerListener {
    }

    /** The type of a sticker, the image that the canvas adds by default. */
    public static final int DEFAULT_LAYER_TYPE = 1;

    public int shapeType = DEFAULT_LAYER_TYPE;
    public ImageSource imageSource = new ImageSource();
    public RectF cropBounds = new RectF(0, 0, 100, 100);
    /** Quarter turns of the image, in degrees. */
    public int rotation;
    /** Cut to an oval. */
    public boolean circle;
    public boolean flippedHorizontal, flippedVertical;
    public float minWidth = ViewUtils.dp(16), minHeight = ViewUtils.dp(16);
    /**
     * A colour taken out of the image: its pixels, and those within COLOR_TOLERANCE of it on each
     * channel, lose amount percent of their opacity.
     */
    public static class ColorStop {
        public int color;
        public int amount;

        public ColorStop(int color, int amount) {
            this.color = color;
            this.amount = amount;
        }
    }

    public static final int COLOR_TOLERANCE = 40;
    public ArrayList<ColorStop> removedColors = new ArrayList<>();
    /** What the erase tool took out of the image; null or empty leaves it whole. */
    public PathData bmpPathMasks;
    private Bitmap currBitmap;
    private float loadedWidth;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    /** A shape from a saved state; a duplicate comes out unlocked and shown. */
    public ShapeItem(Context context, Bundle state, boolean duplicate, String reference) {
        super(context, reference);
        applyState(state, duplicate);
    }

    /** A new image of type kind, width by height pixels. */
    public ShapeItem(Context context, int kind, ImageSource source, float width, float height, String reference) {
        super(context, reference);
        shapeType = kind;
        imageSource = source;
        this.width = Math.max(width, minWidth);
        this.height = Math.max(height, minHeight);
    }

    @Override
    public Bundle saveState() {
        Bundle b = saveGeometry();
        float s = scale();
        b.putInt("shapeType", shapeType);
        b.putString("shapeWidth", String.valueOf(width / s));
        b.putString("shapeHeight", String.valueOf(height / s));
        b.putBundle("shapeImageSrc", imageSource.toBundle());
        b.putBundle("shapeCrop", CropBundle.encode(cropBounds, rotation, flippedHorizontal, flippedVertical, circle));
        if (bmpPathMasks != null) {
            b.putBundle("shapeMasks", bmpPathMasks.toBundle());
        }
        ArrayList<String> colors = new ArrayList<>();
        for (ColorStop stop : removedColors) {
            colors.add(stop.color + "," + stop.amount);
        }
        b.putStringArrayList("shapeRemovedColors", colors);
        return b;
    }

    @Override
    public void applyState(Bundle state, boolean duplicate) {
        float s = scale();
        shapeType = state.getInt("shapeType", DEFAULT_LAYER_TYPE);
        width = number(state, "shapeWidth", width / s) * s;
        height = number(state, "shapeHeight", height / s) * s;
        imageSource = new ImageSource(state.getBundle("shapeImageSrc"));
        CropBundle crop = new CropBundle(state.getBundle("shapeCrop"));
        cropBounds = crop.rect;
        rotation = crop.rotation;
        flippedHorizontal = crop.flipX;
        flippedVertical = crop.flipY;
        circle = crop.invert;
        bmpPathMasks = state.getBundle("shapeMasks") != null ? new PathData(state.getBundle("shapeMasks")) : null;
        removedColors = new ArrayList<>();
        if (state.getStringArrayList("shapeRemovedColors") != null) {
            for (String stop : state.getStringArrayList("shapeRemovedColors")) {
                String[] parts = stop.split(",");
                removedColors.add(new ColorStop(Integer.parseInt(parts[0]), Integer.parseInt(parts[1])));
            }
        }
        applyGeometry(state, duplicate);
        updateLayout();
    }

    public int getShapeType() {
        return shapeType;
    }

    public ImageSource getImageSource() {
        return imageSource.copy();
    }

    public int getBitmapInRotation() {
        return rotation;
    }

    /** The image as it shows: cropped, turned and flipped; null when it can't be read. */
    public Bitmap getCurrBitmap() {
        float need = width * renderScale();
        if (currBitmap == null || need > loadedWidth * 1.5f) {
            loadedWidth = Math.max(1f, need);
            currBitmap = loadCropped(getContext(), imageSource, new CropBundle(CropBundle.encode(cropBounds, rotation, flippedHorizontal, flippedVertical, circle)),
                    (int) loadedWidth, (int) Math.max(1f, height * renderScale()));
            if (currBitmap != null && !removedColors.isEmpty()) {
                currBitmap = removeColors(currBitmap, removedColors);
            }
            if (currBitmap != null && bmpPathMasks != null && bmpPathMasks.count() > 0) {
                currBitmap = currBitmap.copy(Bitmap.Config.ARGB_8888, true);
                PathData.drawMasks(new Canvas(currBitmap), new Paint(Paint.ANTI_ALIAS_FLAG), bmpPathMasks,
                        new RectF(0, 0, currBitmap.getWidth(), currBitmap.getHeight()), null);
            }
        }
        return currBitmap;
    }

    private float renderScale() {
        return getParent() instanceof galsalor.letterheadmaker.letterheaddesigner.LayersPanel
                ? ((galsalor.letterheadmaker.letterheaddesigner.LayersPanel) getParent()).renderScale : 1f;
    }

    /** The whole image's width and height, before crop and turn; {1, 1} when it can't be read. */
    public int[] getCurrBitmapDimensions() {
        try {
            return imageSize(getContext(), imageSource);
        } catch (IOException | RuntimeException e) {
            return new int[]{1, 1};
        }
    }

    /** The crop (percent) in pixels of a width by height image. */
    public Rect cropToRect(RectF bounds, int width, int height) {
        return new Rect(Math.round(bounds.left * width / 100f), Math.round(bounds.top * height / 100f),
                Math.round(bounds.right * width / 100f), Math.round(bounds.bottom * height / 100f));
    }

    /** Takes a new image with its crop, turn and flips; the size stays. */
    public void applyCrop(ImageSource source, int rotation, RectF crop, boolean flipX, boolean flipY) {
        imageSource = source;
        cropBounds = new RectF(crop);
        this.rotation = rotation;
        flippedHorizontal = flipX;
        flippedVertical = flipY;
        updateLayout();
    }

    /** The removed colours changed: the image is read again without them. */
    public void onColorsChanged() {
        updateLayout();
    }

    /** A copy of bitmap with the stops' colours faded out. */
    public static Bitmap removeColors(Bitmap bitmap, ArrayList<ColorStop> stops) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        for (int i = 0; i < pixels.length; i++) {
            for (ColorStop stop : stops) {
                if (Math.abs(Color.red(pixels[i]) - Color.red(stop.color)) <= COLOR_TOLERANCE
                        && Math.abs(Color.green(pixels[i]) - Color.green(stop.color)) <= COLOR_TOLERANCE
                        && Math.abs(Color.blue(pixels[i]) - Color.blue(stop.color)) <= COLOR_TOLERANCE) {
                    pixels[i] = (pixels[i] & 0xFFFFFF) | (Color.alpha(pixels[i]) * (100 - stop.amount) / 100 << 24);
                }
            }
        }
        return Bitmap.createBitmap(pixels, bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
    }

    public PathData getBmpPathMasks() {
        return bmpPathMasks;
    }

    /** Takes the erase masks that the erase tool made over the image. */
    public void setBmpPathMasks(PathData masks) {
        bmpPathMasks = masks;
        updateLayout();
    }

    /** Reads the image again after its source, crop or size changed. */
    public void updateLayout() {
        currBitmap = null;
        // It says its image's file name, as a text on the page says its text.
        setContentDescription(imageSource.path == null ? null : new File(imageSource.path).getName());
        requestLayout();
        notifyLayer();
    }

    /** Ends the editing look that an overlay gave the shape. */
    public void deselect() {
        highlighted = false;
        invalidate();
    }

    @Override
    protected void resize(float factor) {
        width = Math.max(minWidth, width * factor);
        height = Math.max(minHeight, height * factor);
        requestLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap bitmap = getCurrBitmap();
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, null, new RectF(0, 0, width, height), paint);
        }
    }

    private static String assetPath(Context context, ImageSource source) throws IOException {
        String[] files = source.assetFolder ? context.getAssets().list(source.path) : null;
        return files != null && files.length > 0 ? source.path + "/" + files[0] : source.path;
    }

    private static int[] imageSize(Context context, ImageSource source) throws IOException {
        return source.sourceType == 2 ? ViewUtils.getAssetImageSize(assetPath(context, source), context)
                : ViewUtils.getImageSize(source.path);
    }

    /**
     * The image of source, cropped, turned, flipped and cut to an oval as crop says, read at about
     * reqWidth by reqHeight; null when there is no image to read.
     */
    public static Bitmap loadCropped(Context context, ImageSource source, CropBundle crop, int reqWidth, int reqHeight) {
        if (source == null || !source.isValid()) {
            return null;
        }
        try {
            int[] size = imageSize(context, source);
            RectF r = crop.rect;
            boolean quarter = (crop.rotation / 90) % 2 != 0;
            int sample = ViewUtils.calculateInSampleSize((int) (size[0] * r.width() / 100), (int) (size[1] * r.height() / 100),
                    quarter ? reqHeight : reqWidth, quarter ? reqWidth : reqHeight);
            Bitmap full = source.sourceType == 2 ? ViewUtils.decodeSampledAssetBitmap(context, assetPath(context, source), sample)
                    : ViewUtils.decodeSampledBitmap(source.path, sample);
            if (full == null) {
                return null;
            }
            int x = Math.max(0, Math.min(full.getWidth() - 1, Math.round(r.left * full.getWidth() / 100f)));
            int y = Math.max(0, Math.min(full.getHeight() - 1, Math.round(r.top * full.getHeight() / 100f)));
            int w = Math.max(1, Math.min(full.getWidth() - x, Math.round(r.width() * full.getWidth() / 100f)));
            int h = Math.max(1, Math.min(full.getHeight() - y, Math.round(r.height() * full.getHeight() / 100f)));
            Matrix m = new Matrix();
            m.postRotate(crop.rotation);
            m.postScale(crop.flipX ? -1 : 1, crop.flipY ? -1 : 1);
            Bitmap shown = Bitmap.createBitmap(full, x, y, w, h, m, true);
            if (!crop.invert) {
                return shown;
            }
            Bitmap oval = Bitmap.createBitmap(shown.getWidth(), shown.getHeight(), Bitmap.Config.ARGB_8888);
            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
            p.setShader(new BitmapShader(shown, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            new Canvas(oval).drawOval(new RectF(0, 0, shown.getWidth(), shown.getHeight()), p);
            return oval;
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }
}
