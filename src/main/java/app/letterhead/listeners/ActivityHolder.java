/*
 * Holds a reference to the main activity and serves as the listener type that both the background
 * adapter and the sticker adapter expect.
 */
package app.letterhead.listeners;

import app.letterhead.ui.BackgroundAdapter;
import app.letterhead.ui.StickerAdapter;
import galsalor.letterheadmaker.letterheaddesigner.LetterHeadMainActivity;

public final class ActivityHolder implements BackgroundAdapter.BackgroundListener, StickerAdapter.StickerListener {
    public final LetterHeadMainActivity activity;

    public ActivityHolder(LetterHeadMainActivity activity, int listenerType) {
        this.activity = activity;
    }
}
