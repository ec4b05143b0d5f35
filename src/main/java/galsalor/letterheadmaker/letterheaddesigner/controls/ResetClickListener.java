/*
 * Click handler for a reset control. A negative choice first shows an OK/CANCEL confirmation
 * dialog, and any other value resets at once. The reset runs the fragment's onCancel callback if
 * set, then clears the activity's effect history and resets it.
 */
package galsalor.letterheadmaker.letterheaddesigner.controls;

import android.view.View;

import app.letterhead.listeners.ViewUtils;

import galsalor.letterheadmaker.letterheaddesigner.R;

public class ResetClickListener implements View.OnClickListener
{
    public final int choice;
    public final LetterHeadControlsFragment fragment;

    public ResetClickListener(final LetterHeadControlsFragment fragment, final int choice) {
        this.fragment = fragment;
        this.choice = choice;
    }

    @Override
    public void onClick(final View view) {
        // Only the sign of choice is tested; any value of 0 or above skips the dialog.
        if (this.choice < 0) {
            ViewUtils.showConfirmDialog(this.fragment.rootView.getContext(), this.fragment.rootView.getContext().getResources().getString(R.string.confirm_operation_new), this.fragment.rootView.getContext().getResources().getString(R.string.confirm_stop_op), "OK", "CANCEL", new ConfirmCallback(this));
        }
        else {
            this.runAfterConfirm();
        }
    }

    public void runAfterConfirm() {
        if (this.fragment.onCancel != null) {
            this.fragment.onCancel.run();
        }
        // The effect history is cleared before reset is called on the activity.
        if (this.fragment.activity != null) {
            this.fragment.activity.removeEffectHistory();
            this.fragment.activity.reset();
        }
    }
}
