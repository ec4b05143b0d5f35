/*
 * Runnable that, when run, dismisses the progress dialog held by a business-loading task.
 */
package app.profile.ui;

public class DismissDialogRunnable implements Runnable {

    public final ProfileFragment.LoadBusinessTask holder;

    public DismissDialogRunnable(ProfileFragment.LoadBusinessTask task) {
        this.holder = task;
    }

    @Override
    public void run() {
        this.holder.progressDialog.dismiss();
    }
}
