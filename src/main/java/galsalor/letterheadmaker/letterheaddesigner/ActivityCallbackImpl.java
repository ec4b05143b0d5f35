/*
 * Wraps the main activity as an ActivityCallback; it keeps the reference and adds no behaviour.
 */
package galsalor.letterheadmaker.letterheaddesigner;

public class ActivityCallbackImpl implements ActivityCallbacks.ActivityCallback {
    public final LetterHeadMainActivity activity;

    public ActivityCallbackImpl(LetterHeadMainActivity activity) {
        this.activity = activity;
    }
}
