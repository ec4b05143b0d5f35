/*
 * Connection callback that loads the chosen sticker with its stored x and y once a connection
 * exists. Cancelling does nothing.
 */
package app.letterhead.listeners;

import app.dialogs.ConnectionCallback;
import galsalor.letterheadmaker.letterheaddesigner.LetterHeadMainActivity;
import galsalor.letterheadmkr.letterpostmaker.model.LetterHeadCategoryStickerModel;

public class StickerCallback implements ConnectionCallback {
    public final LetterHeadMainActivity activity;
    public final LetterHeadCategoryStickerModel.Dir dir;
    /**
     * x and y come from the sticker adapter's width and height, as passed by ItemClickListener.
     */
    public final float x;
    public final float y;

    public StickerCallback(LetterHeadMainActivity activity, int selectedIndex, LetterHeadCategoryStickerModel.Dir dir, float x, float y) {
        this.activity = activity;
        this.dir = dir;
        this.x = x;
        this.y = y;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onConnected() {
        activity.loadStickerImage(this.dir, this.x, this.y);
    }
}
