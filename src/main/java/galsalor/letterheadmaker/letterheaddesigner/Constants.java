package galsalor.letterheadmaker.letterheaddesigner;

/**
 * Labels shared between a chooser and its callers.
 */
public class Constants {
    /** A chooser label that names no directory: its callers store no font folder under it. */
    public static final String ADD_DIRECTORY = "ADD_DIRECTORY";
}
