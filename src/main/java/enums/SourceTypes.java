package enums;

/**
 * The names under which an ImageSource's type is kept in a Bundle (imgSrcSourceType): 1, a file
 * path, is "local_file"; 2, an asset path, is "asset_file".
 */
public final class SourceTypes {
    private static final String[] NAMES = {"none", "local_file", "asset_file"};

    private SourceTypes() {
    }

    public static String name(int type) {
        return type > 0 && type < NAMES.length ? NAMES[type] : NAMES[0];
    }

    /** 0 for a name that is none of the types. */
    public static int valueOf(String name) {
        for (int i = 1; i < NAMES.length; i++) {
            if (NAMES[i].equals(name)) {
                return i;
            }
        }
        return 0;
    }
}
