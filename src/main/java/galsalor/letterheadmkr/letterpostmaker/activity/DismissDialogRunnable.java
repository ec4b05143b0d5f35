/*
 * Dismisses the dialog of the SelectBusinessTask it holds; the field is read when this runs, so
 * the task must have set its dialog by then.
 */
package galsalor.letterheadmkr.letterpostmaker.activity;

public class DismissDialogRunnable implements Runnable {
    public final LetterHeadBusinessProfileActivity.SelectBusinessTask outerRef;

    public DismissDialogRunnable(LetterHeadBusinessProfileActivity.SelectBusinessTask outerRef) {
        this.outerRef = outerRef;
    }

    @Override
    public void run() {
        outerRef.dialog.dismiss();
    }
}
