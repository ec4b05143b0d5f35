/*
 * A posted task that switches a TemplateFragment's download dialog to an error message and shows
 * its cancel button, which ShowProgressTask hides. Both constructors end up holding the same
 * fragment.
 */
package app.letterhead.export;

import android.view.View;
import android.widget.TextView;

import db.TaskRunner;
import galsalor.letterheadmaker.letterheaddesigner.R;

/**
 * Puts the template download's progress dialog into its failed state; only cancel is left.
 */
public class DataDownloadErrorTask implements TaskRunner.BackgroundTask {
    public final TemplateFragment fragment;

    public DataDownloadErrorTask(TemplateFragment.DataDownloadTask task) {
        this(task.fragment);
    }

    public DataDownloadErrorTask(TemplateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Does nothing when this fragment never built a dialog.
        if (fragment.progressDialog != null) {
            ((TextView) fragment.progressDialog.findViewById(R.id.txt_progress_msg)).setText("Check internet connection and try again");
            fragment.progressDialog.findViewById(R.id.cancel).setVisibility(View.VISIBLE);
        }
    }
}
