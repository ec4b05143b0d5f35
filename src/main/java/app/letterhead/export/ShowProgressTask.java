/*
 * Shows a TemplateFragment's download dialog, building it on the first run and reusing it
 * afterwards. A cancel click sets the fragment's cancelled flag and dismisses the dialog; the
 * error task is what makes that button visible.
 */
package app.letterhead.export;

import android.app.Dialog;
import android.view.View;

import db.TaskRunner;
import galsalor.letterheadmaker.letterheaddesigner.R;

/**
 * Shows the template download's progress dialog; its cancel button stops the download.
 */
public class ShowProgressTask implements TaskRunner.BackgroundTask {
    public final TemplateFragment fragment;

    public ShowProgressTask(TemplateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Without a root view there is no context to build the dialog from, so the task does
        // nothing.
        if (fragment.rootView == null) {
            return;
        }
        if (fragment.progressDialog == null) {
            fragment.progressDialog = new Dialog(fragment.rootView.getContext());
            fragment.progressDialog.setContentView(R.layout.letterhead_download_dialog);
            fragment.progressDialog.setCancelable(false);
            fragment.progressDialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fragment.cancelled = true;
                    fragment.progressDialog.dismiss();
                }
            });
        }
        // Hidden on every show, including reuse, so a button revealed by an earlier failure does
        // not carry over.
        fragment.progressDialog.findViewById(R.id.cancel).setVisibility(View.GONE);
        fragment.progressDialog.show();
    }
}
