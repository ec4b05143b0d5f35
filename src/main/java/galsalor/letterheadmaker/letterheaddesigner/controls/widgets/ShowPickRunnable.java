/*
 * When the pick has a frame, shows a copy of the imported image fitted to that frame as the pick's
 * unselected current item, centers the touch point in the frame, refreshes the color and redraws;
 * with no frame it does nothing.
 */
package galsalor.letterheadmaker.letterheaddesigner.controls.widgets;

import android.graphics.RectF;

public class ShowPickRunnable implements Runnable {
    public final LetterHeadImageShowPick pick;
    public final LetterHeadImportedImageList.ImageItem importedImage;

    public ShowPickRunnable(LetterHeadImageShowPick pick, LetterHeadImportedImageList.ImageItem importedImage) {
        this.pick = pick;
        this.importedImage = importedImage;
    }

    @Override
    public final void run() {
        RectF frame = pick.bounds;
        if (frame != null) {
            // Show a copy of the item fitted to the pick's frame
            LetterHeadImportedImageList.ImageItem item = importedImage.copy(frame);
            item.selected = false;
            pick.selectedItem = item;
            pick.touchPoint.set(pick.bounds.centerX(), pick.bounds.centerY());
            pick.updateColor();
            pick.invalidate();
        }
    }
}
