/*
 * Click handler that only dismisses the dialog given to it; the fragment argument is ignored and
 * not stored.
 */
package app.profile.ui;

import android.app.Dialog;
import android.view.View;

public class DismissClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public DismissClickListener(ProfileFragment profileFragment, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
