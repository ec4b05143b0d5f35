package app.fontdata;

import android.graphics.Typeface;

/**
 * A font file (an asset path or a file path) with the typeface loaded from it.
 */
public class FontRef {
    public final String path;
    public final Typeface typeface;

    public FontRef(String path, Typeface typeface) {
        this.path = path;
        this.typeface = typeface;
    }
}
