package galsalor.letterheadmkr.letterpostmaker;

import android.content.Context;

import java.io.File;

/**
 * The app's storage folders, all under one app-specific root: saved designs, projects
 * ("Project Save"), downloaded templates ("assets", "assets1"), cached backgrounds, stickers
 * and thumbnails (".bg", ".sticker", ".template"), quotes and autosaves ("Quotes").
 */
public final class LetterHeadStorageUtils {
    private LetterHeadStorageUtils() {
    }

    /** The folder sub under the app's root, made if missing. */
    public static File getStorageDirectory(Context context, String sub) {
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        File dir = sub.isEmpty() ? root : new File(root, sub);
        dir.mkdirs();
        return dir;
    }

    /** The path of the folder sub under the app's root, made if missing. */
    public static String storeToPackage(Context context, String sub) {
        return getStorageDirectory(context, sub).getAbsolutePath();
    }

    /** The file name in the folder dir under the app's root; the folder is made if missing. */
    public static File storeToPackageDirectory(Context context, String dir, String name) {
        return new File(getStorageDirectory(context, dir), name);
    }
}
