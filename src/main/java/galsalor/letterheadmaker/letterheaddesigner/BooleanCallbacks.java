package galsalor.letterheadmaker.letterheaddesigner;

/**
 * The callback of a dialog that answers with a flag; the dialog reads the activity and the flag
 * from its ActivityFlagCallback.
 */
public class BooleanCallbacks {
    public interface BooleanCallback {
    }
}
