/*
 * Builds the save and export dialog from letterhead_save_dialog and keeps the width and height
 * fields in step with the chosen quality. The layout is inflated when the fields are initialised,
 * before the constructor body binds its views. The quality spinner starts at position 5, and the
 * fields are filled for sizeHighest to match. Each quality pick scales the source size so that its
 * longer side equals the ExportSizes value for that level, keeping the aspect ratio.
 */
package app.letterhead.listeners;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;


import galsalor.letterheadmaker.letterheaddesigner.ExportSizes;
import galsalor.letterheadmaker.letterheaddesigner.R;

public class SaveDialog extends androidx.appcompat.app.AlertDialog {
    public View dialogView = getLayoutInflater().inflate(R.layout.letterhead_save_dialog, null);
    public LinearLayout dimensionsPanel;
    public EditText heightField;
    public Spinner formatSpinner;
    public Spinner qualitySpinner;
    public EditText widthField;

    public SaveDialog(Context context, int sourceWidth, int sourceHeight, boolean checkFlag, boolean resetFormat) {
        super(context, 0);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setView(dialogView, 0, 0, 0, 0);
        dimensionsPanel = dialogView.findViewById(R.id.dimensions_panel);
        widthField = dialogView.findViewById(R.id.width_val);
        heightField = dialogView.findViewById(R.id.height_val);
        formatSpinner = dialogView.findViewById(R.id.formatSpinner);
        // The format spinner goes back to its first entry only when resetFormat is true; otherwise
        // it keeps its current selection.
        if (resetFormat) {
            formatSpinner.setSelection(0);
        }
        qualitySpinner = dialogView.findViewById(R.id.qualiySpinner);
        qualitySpinner.setSelection(5);
        qualitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override 
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Positions 0 to 5 map from sizeLowest up to sizeHighest. Any other position
                // returns early and leaves both fields and the dimensions panel as they were.
                if (position == 0) {
                    updateDimensions(ExportSizes.sizeLowest, sourceWidth, sourceHeight);
                } else if (position == 1) {
                    updateDimensions(ExportSizes.sizeLow, sourceWidth, sourceHeight);
                } else if (position == 2) {
                    updateDimensions(ExportSizes.sizeMedium, sourceWidth, sourceHeight);
                } else if (position == 3) {
                    updateDimensions(ExportSizes.sizeHigh, sourceWidth, sourceHeight);
                } else if (position == 4) {
                    updateDimensions(ExportSizes.sizeHigher, sourceWidth, sourceHeight);
                } else if (position == 5) {
                    updateDimensions(ExportSizes.sizeHighest, sourceWidth, sourceHeight);
                } else {
                    return;
                }
                // The panel is hidden after any valid quality pick.
                dimensionsPanel.setVisibility(View.GONE);
            }

            @Override 
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        Log.e("check", " !z is :: " + (!checkFlag));
        // Fills the fields for sizeHighest directly to match position 5 selected above, without
        // relying on the listener.
        updateDimensions(ExportSizes.sizeHighest, sourceWidth, sourceHeight);
        TextView textView = dialogView.findViewById(R.id.saveToGallery);
        Button button = dialogView.findViewById(R.id.saveShare);
    }

    /**
     * Sets the longer source side to targetSize and scales the other side by the same factor,
     * truncated to an int. For a 2000×1000 source and a target of 1000, the width is 1000 and the
     * height is (int)(1000f / 2000 * 1000) = 500; for 800×1600, the width is 500 and the height
     * 1000. Square sources take the first branch. A zero side gives 0 in the computed field,
     * including 0×0, where Infinity times 0 is NaN and casts to 0.
     */
    public void updateDimensions(int targetSize, int sourceWidth, int sourceHeight) {
        if (sourceWidth >= sourceHeight) {
            widthField.setText("" + targetSize);
            heightField.setText("" + ((int) (((float) targetSize) / sourceWidth * sourceHeight)));
            return;
        }
        widthField.setText("" + ((int) (((float) targetSize) / sourceHeight * sourceWidth)));
        heightField.setText("" + targetSize);
    }

    @Override 
    public void onStart() {
        super.onStart();
        if (getWindow() != null) {
            // MATCH_PARENT width and WRAP_CONTENT height. FLAG_FULLSCREEN hides the status bar
            // while the dialog is shown.
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
