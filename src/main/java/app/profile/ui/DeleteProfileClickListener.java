/*
 * Click handler that closes the given dialog and then starts ProfileFragment's DeleteProfileTask
 * for one profile.
 */
package app.profile.ui;

import android.app.Dialog;
import android.view.View;

public class DeleteProfileClickListener implements View.OnClickListener {
    public final Dialog dialog;
    /**
     * Index into profileFragment.businesses of the profile to delete; DeleteProfileTask reads that
     * entry again on its worker thread.
     */
    public final int position;
    public final ProfileFragment profileFragment;

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        this.profileFragment.new DeleteProfileTask(this.profileFragment.rootView.getContext(), this.position).execute(new Void[0]);

    }

    public DeleteProfileClickListener(ProfileFragment profileFragment, Dialog dialog, int position) {
        this.profileFragment = profileFragment;
        this.dialog = dialog;
        this.position = position;
    }
}
