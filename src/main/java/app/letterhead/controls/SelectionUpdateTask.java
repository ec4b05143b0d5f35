package app.letterhead.controls;

import android.text.Layout;

import galsalor.letterheadmaker.letterheaddesigner.controls.widgets.LetterHeadTextSelector;

/**
 * Puts the selector's handles on its selection after a layout: the start handle (the one whose
 * drag moves selectionEnd) at the end of the range, the end handle at its start.
 */
public class SelectionUpdateTask implements Runnable {
    public final LetterHeadTextSelector selector;

    public SelectionUpdateTask(LetterHeadTextSelector selector) {
        this.selector = selector;
    }

    @Override
    public void run() {
        Layout layout = selector.getLayout();
        if (layout == null) return;
        int length = selector.getText().length();
        int start = Math.max(0, Math.min(selector.selectionStart, length));
        int end = Math.max(0, Math.min(selector.selectionEnd, length));
        selector.startHandlePos.set(layout.getPrimaryHorizontal(end), layout.getLineBottom(layout.getLineForOffset(end)));
        selector.endHandlePos.set(layout.getPrimaryHorizontal(start), layout.getLineBottom(layout.getLineForOffset(start)));
        selector.invalidate();
    }
}
