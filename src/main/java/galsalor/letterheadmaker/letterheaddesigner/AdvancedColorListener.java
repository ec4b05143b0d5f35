/*
 * Opens a second color dialog when its view is clicked and writes the color that dialog reports
 * back into the owning ColorWheelPickerDialog's wheel picker.
 */
package galsalor.letterheadmaker.letterheaddesigner;

import android.view.View;

public class AdvancedColorListener implements View.OnClickListener {
    private final ColorWheelPickerDialog owner;

    public AdvancedColorListener(ColorWheelPickerDialog colorPickerDialog) {
        this.owner = colorPickerDialog;
    }

    public void onClick(View v) {
        // The second dialog starts from the picker's color as read at click time, not from the
        // color the wheel dialog was opened with.
        ColorPickerDialog dlg = new ColorPickerDialog(owner.contentView.getContext(),
                owner.colorPicker.getColor(), new ColorPickerDialog.ColorChangeListener() {
            @Override
            public void colorChanged(int color) {
                // The RGB dialog has no alpha: the picker keeps its own.
                owner.colorPicker.setColorWithAlpha(color, owner.colorPicker.getAlphaVal());
            }
        });
        dlg.show();
    }

}
