/*
 * Fills the selected canvas text with a cropped image. It records the text for undo, applies the
 * image at path with the crop rectangle, rotation and flips, then reports action 49. With no text
 * selected the crop is dropped.
 */
package galsalor.letterheadmaker.letterheaddesigner;

import android.graphics.RectF;

import galsalor.letterheadmaker.letterheaddesigner.Image.ImageCropDialog;
import cropstate.ImageSource;
import app.undo.EditHistory;

public class ImageInsertCallback implements ImageCropDialog.CropListener {
    public final LetterHeadMainActivity.ImageInsertDelegate host;
    public final String path;

    public ImageInsertCallback(LetterHeadMainActivity.ImageInsertDelegate delegate, String path) {
        this.host = delegate;
        this.path = path;
    }

    @Override
    public void onCropped(RectF rect, int rotation, boolean locked, boolean flipped, boolean fitted, int[] ratio) {
        if (host.activity.canvasView.selectedTextId != -1) {
            // The undo record is taken before applyCrop so it holds the text as it was.
            host.activity.recordTextAction(host.activity.canvasView.getCurrentText());
            host.activity.canvasView.texts.get(host.activity.canvasView.selectedTextId).applyCrop(new ImageSource(path), rotation, rect, flipped, fitted);
            host.activity.doActionFor(49, EditHistory.ElementType.unspecified);
        }
    }
}
