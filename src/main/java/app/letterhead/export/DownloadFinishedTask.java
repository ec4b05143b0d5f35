package app.letterhead.export;

import db.TaskRunner;

/**
 * Closes the template download's progress dialog once every file is in.
 */
public class DownloadFinishedTask implements TaskRunner.BackgroundTask {
    public final TemplateFragment fragment;

    public DownloadFinishedTask(TemplateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
            fragment.progressDialog.dismiss();
        }
    }
}
