package galsalor.letterheadmaker.letterheaddesigner;

import android.graphics.RectF;

import galsalor.letterheadmaker.letterheaddesigner.Image.ImageCropDialog;
import cropstate.ImageSource;
import app.undo.EditHistory;

/**
 * Puts a cropped image into the selected shape. The locked flag and ratio from the crop are
 * ignored.
 */
public class ShapeImageCallback implements ImageCropDialog.CropListener {
    public final LetterHeadMainActivity.ShapeImageDelegate host;
    public final String path;

    public ShapeImageCallback(LetterHeadMainActivity.ShapeImageDelegate delegate, String path) {
        this.host = delegate;
        this.path = path;
    }

    @Override
    public void onCropped(RectF rect, int rotation, boolean locked, boolean flipped, boolean fitted, int[] ratio) {
        // -1 means no shape is selected, and nothing happens. The shape is recorded before the
        // change so undo captures it.
        if (host.activity.canvasView.selectedShapeId != -1) {
            host.activity.recordShapeAction(host.activity.canvasView.getCurrentShape());
            host.activity.canvasView.shapes.get(host.activity.canvasView.selectedShapeId).applyCrop(new ImageSource(path), rotation, rect, flipped, fitted);
            host.activity.doActionFor(85, EditHistory.ElementType.unspecified);
        }
    }
}
