package app.arrow;

import android.content.Context;
import android.graphics.Color;

import app.letterhead.listeners.ViewUtils;

/**
 * The freehand drawing layer over the page: each finger stroke stays as a path, as on the
 * signature overlay, drawn 3 dp wide in black until the tool sets another colour or width; the
 * export draws it when it is shown.
 */
public class DrawView extends SignaturePad {
    public DrawView(Context context) {
        super(context, Color.BLACK, ViewUtils.dpInt(3));
    }
}
