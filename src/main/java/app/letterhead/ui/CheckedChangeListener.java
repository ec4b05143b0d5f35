/*
 * Keeps the shared MyWorkFragment.selectedPaths in step with one row's checkbox, then reports the
 * change to the adapter's listener.
 */
package app.letterhead.ui;

import android.widget.CompoundButton;

import app.profile.ui.MyWorkFragment;
import app.profile.ui.MyWorkSelectionListener;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final MyCreationAdapter adapter;
    public final int position;

    public CheckedChangeListener(MyCreationAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The contains check stops a path being added twice or removed when absent. Checking an
        // already selected path leaves the collection as it was but still reports true.
        boolean isSelected = MyWorkFragment.selectedPaths.contains(adapter.paths.get(position));

        if (isChecked) {
            if (!isSelected) {
                MyWorkFragment.selectedPaths.add(adapter.paths.get(position));
            }
        } else if (isSelected) {
            MyWorkFragment.selectedPaths.remove(adapter.paths.get(position));
        }

        // Cast and called without a check, so the adapter's listener must be a non-null
        // MyWorkSelectionListener.
        MyCreationAdapter.MyCreationListener myCreationListener = this.adapter.listener;
        String path = this.adapter.paths.get(position);
        ((MyWorkSelectionListener) myCreationListener).onSelectionChanged(path, isChecked);
    }
}
