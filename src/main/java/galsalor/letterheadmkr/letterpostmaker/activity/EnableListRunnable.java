/*
 * Passes 1 to the list adapter's setItemsEnabled through the DeleteBusinessTask's activity, the
 * counterpart of DisableListRunnable's 0.
 */
package galsalor.letterheadmkr.letterpostmaker.activity;

public class EnableListRunnable implements Runnable {

    public final LetterHeadBusinessProfileActivity.DeleteBusinessTask outerRef;

    public EnableListRunnable(LetterHeadBusinessProfileActivity.DeleteBusinessTask outerRef) {
        this.outerRef = outerRef;
    }

    @Override
    public void run() {
        this.outerRef.activity.adapter.setItemsEnabled(1);
    }
}
