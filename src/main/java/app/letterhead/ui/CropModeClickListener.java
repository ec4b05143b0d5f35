/*
 * Handles a tap on a crop-shape row. It records the row as selected, then sets the crop shape on
 * the activity reached through the adapter's listener. Finally it rebinds the list so the
 * highlight moves.
 */
package app.letterhead.ui;

import com.isseiaoki.simplecropview.CropImageView;

import app.ui.CropResultListener;

public class CropModeClickListener implements android.view.View.OnClickListener {
    public final ResolutionAdapter adapter;
    public final int position;

    public CropModeClickListener(ResolutionAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public final void onClick(android.view.View it) {
        adapter.selected = position;
        if (adapter.listener != null) {
            CropResultListener cropResultListener = (CropResultListener) adapter.listener;
            // Row 0 maps to SQUARE and row 1 to CIRCLE_SQUARE; any other row only changes the
            // highlight.
            if (position == 0) {
                cropResultListener.activity.cropImageView.setCropMode(CropImageView.CropMode.SQUARE);
            } else if (position == 1) {
                cropResultListener.activity.cropImageView.setCropMode(CropImageView.CropMode.CIRCLE_SQUARE);
            }
        }
        // Runs even without a listener, so the highlight always follows the tap.
        adapter.notifyDataSetChanged();
    }
}
