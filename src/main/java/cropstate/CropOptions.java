/*
 * Holds the crop state for one image: its source, a crop rectangle in percent of the source (0 to
 * 100 on each axis), the output size, a locked aspect ratio, rotation, flips and frame fill.
 * setImage and setCropRect turn the rectangle's share of the source's pixel size into an output
 * size through setImageSize. setImageSize can also recompute the ratio numbers and refit the
 * rectangle around its centre. setCropMode enables the background crop option in the UI only when
 * a listener is attached, and dirty is raised whenever the source is replaced.
 */
package cropstate;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;

import galsalor.letterheadmaker.letterheaddesigner.LetterHeadMainActivity;
import galsalor.letterheadmaker.letterheaddesigner.PatternDrawables;
import galsalor.letterheadmaker.letterheaddesigner.R;
import galsalor.letterheadmaker.letterheaddesigner.controls.widgets.LetterHeadOptionUi;

import app.letterhead.export.ToolsFragment;
import app.letterhead.listeners.ViewUtils;

public class CropOptions {

    public interface CropListener {

    }

    public int cropMode = 1;

    public boolean ratioLocked = false;
    public int width = 1, height = 1;
    public int ratioWidth = 1, ratioHeight = 1;
    public ImageSource imageSource = new ImageSource();

    public int rotation = 0;
    public boolean circle = false;
    /**
     * Percent coordinates of the source image; setImageSize clamps them to 0..100.
     */
    public RectF cropRect = new RectF(5,5,95,95);
    /**
     * When set, it must be a LetterHeadMainActivity.BackgroundCropListener, because setCropMode
     * casts it to reach the activity.
     */
    public CropListener listener;
    public PatternDrawables.FillSpec frameOptions = new PatternDrawables.FillSpec();
    public boolean flipX;
    public boolean flipY;

    /**
     * Raised by setImage and setSource when the source changes; no method here clears it.
     */
    public boolean dirty = false;
    public int maxSize;
    /** The size the design had when saved, and whether that size was forced on the image. */
    public int actualWidth = 1, actualHeight = 1;
    public boolean forcedDim;

    public CropOptions() {

    }

    public CropOptions(int width, int height, int maxSize) {
        this.width = width;
        this.height = height;
        setCropMode(1);
        this.maxSize = maxSize;
    }

    /**
     * The copy has no listener, so its setCropMode touches no UI. dirty, actualWidth, actualHeight
     * and forcedDim keep their defaults. The crop rectangle is copied by value into the copy's own
     * RectF.
     */
    public CropOptions copy() {
        CropOptions copy = new CropOptions();
        copy.imageSource = imageSource.copy();
        copy.maxSize = maxSize;
        copy.frameOptions = frameOptions.copy();
        copy.setCropMode(cropMode);

        copy.rotation = rotation;
        copy.cropRect.set(cropRect);
        copy.circle = circle;
        copy.width = width;
        copy.height = height;
        copy.ratioWidth = ratioWidth;
        copy.ratioHeight = ratioHeight;
        copy.ratioLocked = ratioLocked;
        copy.flipX = flipX;
        copy.flipY = flipY;

        return copy;
    }

    /**
     * Source type 2 is measured as an asset and any other type as a file. If the lookup throws,
     * the current output width and height are returned instead.
     */
    public int[] getCropSize(Context ctx) {
        try {
            if (imageSource.sourceType == 2)
                return ViewUtils.getAssetImageSize(imageSource.path, ctx);
            return ViewUtils.getFileImageSize(imageSource.path);
        }
        catch (Exception e) {
            return new int[] {width, height};
        }
    }

    /*
      Setters/getters
     */

    public void setImage(Context ctx, String path, RectF rect, int rotation) {
        imageSource.sourceType = 1;
        imageSource.path = path;
        dirty = true;
        setCropMode(4);
        setCropRect(rect, rotation, ctx);
    }

