/*
 * Builds one row for each text or shape item in the document's layers panel and stacks the rows in
 * reverse child order, so the panel's last child is on top. It reaches the panel and the scroll
 * view through the static LetterHeadMainActivity.canvasBounds, so no rows appear until those are
 * set. onLayersChanged rebuilds at once while the list is shown, otherwise it marks the list for
 * refreshIfDirty.
 */
package galsalor.letterheadmaker.letterheaddesigner.layers;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import app.arrow.ShapeItem;
import app.letterhead.listeners.ViewUtils;
import app.undo.EditHistory;
import editor.CanvasItem;
import galsalor.letterheadmaker.letterheaddesigner.LayersPanel;
import galsalor.letterheadmaker.letterheaddesigner.LetterHeadMainActivity;
import text.TextItem;

import java.util.ArrayList;

public class LetterHeadLayersHolder extends FrameLayout implements LetterHeadLayerObject.LayerActionListener, LayersPanel.LetterHeadCanvasListener {

    /**
     * These sizes are turned into pixels once, when the class loads; each row's slot is
     * layerHeight plus layerSpacing tall.
     */
    public static final int layerHeight = ViewUtils.dpToPx(64);
    public static final int layerSpacing = ViewUtils.dpToPx(4);
    public static final int layerMargin = ViewUtils.dpToPx(10);

    /**
     * Passed to each row that rebuildLayers creates, so a change affects only rows built
     * afterwards.
     */
    public boolean editable = false;

    /**
     * Set when the layers change while the list is hidden; refreshIfDirty acts on it and reset
     * clears it.
     */
    public boolean needsRebuild;

    public LetterHeadLayersHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without this, a FrameLayout skips onDraw.
        setWillNotDraw(false);
    }


    public void rebuildLayers() {

        // Old rows are removed first, so with no layers panel the list is left empty.
        removeAllViews();

        LayersPanel canvas = (LayersPanel) LetterHeadMainActivity.canvasBounds.layersPanel;
        if(canvas == null) return;
        for (int i = 0; i < canvas.getChildCount(); i++) {

            EditHistory.ElementType type = null;
            String ref = null;
            if(canvas.getChildAt(i) instanceof TextItem) {
                ref =  ((TextItem) canvas.getChildAt(i)).reference;
                type = EditHistory.ElementType.text;
            } else if(canvas.getChildAt(i) instanceof ShapeItem){
                ref =  ((ShapeItem) canvas.getChildAt(i)).reference;
                type = EditHistory.ElementType.shape;
            }
            // Children that are neither text nor shape items, or that have no reference, get no
            // row.
            if(ref == null) continue;

            FrameLayout.LayoutParams layerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, layerHeight);
            layerParams.gravity = Gravity.CENTER_HORIZONTAL;
            layerParams.leftMargin = layerMargin;
            layerParams.rightMargin = layerMargin;

            LetterHeadLayerObject layerObject = new LetterHeadLayerObject(getContext(), ref, type, editable);
            layerObject.setLayerActionListener(this);

            addView(layerObject, layerParams);
        }
        // New rows are all added at the top; this moves each to its slot without animation.
        layoutLayers(false);
    }


    /** Rows are rebuilt now when the list shows, else when it shows next. */
    @Override
    public void onLayersChanged() {
        if (isShown()) {
            rebuildLayers();
        } else {
            needsRebuild = true;
        }
    }

    // Selection, history and the rows' looks need nothing here: each item tells its own row.
    @Override
    public void onItemSelected(CanvasItem item) {
    }

    @Override
    public void onItemCreated(CanvasItem item) {
    }

    @Override
    public void onItemChanging(CanvasItem item, Bundle state) {
    }

    @Override
    public void onItemDeleted(CanvasItem item, Bundle state, int index) {
    }

    public void setButtonsListener(ButtonsListener listener) {
    }

    /**
     * Clears the rows and any pending rebuild and turns editing off, so the next build makes
     * read-only rows.
     */
    public void reset() {
        this.editable = false;
        removeAllViews();
        needsRebuild = false;
    }

    @Override
    public void onDraw(Canvas canvas) {

        super.onDraw(canvas);
    }


    public void layoutLayers(boolean animate) {
        LayersPanel canvas = (LayersPanel) LetterHeadMainActivity.canvasBounds.layersPanel;
        if(canvas == null) return;
        // With an empty panel the rows stay where they are.
        if(canvas.getChildCount() == 0) return;

        for (int i = 0; i < getChildCount(); i++) {
            if (!(getChildAt(i) instanceof LetterHeadLayerObject)) continue;

            LetterHeadLayerObject layerObject = (LetterHeadLayerObject) getChildAt(i);
            float y;
            if(layerObject.textLayer != null) {
                // Slots reverse child order. With 3 children, index 2 gets slot 0 at y = 4dp, and
                // index 0 gets slot 2 at y = 2 × 68dp + 4dp = 140dp.
                int itemIndex = canvas.getChildCount() - 1 - canvas.indexOfChild(layerObject.textLayer);
                // An item no longer in the document (index -1) leaves its row where it is.
                if(itemIndex >= canvas.getChildCount()) continue;
                y = (layerHeight + layerSpacing) * itemIndex + layerSpacing;
            } else if( layerObject.shapeLayer != null) {
                int itemIndex = canvas.getChildCount() - 1 - canvas.indexOfChild(layerObject.shapeLayer);
                if(itemIndex >= canvas.getChildCount()) continue;
                y = (layerHeight + layerSpacing) * itemIndex + layerSpacing;
            } else {
                continue;
            }



            // A row already at its slot is left alone, so no needless animation starts.
            if (layerObject.getY() == y) continue;

            if (animate) {
                // Animated moves take 200 ms.
                layerObject.animate().y(y).setDuration(200).start();
            } else {
                layerObject.setY(y);
            }
        }

    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            if (isInEditMode()) {
                setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
                return;
            }
            ScrollView scrollView = (ScrollView) LetterHeadMainActivity.canvasBounds.scrollView;
            // This is one slot per row plus the top spacing, e.g. 3 rows need 3 × 68dp + 4dp =
            // 208dp.
            int minHeight = getChildCount() * (layerHeight + layerSpacing) + layerSpacing;
            // The height is at least the scroll view's height, so the list fills the visible area
            // even with few rows; it is 0 when there is no scroll view.
            int targetHeight = Math.max(minHeight, scrollView != null ? scrollView.getHeight() : 0);

            setMeasuredDimension(widthMeasureSpec, targetHeight);
        } catch (Exception e) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Runs a rebuild that onLayersChanged put off while the list was hidden; without a pending
     * change it does nothing.
     */
    public void refreshIfDirty() {
        if (needsRebuild) {
            rebuildLayers();
        }
    }

    /**
     * Returns the layerName of each row whose check is shown, in child order; the list is empty
     * when none is checked.
     */
    public ArrayList<String> getSelectedReferences() {
        ArrayList<String> selected = new ArrayList<String>();
        for (int i = 0; i < getChildCount(); i++) {
            if (!(getChildAt(i) instanceof LetterHeadLayerObject)) continue;
            LetterHeadLayerObject layerObject = (LetterHeadLayerObject) getChildAt(i);
            if (layerObject.showCheck) {
                selected.add(layerObject.layerName);
            }
        }

        return selected;
    }


    public interface ButtonsListener {
    }
}
