/*
 * Handles a click by closing the activity's options sheet, then asking the activity to check the
 * camera permission with a Runnable that launches the camera.
 */
package app.letterhead.listeners;

import android.view.View;

import galsalor.letterheadmaker.letterheaddesigner.LetterHeadMainActivity;

public class CameraClickListener implements View.OnClickListener {

    public final LetterHeadMainActivity activity;

    public CameraClickListener(LetterHeadMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.optionsSheet.dismiss();
        // launchCamera sits inside the Runnable, so it runs only when checkCameraPermission
        // invokes that Runnable.
        activity.checkCameraPermission(new Runnable() {
            @Override
            public void run() {
                activity.launchCamera();
            }
        });
    }
}
