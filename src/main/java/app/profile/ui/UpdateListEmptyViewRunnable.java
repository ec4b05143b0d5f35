/*
 * Redraws the profile list for a deletion task and, once no business remains, swaps the list for
 * the not-found layout.
 */
package app.profile.ui;

import android.view.View;

public class UpdateListEmptyViewRunnable implements Runnable {

    public final ProfileFragment.DeleteProfileTask holder;

    public UpdateListEmptyViewRunnable(ProfileFragment.DeleteProfileTask task) {
        this.holder = task;
    }

    @Override
    public void run() {
        holder.fragment.adapter.notifyDataSetChanged();
        // A non-empty list keeps its current visibility, and nothing here switches the list back
        // on.
        if (holder.fragment.businesses.size() > 0) {
            return;
        }
        holder.fragment.binding.businessRv.setVisibility(View.GONE);
        holder.fragment.binding.notFountLl.setVisibility(View.VISIBLE);
    }
}
