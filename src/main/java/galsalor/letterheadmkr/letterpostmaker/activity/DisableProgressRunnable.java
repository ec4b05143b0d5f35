/*
 * Passes 0 to the list adapter's setItemsEnabled through the DeleteBusinessTask's activity; its
 * body matches DisableListRunnable's.
 */
package galsalor.letterheadmkr.letterpostmaker.activity;

public class DisableProgressRunnable implements Runnable {
    public final LetterHeadBusinessProfileActivity.DeleteBusinessTask outerRef;

    public DisableProgressRunnable(LetterHeadBusinessProfileActivity.DeleteBusinessTask outerRef) {
        this.outerRef = outerRef;
    }

    @Override
    public void run() {
        outerRef.activity.adapter.setItemsEnabled(0);
    }
}
