/*
 * Puts exported quote text from a result intent into the currently selected canvas text, records
 * the old text for undo, sets its wrap width and alignment, then centres it on the canvas. Nothing
 * happens when no text is selected, that is when selectedTextId is -1.
 */
package galsalor.letterheadmaker.letterheaddesigner;

import android.content.Intent;
import android.view.Gravity;

import text.TextItem;

public class ExportResultRunnable implements Runnable {
    public final LetterHeadMainActivity.ExportDelegate host;
    public final Intent intent;

    public ExportResultRunnable(LetterHeadMainActivity.ExportDelegate delegate, Intent intent) {
        this.host = delegate;
        this.intent = intent;
    }

    @Override
    public void run() {
        TextItem item;
        if (host.activity.canvasView.selectedTextId != -1) {
            item = host.activity.canvasView.texts.get(host.activity.canvasView.selectedTextId);
            host.activity.recordTextAction(item);
            // The intent's extras must contain a quoteExported string; the same key is read again
            // for the length check below.
            item.setText(intent.getExtras().getString("quoteExported"), false, -1);
            // Normal text wraps at 75% of the canvas width, for example 600 px on an 800 px
            // canvas.
            item.setMax((int) (LetterHeadMainActivity.canvasBounds.getCanvasWidth() * 0.75f));
            item.setTextAlign(Gravity.CENTER);
            // Quotes of 300 characters or more switch to alignment 3, size 22 and 90% width, which
            // is 720 px on an 800 px canvas.
            if (intent.getExtras().getString("quoteExported").length() >= 300) {
                item.setTextAlign(3);
                item.setTextSize(22.0f);
                item.setMax((int) (LetterHeadMainActivity.canvasBounds.getCanvasWidth() * 0.90f));
            }
            // Centring is posted so it runs after the item has laid out the new text and its width
            // and height are current; with a canvas 800 wide and an item 600 wide, x = 400 - 300 =
            // 100.
            item.post(new Runnable() {
                @Override
                public void run() {
                    item.setX((LetterHeadMainActivity.canvasBounds.getCanvasWidth() / 2.0f) - (item.width / 2.0f));
                    item.setY((LetterHeadMainActivity.canvasBounds.getCanvasHeight() / 2.0f) - (item.height / 2.0f));
                }
            });
        }
    }
}
