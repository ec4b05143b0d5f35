/*
 * Delays restoreObjectsState until the runnable is run, using the Bundle captured at construction.
 * A null Bundle leaves the activity untouched, so the runnable can be posted whether or not any
 * state was saved.
 */
package app.letterhead.listeners;

import android.os.Bundle;

import galsalor.letterheadmaker.letterheaddesigner.LetterHeadMainActivity;

public class RestoreStateRunnable implements Runnable {
    public final LetterHeadMainActivity activity;
    public final Bundle savedState;

    public RestoreStateRunnable(LetterHeadMainActivity activity, Bundle savedState) {
        this.activity = activity;
        this.savedState = savedState;
    }

    @Override
    public void run() {
        // Restore saved state if available
        if (savedState != null) {
            activity.restoreObjectsState(savedState);
        }
    }
}
