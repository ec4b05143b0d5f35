/*
 * Handles clicks on controls of a MyWorkFragment, with the behaviour fixed by the action code
 * given when the listener is built. It reads the fragment's shared static selectedPaths and its
 * binding, and hands any confirmed choice to DeleteConfirmListener or CancelClickListener.
 */
package app.profile.ui;

import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import galsalor.letterheadmaker.letterheaddesigner.R;

// Action 0 asks before deleting the selected letterheads; any other action clears a shown selection.
public final class ActionClickListener implements View.OnClickListener {
    /**
     * Action code that selects the switch branch in onClick; only 0 has its own branch.
     */
    public final int action;
    public final MyWorkFragment fragment;

    public ActionClickListener(MyWorkFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                // A null selection is treated like an empty one, so both show the toast instead of
                // the dialog.
                if (MyWorkFragment.selectedPaths != null && MyWorkFragment.selectedPaths.size() > 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(fragment.rootView.getContext(), R.style.MyAlertDialogStyle);
                    builder.setMessage("Want to delete this letterhead?");
                    builder.setCancelable(true);


                    // DeleteConfirmListener and CancelClickListener both receive the fragment, so
                    // they can act on its selection once the user answers.
                    DeleteConfirmListener deleteConfirmListener = new DeleteConfirmListener(fragment);
                    builder.setPositiveButton("Yes", deleteConfirmListener);

                    CancelClickListener cancelClickListener = new CancelClickListener(fragment);
                    builder.setNegativeButton("No", cancelClickListener);
                    // Because the dialog is cancelable, back or an outside tap closes it without
                    // calling either button listener.
                    builder.create().show();
                } else {
                    Toast.makeText(fragment.rootView.getContext(), "No Letterhead Selected", Toast.LENGTH_SHORT).show();
                }

                break;
            }
            default: {
                // A selection is reset only while the selection bar is visible; otherwise the click
                // does nothing.
                if (this.fragment.binding.ll_select.getVisibility() == View.VISIBLE) {
                    fragment.resetSelection();
                    break;
                }
                break;
            }
        }
    }
}
