package app.arrow;

import android.content.Context;
import android.view.View;

/**
 * An overlay of the page that the editor resets and clears when it closes its panels.
 */
public class LettersPanel extends View {
    public LettersPanel(Context context) {
        super(context);
    }

    public void reset() {
        invalidate();
    }

    public void clear() {
        reset();
    }
}
