/*
 * Confirm button of the photo delete dialog: it closes the dialog, then starts the fragment's
 * DeletePhotosTask on whatever MyWorkFragment.selectedPaths holds at that moment.
 */
package app.profile.ui;

import android.content.DialogInterface;

public class DeleteConfirmListener implements android.content.DialogInterface.OnClickListener {
    public final MyWorkFragment fragment;

    public DeleteConfirmListener(MyWorkFragment myWorkFragment) {
        this.fragment = myWorkFragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.cancel();
        fragment.new DeletePhotosTask().execute(new Void[0]);
    }
}
