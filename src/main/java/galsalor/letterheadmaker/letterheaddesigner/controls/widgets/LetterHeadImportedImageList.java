/*
 * Shows a strip of square thumbnails laid out across or down, depending on the horizontal
 * attribute: the first is for the page background and one follows for each layer. Once the view
 * has its size, a posted task builds the items from the main activity's layers panel and
 * background holder and selects the first one. A tap on a thumbnail makes it the only selected
 * item and posts a ShowPickRunnable carrying it to the registered picker view. onMeasure makes the
 * strip long enough for one slot per item. Each ImageItem fits its content, a fill colour, a
 * pattern or a bitmap, into its slot.
 */
package galsalor.letterheadmaker.letterheaddesigner.controls.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import galsalor.letterheadmaker.letterheaddesigner.Image.LetterHeadBackgroundImageHolder;
import galsalor.letterheadmaker.letterheaddesigner.LayersPanel;
import galsalor.letterheadmaker.letterheaddesigner.LetterHeadMainActivity;
import galsalor.letterheadmaker.letterheaddesigner.PatternDrawables;
import galsalor.letterheadmaker.letterheaddesigner.R;

import app.letterhead.listeners.MapLookup;

import app.arrow.ShapeItem;

import cropstate.CropOptions;

import java.util.Map;

import static app.letterhead.listeners.ViewUtils.dp;
import static app.letterhead.listeners.ViewUtils.isValidBitmap;
import static app.letterhead.listeners.ViewUtils.isValidRect;

public class LetterHeadImportedImageList extends View {
    public static final float IMAGE_PADDING = dp(8);
    public ImageItem[] items;
    public Drawable checkeredBackground;
    public SelectListener selectListener;
    public boolean horizontal;

