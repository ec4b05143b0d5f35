package app.letterhead.export;

import android.app.Dialog;
import android.view.View;

import galsalor.letterheadmaker.letterheaddesigner.R;
import galsalor.letterheadmaker.letterheaddesigner.controls.LetterHeadControlsFragment;

import db.TaskRunner;

/**
 * Shows the controls panel's download dialog. Its cancel button, shown once a download fails,
 * stops the download (downloadStopped) and closes the dialog.
 */
public class ShowProgressDialog implements TaskRunner.BackgroundTask {
    public final LetterHeadControlsFragment fragment;

    public ShowProgressDialog(LetterHeadControlsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getActivity() == null) {
            return;
        }
        Dialog dialog = new Dialog(fragment.getActivity());
        dialog.setContentView(R.layout.letterhead_download_dialog);
        dialog.setCancelable(false);
        dialog.findViewById(R.id.cancel).setVisibility(View.GONE);
        dialog.findViewById(R.id.cancel).setOnClickListener(v -> {
            fragment.downloadStopped = true;
            dialog.dismiss();
        });
        fragment.dialog = dialog;
        dialog.show();
    }
}
