package app.letterhead.listeners;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.Uri;
import android.util.TypedValue;

import galsalor.letterheadmkr.letterpostmaker.LetterHeadStorageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.SecureRandom;
import java.util.ArrayList;

/**
 * Static helpers of the editor: units, geometry of points and rects, bitmap sizes and decoding,
 * files and names, and the confirm dialog.
 */
public final class ViewUtils {
    public static final SecureRandom random = new SecureRandom();
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    private ViewUtils() {
    }

    // Units. The static fields that use them are set before any context exists, so they read the
    // system display metrics.

    public static float dp(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    public static int dpToPx(int dp) {
        return Math.round(dp(dp));
    }

    public static int dpInt(int dp) {
        return dpToPx(dp);
    }

    public static float dpToPxF(float dp) {
        return dp(dp);
    }

    public static float dpToPxFloat(int dp) {
        return dp(dp);
    }

    public static float dpInset(int dp) {
        return dp(dp);
    }

    public static float spToPx(int sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, Resources.getSystem().getDisplayMetrics());
    }

    /** A text size in sp that is percent of the screen's width in dp (4 gives 14.4 on 360 dp). */
    public static float scaledTextSize(int percent) {
        Resources res = Resources.getSystem();
        return res.getDisplayMetrics().widthPixels / res.getDisplayMetrics().density * percent / 100f;
    }

    // Points: all return new points except moveTowards, which moves p.

    public static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    public static float distance(PointF a, PointF b) {
        return distance(a.x, a.y, b.x, b.y);
    }

    public static PointF lerp(PointF a, PointF b, float t) {
        return new PointF(a.x + (b.x - a.x) * t, a.y + (b.y - a.y) * t);
    }

    /** a + (b - a) * f, then d further along a to b: f = -1 reflects b through a. */
    public static PointF extendFrom(PointF a, PointF b, float f, float d) {
        float len = distance(a, b);
        PointF p = lerp(a, b, f);
        if (len > 0) {
            p.offset((b.x - a.x) / len * d, (b.y - a.y) / len * d);
        }
        return p;
    }

    public static PointF extendPoint(PointF a, PointF b, float f, float d) {
        return extendFrom(a, b, f, d);
    }

    /** p turned by degrees (clockwise on screen) around c. */
    public static PointF rotateAround(PointF p, PointF c, float degrees) {
        double r = Math.toRadians(degrees);
        float dx = p.x - c.x, dy = p.y - c.y;
        return new PointF((float) (c.x + dx * Math.cos(r) - dy * Math.sin(r)),
                (float) (c.y + dx * Math.sin(r) + dy * Math.cos(r)));
    }

    public static PointF rotatePoint(PointF p, PointF c, float degrees) {
        return rotateAround(p, c, degrees);
    }

    public static PointF scalePoint(PointF pivot, PointF p, float factor) {
        return new PointF(pivot.x + (p.x - pivot.x) * factor, pivot.y + (p.y - pivot.y) * factor);
    }

    /** Moves p by dist in the direction from a to b. */
    public static void moveTowards(PointF p, PointF a, PointF b, float dist) {
        float len = distance(a, b);
        if (len > 0) {
            p.offset((b.x - a.x) / len * dist, (b.y - a.y) / len * dist);
        }
    }

    /** De Casteljau split at t: {P01, P23, P012, P123, P0123}. */
    public static PointF[] splitCubic(PointF p0, PointF p1, PointF p2, PointF p3, float t) {
        PointF p01 = lerp(p0, p1, t), p12 = lerp(p1, p2, t), p23 = lerp(p2, p3, t);
        PointF p012 = lerp(p01, p12, t), p123 = lerp(p12, p23, t);
        return new PointF[]{p01, p23, p012, p123, lerp(p012, p123, t)};
    }

    public static PointF[] bezierPoints(PointF p0, PointF p1, PointF p2, PointF p3, float t) {
        return splitCubic(p0, p1, p2, p3, t);
    }

    /** Points along the cubic at steps of a tenth, ends included. */
    public static ArrayList<PointF> curvePoints(PointF p0, PointF p1, PointF p2, PointF p3) {
        ArrayList<PointF> points = new ArrayList<>();
        for (int i = 0; i <= 10; i++) {
            points.add(splitCubic(p0, p1, p2, p3, i / 10f)[4]);
        }
        return points;
    }

    // Rects and flags as they are kept in Bundles: floats as strings.

    public static ArrayList<String> rectToList(RectF r) {
        ArrayList<String> list = new ArrayList<>();
        list.add(String.valueOf(r.left));
        list.add(String.valueOf(r.top));
        list.add(String.valueOf(r.right));
        list.add(String.valueOf(r.bottom));
        return list;
    }

    public static RectF rectFromList(ArrayList<String> list) {
        if (list == null || list.size() < 4) {
            return null;
        }
        return new RectF(Float.parseFloat(list.get(0)), Float.parseFloat(list.get(1)),
                Float.parseFloat(list.get(2)), Float.parseFloat(list.get(3)));
    }

    public static RectF parseRect(ArrayList<String> list) {
        return rectFromList(list);
    }

    public static RectF parseBounds(ArrayList<String> list) {
        return rectFromList(list);
    }

    public static boolean isValidRect(RectF r) {
        return r != null && r.width() > 0 && r.height() > 0;
    }

