package galsalor.letterheadmaker.letterheaddesigner;

import android.graphics.Color;

/**
 * Colours shared by the editor's tool panels.
 */
public final class AppTheme {
    /** The tint of the panels' icon buttons. */
    public static int iconColor = Color.rgb(55, 65, 81);

    private AppTheme() {
    }
}
