package app.dialogs;

/**
 * Flags shared between the Profile tab and the add/edit profile screen.
 */
public final class ImageRotation {
    /** The Profile tab reloads its list on its next resume. */
    public static boolean needsReload;
    /** The Profile tab has started a load since needsReload was last armed. */
    public static boolean loadingStarted;
    public static boolean isEditMode;
    public static boolean isNewProfile;

    private ImageRotation() {
    }
}
