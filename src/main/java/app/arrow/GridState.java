package app.arrow;

import android.content.Context;
import android.view.View;

/**
 * An overlay of the page that the editor resets when it closes its panels.
 */
public class GridState extends View {
    public GridState(Context context) {
        super(context);
    }

    public void reset() {
        invalidate();
    }
}
