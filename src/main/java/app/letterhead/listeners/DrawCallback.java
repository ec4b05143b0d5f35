/*
 * Receives a crop dialog's result and writes it onto the canvas's selected text or shape. It
 * records an undo step before the change and calls doActionFor afterwards. isLocked and imageRatio
 * are not used here, and each crop gets a new ImageSource built from imagePath.
 */
package app.letterhead.listeners;

import android.graphics.RectF;

import app.undo.EditHistory;
import galsalor.letterheadmaker.letterheaddesigner.Image.ImageCropDialog;
import galsalor.letterheadmaker.letterheaddesigner.LetterHeadMainActivity;

import cropstate.ImageSource;

/**
 * Applies a crop result to the selected text when forText is set, otherwise to the selected shape.
 * imagePath is the image source path.
 */
public class DrawCallback implements ImageCropDialog.CropListener {

    public final String imagePath;
    public final LetterHeadMainActivity activity;
    public final boolean forText;

    public DrawCallback(LetterHeadMainActivity activity, boolean forText, String imagePath) {
        this.activity = activity;
        this.forText = forText;
        this.imagePath = imagePath;
    }

    @Override
    public void onCropped(RectF crop, int rotation, boolean isLocked, boolean isFlipped, boolean isFit, int[] imageRatio) {
        // type stays unspecified in both branches.
        EditHistory.ElementType type = EditHistory.ElementType.unspecified;
        if (forText) {
            // A selected id of -1 means nothing is selected, so the crop is dropped before any
            // history is recorded.
            if (activity.canvasView.selectedTextId == -1)
                return;
            // The undo record is taken before applyCrop so that it holds the state before the
            // crop.
            activity.recordTextAction(activity.canvasView.getCurrentText());

            activity.canvasView.texts.get(activity.canvasView.selectedTextId).
                    applyCrop(new ImageSource(imagePath), rotation, crop, isFlipped, isFit);
            activity.doActionFor(49, type);

        } else {
            if (activity.canvasView.selectedShapeId == -1)
                return;
            // Same order as the text branch: record, apply the crop to the item at
            // selectedShapeId, then doActionFor, here with 85 instead of 49.
            activity.recordShapeAction(activity.canvasView.getCurrentShape());

            activity.canvasView.shapes.get(activity.canvasView.selectedShapeId).
                    applyCrop(new ImageSource(imagePath), rotation, crop, isFlipped, isFit);
            activity.doActionFor(85, type);

        }
    }
}
