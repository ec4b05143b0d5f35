/*
 * Shows a short "Something went wrong!" toast on the save-to-gallery task's activity; Toast needs
 * a Looper thread such as the main thread.
 */
package galsalor.letterheadmkr.letterpostmaker.activity;

import android.widget.Toast;

public class ShowErrorToastRetryRunnable implements Runnable {
    public final LetterHeadPreviewActivity.SaveToGalleryTask outerRef;

    public ShowErrorToastRetryRunnable(LetterHeadPreviewActivity.SaveToGalleryTask outerRef) {
        this.outerRef = outerRef;
    }

    @Override
    public void run() {
        Toast.makeText(this.outerRef.activity, " Something went wrong!", Toast.LENGTH_SHORT).show();
    }
}
