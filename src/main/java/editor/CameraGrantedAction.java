package editor;

import galsalor.letterheadmaker.letterheaddesigner.LetterHeadMainActivity;

/**
 * Runs once the camera permission is granted: takes the photo.
 */
public class CameraGrantedAction implements Runnable {
    public final LetterHeadMainActivity activity;

    public CameraGrantedAction(LetterHeadMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.launchCamera();
    }
}
