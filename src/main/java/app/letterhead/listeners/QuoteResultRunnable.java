/*
 * Puts a quote from the result intent into the selected text item. It records an undo step, sets
 * the text, sets the width cap and alignment according to the quote's length, then centres the
 * item on the canvas in a posted step. If no text is selected, nothing happens.
 */
package app.letterhead.listeners;

import android.content.Intent;
import android.view.Gravity;

import galsalor.letterheadmaker.letterheaddesigner.LayersPanel;
import galsalor.letterheadmaker.letterheaddesigner.LetterHeadMainActivity;

import text.TextItem;

public class QuoteResultRunnable implements Runnable {
    public final LetterHeadMainActivity activity;
    public final Intent intent;

    public QuoteResultRunnable(LetterHeadMainActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void run() {
        LayersPanel canvas = this.activity.canvasView;
        int i = canvas.selectedTextId;
        if (i != -1) {
            final TextItem text = canvas.texts.get(i);
            // Recorded before setText so that undo brings back the previous wording.
            this.activity.recordTextAction(text);
            text.setText(this.intent.getExtras().getString("quoteExported"), false, -1);
            // By default the width cap is 75% of the canvas width, for example 750 px on a 1000 px
            // canvas, and the text is centred.
            text.setMax((int) ((LetterHeadMainActivity.canvasBounds.getCanvasWidth()) * 0.75F));
            text.setTextAlign(Gravity.CENTER);
            // A quote of 300 characters or more switches to left alignment, text size 22 and a 90%
            // cap, for example 900 px on that canvas.
            if(this.intent.getExtras().getString("quoteExported").length() >= 300)
            {
                text.setTextAlign(Gravity.LEFT);
                text.setTextSize(22f);
                text.setMax((int) ((LetterHeadMainActivity.canvasBounds.getCanvasWidth()) * 0.90F));
            }
            // Positioning is posted to run after the changes above. It places the item's top-left
            // at half the canvas minus half the item: on a canvas 1000 wide, text 600 wide gets x
            // = 200.
            text.post(new Runnable()
            {
                @Override
                public void run() {
                    text.setX(LetterHeadMainActivity.canvasBounds.getCanvasWidth() / 2.0f - text.width / 2.0f);
                    text.setY(LetterHeadMainActivity.canvasBounds.getCanvasHeight() / 2.0f - text.height / 2.0f);
                }
            });
        }
    }
}
