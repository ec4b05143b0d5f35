package app.files;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Copies, empties and deletes folder trees. */
public final class FileCopier {
    private FileCopier() {
    }

    /** Copies the tree under source into target, replacing files of the same name. */
    public static void copyDirectory(File source, File target) throws IOException {
        if (source.isDirectory()) {
            if (!target.isDirectory() && !target.mkdirs()) {
                throw new IOException("cannot make " + target);
            }
            String[] names = source.list();
            if (names != null) {
                for (String name : names) {
                    copyDirectory(new File(source, name), new File(target, name));
                }
            }
        } else {
            try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
        }
    }

    /** Deletes everything inside the folder and keeps the folder. */
    public static void clearDirectory(File dir) throws IOException {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                deleteDirectory(file);
            }
        }
    }

    /** Deletes the file, or the folder with everything in it. */
    public static void deleteDirectory(File file) throws IOException {
        if (file.isDirectory()) {
            clearDirectory(file);
        }
        if (file.exists() && !file.delete()) {
            throw new IOException("cannot delete " + file);
        }
    }
}
