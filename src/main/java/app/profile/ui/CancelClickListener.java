/*
 * Dialog button handler whose only action is to cancel the dialog it belongs to; the fragment
 * argument is not kept.
 */
package app.profile.ui;

import android.content.DialogInterface;

public class CancelClickListener implements android.content.DialogInterface.OnClickListener {


    public CancelClickListener(MyWorkFragment myWorkFragment) {

    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.cancel();
    }
}
