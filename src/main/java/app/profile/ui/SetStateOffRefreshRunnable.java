/*
 * Runnable for a profile-deletion task that, when run, passes 0 to setItemsEnabled on the
 * fragment's adapter.
 */
package app.profile.ui;

public class SetStateOffRefreshRunnable implements Runnable {

    public final ProfileFragment.DeleteProfileTask holder;

    public SetStateOffRefreshRunnable(ProfileFragment.DeleteProfileTask task) {
        this.holder = task;
    }

    @Override
    public void run() {
        holder.fragment.adapter.setItemsEnabled(0);
    }
}
