package galsalor.letterheadmaker.letterheaddesigner.controls.widgets;

import android.graphics.RectF;

import galsalor.letterheadmaker.letterheaddesigner.PatternDrawables;

/**
 * Puts a new copy of an imported image into the pick, laid out in the pick's frame; does nothing
 * while the frame is null.
 */
public class ShowPickRunnable implements Runnable {
    public final LetterHeadImageShowPick pick;
    public final LetterHeadImportedImageList.ImageItem importedImage;

    public ShowPickRunnable(LetterHeadImageShowPick pick, LetterHeadImportedImageList.ImageItem importedImage) {
        this.pick = pick;
        this.importedImage = importedImage;
    }

    @Override
    public final void run() {
        LetterHeadImageShowPick pick = this.pick;
        LetterHeadImportedImageList.ImageItem importedImage = this.importedImage;
        RectF frame = pick.frame;
        if (frame != null) {
            // Show a copy of the item fitted to the pick's frame
            LetterHeadImportedImageList.ImageItem item = importedImage.list.new ImageItem(frame);
            item.source = importedImage.source;
            item.settings = importedImage.settings;
            item.data = importedImage.data;
            // The pattern is copied so the pick can change it; source, settings and data stay
            // shared with the original.
            PatternDrawables.Pattern pattern = importedImage.pattern;
            item.pattern = pattern != null ? pattern.copy() : null;
            // The copy starts neither selected nor highlighted.
            item.selected = false;
            item.highlighted = false;
            item.refresh();
            pick.item = item;
            pick.center.set(pick.frame.centerX(), pick.frame.centerY());
            pick.update();
            pick.invalidate();
        }
    }
}
