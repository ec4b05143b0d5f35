/*
 * A centred text button that keeps the width and height ratio it shows as its label, for example
 * "16:9".
 */
package app.letterhead.controls;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * An aspect preset of the crop dialog, labelled "width:height".
 */
public class CropAspectButton extends TextView {
    public final int width, height;

    public CropAspectButton(Context context, int width, int height, View.OnClickListener listener) {
        super(context);
        this.width = width;
        this.height = height;
        setText(width + ":" + height);
        setGravity(Gravity.CENTER);
        // The number is in sp, the default unit of TextView.setTextSize.
        setTextSize(11);
        setOnClickListener(listener);
    }
}
