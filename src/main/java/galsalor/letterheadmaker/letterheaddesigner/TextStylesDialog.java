package galsalor.letterheadmaker.letterheaddesigner;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The saved text styles; choosing them is not written yet, so it only shows its title.
 */
public class TextStylesDialog extends AlertDialog {
    public TextStylesDialog(Context context, ActivityCallbacks.ActivityCallback callback) {
        super(context);
        setTitle(R.string.save_text_style);
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (DialogInterface.OnClickListener) null);
    }
}
