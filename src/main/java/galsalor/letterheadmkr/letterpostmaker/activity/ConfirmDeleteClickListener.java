/*
 * Yes-button handler of the delete confirmation: it closes the dialog, then starts the activity's
 * DeleteBusinessTask for the position captured when the dialog was built, so that position refers
 * to the list as it stood when the dialog opened.
 */
package galsalor.letterheadmkr.letterpostmaker.activity;

import android.app.Dialog;
import android.view.View;

public class ConfirmDeleteClickListener implements View.OnClickListener {

    public final LetterHeadBusinessProfileActivity activity;
    public final Dialog dialog;
    public final int position;

    public ConfirmDeleteClickListener(LetterHeadBusinessProfileActivity activity, Dialog dialog, int position) {
        this.activity = activity;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        this.activity.new DeleteBusinessTask(this.activity.context, this.position).execute();
    }
}
