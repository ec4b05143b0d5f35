/*
 * When a dialog closes while activity.hasChanges is false, puts a shape back on the canvas,
 * removes effect history and resets the activity. When hasChanges is true it does nothing.
 */
package app.letterhead.listeners;

import android.content.DialogInterface;

import galsalor.letterheadmaker.letterheaddesigner.LetterHeadMainActivity;

public class DismissHandler implements DialogInterface.OnDismissListener {
    public final LetterHeadMainActivity activity;
    public final int mode;

    public DismissHandler(LetterHeadMainActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (!activity.hasChanges) {
            // Mode 21 adds the default shape. Any other mode re-adds an image from the current
            // shape's image source, so a current shape must exist in that case.
            if (mode == 21)
                activity.canvasView.addDefaultShape();
            else
                activity.canvasView.addImage(1, activity.canvasView.
                        getCurrentShape().getImageSource(), false, 0, 0);

            activity.removeEffectHistory();
            activity.reset();
        }
    }
}
