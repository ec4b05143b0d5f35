/*
 * Passes 0 to the list adapter's setItemsEnabled, reaching the adapter through the activity of the
 * DeleteBusinessTask it was built with.
 */
package galsalor.letterheadmkr.letterpostmaker.activity;

public class DisableListRunnable implements Runnable {

    public final LetterHeadBusinessProfileActivity.DeleteBusinessTask outerRef;

    public DisableListRunnable(LetterHeadBusinessProfileActivity.DeleteBusinessTask outerRef) {
        this.outerRef = outerRef;
    }

    @Override
    public void run() {
        outerRef.activity.adapter.setItemsEnabled(0);
    }
}
