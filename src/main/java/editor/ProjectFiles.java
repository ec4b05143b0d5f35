package editor;

import android.content.Context;
import android.graphics.Bitmap;

import galsalor.letterheadmkr.letterpostmaker.LetterHeadStorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image files that the editor makes itself (merged layers) live in the app's "Quotes" folder.
 */
public class ProjectFiles {
    public static File getProjectFile(Context context, String name) {
        return LetterHeadStorageUtils.storeToPackageDirectory(context, "Quotes", name);
    }

    public static String newFileName(String prefix) {
        return prefix + "_" + System.currentTimeMillis() + ".png";
    }

    /**
     * format 1 is PNG, any other JPEG.
     */
    public static void saveBitmap(Bitmap bitmap, File file, int format) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format == 1 ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
        }
    }
}
