package app.profile.ui;

import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertController;

import galsalor.letterheadmaker.letterheaddesigner.R;

// Action 0 asks before deleting the selected letterheads; any other action clears a shown selection.
public final class ActionClickListener implements View.OnClickListener {
    /**
     * Only action 0 has its own behaviour; every other value uses the default branch.
     */
    public final int action;
    public final MyWorkFragment fragment;

    public ActionClickListener(MyWorkFragment fragment, int id) {
        this.action = id;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                MyWorkFragment fragment = this.fragment;
                // selectedPaths is static, so the selection is shared by all MyWorkFragment
                // instances. Null or empty shows a toast instead of the dialog.
                if (MyWorkFragment.selectedPaths != null && MyWorkFragment.selectedPaths.size() > 0) {
                    androidx.appcompat.app.b_2.a_2 builder = new androidx.appcompat.app.b_2.a_2(fragment.rootView.getContext(), R.style.MyAlertDialogStyle);
                    AlertController.b_2 params = builder.a;
                    params.f = "Want to delete this letterhead?";
                    params.k = true;


                    // "Yes" runs DeleteConfirmListener and "No" runs CancelClickListener, both
                    // bound to this fragment.
                    DeleteConfirmListener deleteConfirmListener = new DeleteConfirmListener(fragment);
                    params.g = "Yes";
                    params.h = deleteConfirmListener;

                    CancelClickListener cancelClickListener = new CancelClickListener(fragment);
                    params.i = "No";
                    params.j = cancelClickListener;
                    builder.a().show();
                } else {
                    Toast.makeText(fragment.rootView.getContext(), "No Letterhead Selected", Toast.LENGTH_SHORT).show();
                }

                break;
            }
            default: {
                // A selection is reset only while selectionLayout is visible; otherwise the click
                // does nothing.
                if (this.fragment.binding.selectionLayout.getVisibility() == View.VISIBLE) {
                    fragment.resetSelection();
                    break;
                }
                break;
            }
        }
    }
}
