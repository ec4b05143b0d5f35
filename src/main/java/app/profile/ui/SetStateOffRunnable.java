/*
 * When run, calls setItemsEnabled(0) on the adapter of the fragment that the given deletion task
 * holds.
 */
package app.profile.ui;

public class SetStateOffRunnable implements Runnable {

    public final ProfileFragment.DeleteProfileTask holder;

    public SetStateOffRunnable(ProfileFragment.DeleteProfileTask task) {
        this.holder = task;
    }

    @Override
    public void run() {
        this.holder.fragment.adapter.setItemsEnabled(0);
    }

}