    /** Mirrors a rect given in percent inside 0..100. */
    public static void mirrorRect(RectF r, boolean horizontal, boolean vertical) {
        if (horizontal) {
            r.set(100 - r.right, r.top, 100 - r.left, r.bottom);
        }
        if (vertical) {
            r.set(r.left, 100 - r.bottom, r.right, 100 - r.top);
        }
    }

    public static String encodeFlag(boolean flag) {
        return String.valueOf(flag);
    }

    public static boolean decodeFlag(String flag) {
        return Boolean.parseBoolean(flag);
    }

    public static boolean textEquals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    // Bitmaps

    public static boolean isValidBitmap(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled() && bitmap.getWidth() > 0 && bitmap.getHeight() > 0;
    }

    /** The pixel's colour, fully opaque. */
    public static int pixelToColor(int pixel) {
        return Color.rgb(Color.red(pixel), Color.green(pixel), Color.blue(pixel));
    }

    private static int[] size(BitmapFactory.Options o) throws IOException {
        if (o.outWidth <= 0 || o.outHeight <= 0) {
            throw new IOException("not an image");
        }
        return new int[]{o.outWidth, o.outHeight};
    }

    private static BitmapFactory.Options bounds() {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        return o;
    }

    private static BitmapFactory.Options sampled(int inSampleSize) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inSampleSize = Math.max(1, inSampleSize);
        return o;
    }

    public static int[] getImageSize(String path) throws IOException {
        BitmapFactory.Options o = bounds();
        BitmapFactory.decodeFile(path, o);
        return size(o);
    }

    public static int[] getFileImageSize(String path) throws IOException {
        return getImageSize(path);
    }

    public static int[] getAssetImageSize(String path, Context ctx) throws IOException {
        BitmapFactory.Options o = bounds();
        try (InputStream in = ctx.getAssets().open(path)) {
            BitmapFactory.decodeStream(in, null, o);
        }
        return size(o);
    }

    public static int[] getUriImageSize(String uri, Context ctx) throws IOException {
        BitmapFactory.Options o = bounds();
        try (InputStream in = ctx.getContentResolver().openInputStream(Uri.parse(uri))) {
            BitmapFactory.decodeStream(in, null, o);
        }
        return size(o);
    }

    /** The largest power of two that keeps both sides at least the requested size. */
    public static int calculateInSampleSize(int width, int height, int reqWidth, int reqHeight) {
        int sample = 1;
        while (reqWidth > 0 && reqHeight > 0 && width / (sample * 2) >= reqWidth && height / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        return sample;
    }

    public static int getTargetSize(int width, int height, int reqWidth, int reqHeight) {
        return calculateInSampleSize(width, height, reqWidth, reqHeight);
    }

    public static Bitmap decodeSampledBitmap(String path, int inSampleSize) {
        return BitmapFactory.decodeFile(path, sampled(inSampleSize));
    }

    public static Bitmap decodeFile(String path, int inSampleSize) {
        return decodeSampledBitmap(path, inSampleSize);
    }

    public static Bitmap decodeSampledAssetBitmap(Context ctx, String path, int inSampleSize) throws IOException {
        try (InputStream in = ctx.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in, null, sampled(inSampleSize));
        }
    }

    public static Bitmap decodeUri(Context ctx, String uri, int inSampleSize) throws IOException {
        try (InputStream in = ctx.getContentResolver().openInputStream(Uri.parse(uri))) {
            return BitmapFactory.decodeStream(in, null, sampled(inSampleSize));
        }
    }

    // Files and names

    public static String randomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    /** prefix, the time and a random tail: unique among the files one folder gets. */
    public static String uniqueName(String prefix) {
        return prefix + System.currentTimeMillis() + "_" + randomString(6);
    }

    public static String folderName(String prefix) {
        return uniqueName(prefix + "_");
    }

    /** A new empty file in the app's "tmp" folder, under the name given. */
    public static File createTempFile(Context context, String name) {
        return LetterHeadStorageUtils.storeToPackageDirectory(context, "tmp", name);
    }

    public static boolean ensureDirectory(File dir) {
        return dir.isDirectory() || dir.mkdirs();
    }

    /** The folder, made if missing and emptied of its files. */
    public static void prepareDirectory(File dir) {
        ensureDirectory(dir);
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isFile()) {
                    f.delete();
                }
            }
        }
    }

    /** An empty file named marker inside dir. */
    public static boolean createMarkerFile(File dir, String marker) {
        ensureDirectory(dir);
        try {
            return new File(dir, marker).createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    /** Marks a file or folder: an empty file named marker beside it (folder: inside it). */
    public static boolean markFile(File file, String marker) {
        return createMarkerFile(file.isDirectory() ? file : file.getParentFile(), marker);
    }

    public static void copyFile(File source, File target) throws IOException {
        ensureDirectory(target.getParentFile());
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        }
    }

    /** Tells the media scanner about a file or folder. */
    public static void scanFile(File file) {
        Context ctx = com.google.nativetemplates.utils.BaseApplication.appContext;
        if (ctx != null) {
            ctx.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        }
    }

    // Dialogs

    /** A two-button confirm dialog; the buttons call the listener's onConfirm and onCancel. */
    public static void showConfirmDialog(Context context, String title, String message, String positive, String negative, final ConfirmListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onConfirm();
                    }
                })
                .setNegativeButton(negative, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onCancel();
                    }
                }).create();
        dialog.show();
    }
}