    // ctx only needed if a CropRect is defined for the Source
    public void setImageSize(int newWidth, int newHeight, boolean resetRect, boolean fixRatio, Context ctx) {
        // Compares aspect ratios before width and height are overwritten, so a later refit happens
        // only when the shape really changes.
        boolean ratioChanged = (width/(float) height) != (newWidth/(float) newHeight);
        width = newWidth;
        height = newHeight;

        if (ratioLocked && fixRatio) {
            int maxR = Math.max(ratioWidth, ratioHeight);
            // Keeps the larger ratio term and scales the other one to the new shape. Example:
            // ratio 3:2 and new size 400x200 give maxR 3, ratioWidth ceil(3*400/400)=3 and
            // ratioHeight ceil(3*200/400)=2.
            ratioWidth = (int) Math.ceil(maxR * newWidth / (float) Math.max(newWidth, newHeight));
            ratioHeight = (int) Math.ceil(maxR * newHeight / (float) Math.max(newWidth, newHeight));
        }

        if (resetRect && ratioChanged && imageSource.isValid() && cropMode == 4 && cropRect != null) {

            int[] sourceSize = getCropSize(ctx);
            PointF cropCenter = new PointF(cropRect.centerX(), cropRect.centerY());
            // factor is the largest scale of the output size that still fits in the source around
            // the current centre. Example: centre (50,50), source 1000x800, output 400x400: x
            // gives 0.5*1000*2/400=2.5 and y gives 0.5*800*2/400=2, so factor is 2. The new
            // rectangle is 80x100 percent, centred at left 10 and right 90, top 0 and bottom 100.
            float factor = Math.min(cropCenter.x, 100-cropCenter.x)/100.0f * sourceSize[0] * 2 / width;
            factor = Math.min(factor, Math.min(cropCenter.y, 100-cropCenter.y)/100.0f * sourceSize[1] * 2 / height);

            float newCropWidth = width * factor * 100.0f/ sourceSize[0];
            float newCropHeight = height * factor * 100.0f/ sourceSize[1];
            cropRect.set(0,0,newCropWidth,newCropHeight);

            cropRect.offset(cropCenter.x - cropRect.centerX(), cropCenter.y - cropRect.centerY());

            // keep in limits
            cropRect.left = Math.max(0, cropRect.left);
            cropRect.top = Math.max(0, cropRect.top);
            cropRect.right = Math.min(100, cropRect.right);
            cropRect.bottom = Math.min(100, cropRect.bottom);
        }
    }

    public void setSource(ImageSource source) {
        // Counts as a change unless both sources are valid and match in type, path and asset flag.
        // Replacing a valid source with an invalid one is therefore a change, and an identical
        // source keeps the existing object.
        boolean changedSrc = !(source.isValid() &&
                imageSource.isValid() &&
                imageSource.sourceType == source.sourceType &&
                ViewUtils.textEquals(source.path, imageSource.path) &&
                source.assetFolder == imageSource.assetFolder);

        if (changedSrc) {
            imageSource = source;
            dirty = true;
        }
    }

    public void setCropRect(RectF crop, int rotation, Context ctx) {
        if (imageSource.isValid()) {
            // Stores the caller's RectF itself, so later changes to that object change this crop.
            this.cropRect = crop;
            int[] sourceSize = this.getCropSize(ctx);
            int sourceWidth = sourceSize[0];
            int sourceHeight = sourceSize[1];
            // A rotation of 90 or 270 degrees swaps the output width and height.
            boolean swap = (rotation/90) % 2 != 0;

            // Example: a crop from 10 to 90 percent on a 1000 px wide source gives 800 px.
            int resWidth = (int) (crop.width()/100.0f * sourceWidth);
            int resHeight = (int) (crop.height()/100.0f * sourceHeight);
            // resetRect is false here, so the rectangle just set is kept; fixRatio true lets a
            // locked ratio follow the new shape.
            setImageSize(swap ? resHeight : resWidth, swap ? resWidth : resHeight, false, true, ctx);
            this.rotation = rotation;
        }
    }

    public void setCropMode(int cropMode) {
        this.cropMode = cropMode;
        if (listener != null) {
            boolean crop = (cropMode == 4);
            LetterHeadMainActivity activity = ((LetterHeadMainActivity.BackgroundCropListener) listener).outer;
            ToolsFragment.OptionsTab bgFragment = activity.toolsFragment.bgFragment;
            if (bgFragment != null) {
                View bgFragmentRoot = bgFragment.rootView;
                if (bgFragmentRoot != null) {
                    LetterHeadOptionUi cropOption = bgFragmentRoot.findViewById(R.id.ui_bg_crop);
                    if (cropOption != null) cropOption.setClickEnabled(crop);
                }
            }
        }
    }

    public RectF getCropRect() {
        return getCropRectOrCopy(false);
    }
    public RectF getCropRectOrCopy(boolean copy) {
        // Without a copy, the caller gets the live rectangle, and edits to it change this state.
        return (copy) ? new RectF(cropRect) : cropRect;
    }

    public int getMaxSize() {
        return this.maxSize;
    }

    public PatternDrawables.FillSpec getFrameOptions() {
        return frameOptions.copy();
    }

    public ImageSource getSource() {
        return this.imageSource.copy();
    }

    public int getCropMode() {
        return cropMode;
    }

    public void setMaxSize(int maxSize) {
        // Changing the maximum size always puts the mode back to 1.
        this.setCropMode(1);
        this.maxSize = maxSize;
    }

    /** Mode 0 frees the ratio; any other keeps the current one locked. */
    public void setAspectMode(int mode) {
        ratioLocked = mode != 0;
    }

    public void setRatio(int ratioWidth, int ratioHeight, boolean immutable, Context ctx) {
        this.ratioWidth = ratioWidth;
        this.ratioHeight = ratioHeight;
        // The ratio numbers become the output size. fixRatio is false so they aren't rescaled, and
        // the rectangle is refit only when the ratio is mutable.
        setImageSize(ratioWidth, ratioHeight, !immutable, false, ctx);
        ratioLocked = true;
    }
}
