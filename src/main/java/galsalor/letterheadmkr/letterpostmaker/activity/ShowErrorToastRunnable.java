/*
 * Shows the same short error toast as ShowErrorToastRetryRunnable on the save-to-gallery task's
 * activity; the two bodies match.
 */
package galsalor.letterheadmkr.letterpostmaker.activity;

import android.widget.Toast;

public class ShowErrorToastRunnable implements Runnable {
    public final LetterHeadPreviewActivity.SaveToGalleryTask outerRef;

    public ShowErrorToastRunnable(LetterHeadPreviewActivity.SaveToGalleryTask outerRef) {
        this.outerRef = outerRef;
    }

    @Override
    public void run() {
        Toast.makeText(this.outerRef.activity, " Something went wrong!", Toast.LENGTH_SHORT).show();
    }
}
