/*
 * Applies the font chosen in the font dialog to the text selected on the canvas, and does nothing
 * when selectedTextId is -1.
 */
package app.letterhead.listeners;

import galsalor.letterheadmaker.letterheaddesigner.LetterHeadMainActivity;

import app.fontdata.FontIdList;
import app.fonts.FontDialogFragment;

public class FontSelectionListener implements FontDialogFragment.FontSelectionListener {
    public final LetterHeadMainActivity activity;

    public FontSelectionListener(LetterHeadMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void applyTextFont(FontIdList font) {
        if (activity.canvasView.selectedTextId != -1) {
            // The record is taken before setTextFont, so it reflects the text as it was before the
            // change.
            activity.recordTextAction(activity.canvasView.getCurrentText());
            activity.canvasView.texts.get(activity.canvasView.selectedTextId).setTextFont(font);
        }
    }
}
