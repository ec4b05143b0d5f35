/*
 * When run, calls setItemsEnabled(1) on the adapter of the fragment that the given deletion task
 * holds.
 */
package app.profile.ui;

public class SetStateOnRunnable implements Runnable {

    public final ProfileFragment.DeleteProfileTask holder;

    public SetStateOnRunnable(ProfileFragment.DeleteProfileTask task) {
        this.holder = task;
    }

    @Override
    public void run() {
        this.holder.fragment.adapter.setItemsEnabled(1);
    }

}
