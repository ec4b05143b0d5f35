/*
 * Pairs the main activity with a fixed boolean as a BooleanCallback; both values are final and set
 * at construction.
 */
package galsalor.letterheadmaker.letterheaddesigner;

public class ActivityFlagCallback implements BooleanCallbacks.BooleanCallback {
    public final LetterHeadMainActivity activity;
    public final boolean flag;

    public ActivityFlagCallback(LetterHeadMainActivity activity, boolean flag) {
        this.activity = activity;
        this.flag = flag;
    }
}
