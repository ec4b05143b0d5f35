package galsalor.letterheadmaker.letterheaddesigner;

/**
 * The export qualities, lowest to highest: the longer side of the image in pixels.
 */
public class ExportSizes {
    public static final int sizeLowest = 480;
    public static final int sizeLow = 720;
    public static final int sizeMedium = 1080;
    public static final int sizeHigh = 1600;
    public static final int sizeHigher = 2480;
    public static final int sizeHighest = 3508;
}
