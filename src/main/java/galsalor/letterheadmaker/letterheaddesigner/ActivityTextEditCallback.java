/*
 * Carries the main activity into TextEditDialog, whose handlers cast their listener to this class
 * to reach the activity's canvas and undo record.
 */
package galsalor.letterheadmaker.letterheaddesigner;

public class ActivityTextEditCallback implements TextEditDialog.TextEditCallback {

    public final LetterHeadMainActivity activity;

    public ActivityTextEditCallback(LetterHeadMainActivity activity) {
        this.activity = activity;
    }
}
