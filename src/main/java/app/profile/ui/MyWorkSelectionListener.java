/*
 * Keeps MyWorkFragment's select-all box in step with the shared selection; both arguments are
 * ignored and only selectedPaths and the adapter's item count decide the result.
 */
package app.profile.ui;

import app.letterhead.ui.MyCreationAdapter;

public class MyWorkSelectionListener implements MyCreationAdapter.MyCreationListener {
    public final MyWorkFragment fragment;

    public MyWorkSelectionListener(MyWorkFragment myWorkFragment) {
        this.fragment = myWorkFragment;
    }


    @Override
    public void onSelectionChanged(String path, boolean selected) {
        if (MyWorkFragment.selectedPaths == null || MyWorkFragment.selectedPaths.size() <= 0) {
            this.fragment.binding.cb_select.setChecked(false);
            return;
        }
        MyCreationAdapter adapter = this.fragment.adapter;

        int itemCount = 0;
        if (adapter != null) {
            itemCount = adapter.getItemCount();
        }
        // Example: with 4 rows, 4 selected checks the box and 3 unchecks it; with no adapter the
        // count stays 0, so any selection leaves it unchecked.
        this.fragment.binding.cb_select.setChecked(MyWorkFragment.selectedPaths.size() == itemCount);
    }
}
