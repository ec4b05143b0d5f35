/*
 * Opens a PickBgDialog when its view is clicked and loads the color that dialog reports into the
 * owning ColorWheelPickerDialog's wheel picker.
 */
package galsalor.letterheadmaker.letterheaddesigner;

import android.graphics.Color;
import android.view.View;

import galsalor.letterheadmaker.letterheaddesigner.controls.widgets.PickBgDialog;

public class PickFromBgListener implements View.OnClickListener {
    private final ColorWheelPickerDialog owner;

    public PickFromBgListener(ColorWheelPickerDialog colorPickerDialog) {
        this.owner = colorPickerDialog;
    }

    @Override
    public void onClick(View v) {
        PickBgDialog dialog = new PickBgDialog(owner.contentView.getContext(), new PickBgDialog.PickBgCallback() {
            @Override
            public void onColorPicked(int color) {
                // Unlike the RGB dialog path, alpha here comes from the picked color itself and
                // replaces the picker's current alpha.
                owner.colorPicker.setColorWithAlpha(color, Color.alpha(color));
            }
        });
        dialog.show();
    }


}
