/*
 * Runnable for a profile-deletion task that, when run, passes 1 to setItemsEnabled on the
 * fragment's adapter.
 */
package app.profile.ui;

public class SetStateOnRefreshRunnable implements Runnable {

    public final ProfileFragment.DeleteProfileTask holder;

    public SetStateOnRefreshRunnable(ProfileFragment.DeleteProfileTask task) {
        this.holder = task;
    }

    @Override
    public void run() {
        holder.fragment.adapter.setItemsEnabled(1);
    }
}
