package galsalor.letterheadmaker.letterheaddesigner;

/**
 * Editor settings: the longer side, in pixels, of a page whose ratio is not locked.
 */
public class EditorConfig {
    public static int imageSize = 2000;
}
