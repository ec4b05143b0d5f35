package editor;

import galsalor.letterheadmaker.letterheaddesigner.LetterHeadMainActivity;

/**
 * Runs once the storage permission is granted: picks a background image from the gallery.
 */
public class StorageGrantedAction implements Runnable {
    public final LetterHeadMainActivity activity;

    public StorageGrantedAction(LetterHeadMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.pickGalleryImage(13);
    }
}
