/*
 * Shows a blocking progress indicator: a titleless dialog with a transparent window that neither
 * an outside touch nor the back or search key can close. It holds an inflated layout whose spinner
 * is tinted with the accent colour, so the code that shows it must also dismiss it.
 */
package app.profile.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;

import androidx.fragment.app.DialogFragment;

import galsalor.letterheadmaker.letterheaddesigner.R;

/**
 * Covers the deprecated one-argument Resources.getColor call in onCreateView.
 */
@SuppressWarnings("deprecation")
public class ProgressDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Window features must be requested before any content is set, and the DialogFragment sets
        // the content later from onCreateView's view.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // A transparent window leaves only the inflated layout visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Swallow the back and search keys so the dialog stays open
                return keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_SEARCH;
            }
        });
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.letterhead_fragment_progress_dialog, null, false);
        ProgressBar progressBar = view.findViewById(R.id.progress);
        // SRC_IN keeps the spinner's shape but paints it entirely in the accent colour.
        progressBar.getIndeterminateDrawable().setColorFilter(requireContext().getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_IN);
        return view;
    }

}
