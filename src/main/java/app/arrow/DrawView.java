package app.arrow;

import android.content.Context;
import android.view.View;

/**
 * The freehand drawing layer over the page; the export draws it when it is shown.
 */
public class DrawView extends View {
    public DrawView(Context context) {
        super(context);
    }
}
