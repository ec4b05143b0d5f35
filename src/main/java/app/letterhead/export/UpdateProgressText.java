/*
 * Posted with each progress value of the controls panel's download. It writes "Downloading... N%"
 * into the dialog's ticker view.
 */
package app.letterhead.export;

import android.app.Dialog;

import com.robinhood.ticker.TickerView;

import db.TaskRunner;
import galsalor.letterheadmaker.letterheaddesigner.R;
import galsalor.letterheadmaker.letterheaddesigner.controls.LetterHeadControlsFragment;

/**
 * Shows the option panel's download progress, in percent, opening its progress dialog first.
 */
public class UpdateProgressText implements TaskRunner.BackgroundTask {
    public final LetterHeadControlsFragment fragment;
    public final int progress;

    public UpdateProgressText(LetterHeadControlsFragment fragment, int progress) {
        this.fragment = fragment;
        this.progress = progress;
    }

    @Override
    public void run() {
        // A fragment detached from its activity gets no dialog and no update.
        if (fragment.getActivity() == null) {
            return;
        }
        // The first update creates and shows the dialog if ShowProgressDialog has not. Unlike that
        // one, this dialog is left cancelable and its cancel button is untouched. Later updates
        // reuse it until DismissProgressDialog clears the field.
        if (fragment.dialog == null) {
            fragment.dialog = new Dialog(fragment.getActivity());
            fragment.dialog.setContentView(R.layout.letterhead_download_dialog);
            fragment.dialog.show();
        }
        ((TickerView) fragment.dialog.findViewById(R.id.progress_text)).setText("Downloading... " + progress + "%");
    }
}
