/*
 * Passes 1 to the list adapter's setItemsEnabled through the DeleteBusinessTask's activity; its
 * body matches EnableListRunnable's.
 */
package galsalor.letterheadmkr.letterpostmaker.activity;

public class EnableProgressRunnable implements Runnable {

    public final LetterHeadBusinessProfileActivity.DeleteBusinessTask outerRef;

    public EnableProgressRunnable(LetterHeadBusinessProfileActivity.DeleteBusinessTask outerRef) {
        this.outerRef = outerRef;
    }

    @Override
    public void run() {
        outerRef.activity.adapter.setItemsEnabled(1);
    }
}
