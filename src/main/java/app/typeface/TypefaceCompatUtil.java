package app.typeface;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.os.Process;
import android.os.StrictMode;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

import assets.AssetPaths;
import naming.IndexedNames;

/**
 * Helpers for copying font resources into temporary files and mapping font files into memory.
 */
public class TypefaceCompatUtil {

    /**
     * Tag under which copy failures are logged.
     */
    private static final String TAG = "TypefaceCompatUtil";

    /**
     * Copies a raw resource into tmpFile and returns false if the copy fails. The resource stream
     * is closed even when copying throws, and an error while closing it is ignored.
     */
    public static boolean copyRawResource(File tmpFile, Resources resources, int id) {
        InputStream is = null;
        try {
            is = resources.openRawResource(id);
            return copyStreamToFile(tmpFile, is);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public static boolean copyStreamToFile(File tmpFile, InputStream is) {
        // Disk writes may be flagged by the thread's strict-mode policy, so they are allowed here.
        // The previous policy is restored in finally, so the relaxed policy never outlives this
        // call.
        final StrictMode.ThreadPolicy prevPolicy = StrictMode.allowThreadDiskWrites();
        boolean success = false;
        FileOutputStream os = null;
        try {
            // Append is false, so any existing content of tmpFile is replaced.
            os = new FileOutputStream(tmpFile, false);

            byte[] buffer = new byte[1024];
            int readLen;
            while ((readLen = is.read(buffer)) != -1) {
                os.write(buffer, 0, readLen);
            }
            // Only a full copy sets success. An IOException returns false and leaves the partial
            // file in place.
            success = true;
        } catch (IOException e) {
            Log.e(TAG, "Error copying resource contents to temp file: " + e.getMessage());
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    // Do nothing.
                }
            }
            StrictMode.setThreadPolicy(prevPolicy);
        }
        return success;
    }

    public static File createTempFontFile(Context context) {
        File cacheDir = context.getCacheDir();
        if (cacheDir == null) {
            return null;
        }

        // The prefix carries the process and thread ids, so callers in different threads or
        // processes try different names.
        String prefix = AssetPaths.builder(".font").append(Process.myPid()).append("-")
                .append(Process.myTid()).append("-").toString();
        // Tries at most 100 indexes. createNewFile returns false for an existing name, so an
        // existing file is never returned. Gives null when all 100 names are taken or the cache
        // dir is null.
        for (int i = 0; i < 100; ++i) {
            File file = new File(cacheDir, IndexedNames.withIndex(prefix, i));
            try {
                if (file.createNewFile()) {
                    return file;
                }
            } catch (IOException e) {
                // ignore
            }
        }
        return null;
    }

    public static ByteBuffer mapFontUri(Context context, CancellationSignal cancellationSignal, Uri uri) {
        ContentResolver contentResolver = context.getContentResolver();
        // A null descriptor and an IOException both give null. A mapped buffer stays valid after
        // its channel and descriptor are closed, so both can close before the buffer is used.
        try (ParcelFileDescriptor parcelFileDescriptor = contentResolver.openFileDescriptor(uri, "r", cancellationSignal)) {
            if (parcelFileDescriptor != null) {
                try (FileInputStream fis = new FileInputStream(parcelFileDescriptor.getFileDescriptor())) {
                    final FileChannel fileChannel = fis.getChannel();
                    final long size = fileChannel.size();
                    // Maps the whole file, from offset 0 to its current size, read-only.
                    return fileChannel.map(FileChannel.MapMode.READ_ONLY, 0, size);
                }
            }
        } catch (IOException e) {
            // Any I/O error is reported by returning null.
            return null;
        }
        return null;
    }
}
