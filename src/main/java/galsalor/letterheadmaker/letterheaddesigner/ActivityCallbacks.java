package galsalor.letterheadmaker.letterheaddesigner;

/**
 * The callback of an editor dialog; the dialog reads the activity from its ActivityCallbackImpl.
 */
public class ActivityCallbacks {
    public interface ActivityCallback {
    }
}