    public LetterHeadImportedImageList(Context context, AttributeSet attrs) {
        super(context, attrs);
        checkeredBackground = getResources().getDrawable(R.drawable.checkered_bg);


        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.LetterHeadImportedImageList);
        // Index 0 is the only styleable attribute read here; it defaults to horizontal.
        horizontal = array.getBoolean(0, true);
        array.recycle();
        // Posted so that getWidth and getHeight hold the laid-out size; edge is the strip's
        // thickness, which sets the side of each square slot.
        post(new Runnable() {
            @Override
            public void run() {
                float edge = horizontal ? getHeight() : getWidth();
                LayersPanel panel = (LayersPanel) LetterHeadMainActivity.canvasBounds.layersPanel;
                if (panel!=null) {
                    // First slot holds the background, the rest hold the layers
                    items = new ImageItem[panel.shapes.size() + 1];
                    LetterHeadBackgroundImageHolder state = (LetterHeadBackgroundImageHolder) LetterHeadMainActivity.canvasBounds.backgroundHolder;
                    CropOptions options = state == null ? null : state.getUsedImage();
                    if (options!= null) {
                        // Crop mode 1 builds a colour item from options.maxSize, mode 2 a pattern
                        // item, and mode 4 a bitmap item from the current background bitmap.
                        if (options.cropMode == 1) {
                            items[0] = new ImageItem(options.maxSize,
                                    computeRect(0, edge));

                        } else if (options.cropMode == 2) {
                            items[0] = new ImageItem(options.getFrameOptions(),
                                    computeRect(0, edge));

                        } else if (options.cropMode == 4) {
                            items[0] = new ImageItem(state == null ? null : state.getCurrentBitmap(),
                                    computeRect(0, edge));

                        }

                    }
                    // With no background or another crop mode, the slot is empty and draws nothing.
                    if (items[0] == null)
                        items[0] = new ImageItem(computeRect(0, edge));
                    items[0].selected = true;
                    int index = 1;
                    // Layers fill slots 1 onward in the map's iteration order, each showing the
                    // bitmap of the shape looked up by its key.
                    for (Map.Entry<Integer, ShapeItem> entry : panel.shapes.entrySet()) {
                        items[index] = new ImageItem(((ShapeItem) MapLookup.lookup(entry.getKey(),
                                panel.shapes)).getCurrBitmap()


                                , computeRect(index, edge));
                        index++;
                    }
                    // A new layout is needed because onMeasure sizes the strip from items.length.
                    requestLayout();
                    invalidate();
                    if (items != null && items.length != 0) {
                        selectItem(items[0]);
                    }
                }
            }
        });
    }

    /**
     * Clears every other flag so only one item is selected. The listener is cast to
     * LetterHeadImageShowPick, so any other SelectListener implementation fails here; the handoff
     * is posted to that view's queue.
     */
    public final void selectItem(ImageItem item) {
        for (ImageItem itm : items) itm.selected = false;
        item.selected = true;
        if (selectListener != null) {
            ((LetterHeadImageShowPick) selectListener).post(new ShowPickRunnable(((LetterHeadImageShowPick) selectListener), item));
        }

        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isInEditMode() && items != null)
            for (ImageItem item : items) {
                item.draw(canvas);
            }
    }


    public void setSelectListener(SelectListener listener) {
        selectListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the lift selects, choosing the first item whose slot contains the point, so the
        // padding gaps select nothing. Returning true for every event keeps the gesture coming so
        // the up event arrives.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && items != null) {
            float x = event.getX();
            float y = event.getY();

            for (ImageItem item : items) {
                if (item.bounds.contains(x, y)) {
                    selectItem(item);
                    break;
                }
            }
            return true;
        }
        return true;
    }

    /**
     * Places slot index along the strip as a square of side edge, inset by IMAGE_PADDING:
     * horizontal with edge 100 and index 2 gives 200 to 300 across and 0 to 100 down before the
     * inset.
     */
    public RectF computeRect(int index, float edge) {
        RectF rect = new RectF(0, 0, edge, edge);
        rect.offset(horizontal ? index * edge : 0, !horizontal ? index * edge : 0);
        rect.inset(IMAGE_PADDING, IMAGE_PADDING);
        return rect;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The length along the strip is the cross size times the item count, so height 120 and 3
        // items give width 360; before items exist the length is 1.
        int width = MeasureSpec.getSize(widthMeasureSpec), height = MeasureSpec.getSize(heightMeasureSpec);
        if (horizontal)
            setMeasuredDimension(items != null ? height * items.length : 1, height);
        else
            setMeasuredDimension(width, items != null ? width * items.length : 1);

    }

    public interface SelectListener {
    }

    /**
     * Kind 1 is a solid colour, 2 a pattern fill and 4 a bitmap; the bounds-only constructor
     * leaves kind 0 and no fillPaint, so such an item draws nothing.
     */
    public class ImageItem {
        public Bitmap bitmap;
        public final RectF bounds;
        public PatternDrawables.FillSpec fill;
        public Paint fillPaint;
        public int fillColor;
        public int kind;
        /**
         * Content area after fitting into bounds; it stays null until updateLayout runs, and the
         * picker then has nothing to sample.
         */
        public Rect drawRect;
        public Bitmap patternBitmap;
        public float cornerRadius;
        public final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        public final Paint idlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        public boolean outlined;
        public boolean selected;

        {
            selectedPaint.setColor(Color.WHITE);
            selectedPaint.setStyle(Paint.Style.STROKE);
            selectedPaint.setStrokeWidth(dp(6));
            // The idle outline copies the selected style, then fades it to alpha 100 and thins it
            // to 2 pixels.
            idlePaint.set(selectedPaint);
            idlePaint.setAlpha(100);
            idlePaint.setStrokeWidth(2);
            cornerRadius = dp(2);
        }

        public ImageItem(PatternDrawables.FillSpec fill, RectF
                bounds) {
            this.fill = fill;
            kind = 2;
            this.bounds = bounds;
            outlined = true;
            updateLayout();
        }

        public ImageItem(int fillColor,
                         RectF bounds) {
            this.fillColor = fillColor;
            kind = 1;
            this.bounds = bounds;
            outlined = true;
            updateLayout();
        }

        public ImageItem(Bitmap bitmap, RectF bounds) {
            this.bitmap = bitmap;
            this.bounds = bounds;
            this.kind = 4;
            this.outlined = true;
            // An invalid bitmap skips layout and leaves fillPaint and drawRect null, so draw
            // returns early and the picker ignores touches on this item.
            if (isValidBitmap(bitmap))
                updateLayout();
        }

        public ImageItem(RectF bounds) {
            this.bounds = bounds;
        }

        public final void updateLayout() {
            // Fit the content into the bounds, keeping its aspect ratio and centring it
            float scale = Math.min(bounds.width() / bitmapWidth(), bounds.height() / bitmapHeight());
            drawRect = new Rect(0, 0, (int) (scale * bitmapWidth()), (int) (scale * bitmapHeight()));
            drawRect.offset((int) (bounds.centerX() - drawRect.centerX()), (int) (bounds.centerY() - drawRect.centerY()));


            fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            fillPaint.setDither(true);
            fillPaint.setFilterBitmap(true);

            if (kind == 1) {
                fillPaint.setColor(fillColor);
            } else if (kind == 2) {
                if (fill != null) {
                    // The pattern shader is sized to the slot bounds.
                    fillPaint.setShader(fill.createShader(bounds));
                }
            }
        }

        public final int pixelAt(Bitmap bitmap, float x, float y) {
            if (isValidBitmap(bitmap)) {
                // Maps the point's fraction across drawRect to the same fraction of the bitmap and
                // clamps it to valid pixels: x 50 in a drawRect from 10 to 90, over a 200-wide
                // bitmap, reads column 100.
                int px = (int) ((x - drawRect.left) / drawRect.width() * bitmap.getWidth());
                px = Math.max(0, Math.min(bitmap.getWidth() - 1, px));

                int py = (int) ((y - drawRect.top) / drawRect.height() * bitmap.getHeight());
                py = Math.max(0, Math.min(bitmap.getHeight() - 1, py));

                return bitmap.getPixel(px, py);
            } else return Color.WHITE;
        }

        public void draw(Canvas canvas) {
            if (fillPaint == null) {
                return;
            }
            // Skips a bitmap item whose bitmap is invalid, and any item whose bounds fail
            // isValidRect.
            if (kind == 4 && !isValidBitmap(bitmap) ||
                    !isValidRect(bounds)) return;
            // The checkered backdrop sits under the content so transparent pixels show as a
            // checker.
            checkeredBackground.setBounds(drawRect);
            checkeredBackground.draw(canvas);
            if (outlined && selected) {
                // The selection ring is drawn before the content, and the thin idle outline after
                // it.
                canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, selectedPaint);
            }
            if (kind == 4) {
                canvas.drawBitmap(bitmap, null, drawRect, fillPaint);

            } else {
                canvas.drawRect(drawRect, fillPaint);
            }
            if (outlined && !selected)
                canvas.drawRoundRect(bounds, 0, 0, idlePaint);
        }

        /** The same content fitted into other bounds, neither selected nor outlined. */
        public ImageItem copy(RectF bounds) {
            // Any kind other than 1 or 2 is copied as a bitmap item.
            ImageItem item = kind == 1 ? new ImageItem(fillColor, bounds) : kind == 2 ? new ImageItem(fill, bounds) : new ImageItem(bitmap, bounds);
            item.outlined = false;
            return item;
        }

        public int bitmapHeight() {
            return kind == 4 && bitmap != null ? bitmap.getHeight() : 1;
        }

        public int bitmapWidth() {
            return kind == 4 && bitmap != null ? bitmap.getWidth() : 1;
        }
    }

}
