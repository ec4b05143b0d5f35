/*
 * Applies a fill-picker change to the activity's background state, then refreshes the bottom bar
 * and the background icon.
 */
package galsalor.letterheadmaker.letterheaddesigner;

import cropstate.CropOptions;

import app.letterhead.controls.FillColorPicker;

public class PageSettingsListener implements FillColorPicker.OnColorChangeListener {
    public final LetterHeadMainActivity activity;

    @Override
    public void onColorChanged(int settingKey, int intValue, PatternDrawables.FillSpec fillSpec) {
        int selectedOption = FillColorPicker.currentMode;
        CropOptions cropState;
        // Key 1 sets crop mode 1 and stores the int as maxSize; key 2 sets mode 2 and stores a
        // copy of the fill spec, or null; any other key changes nothing but still refreshes.
        if (settingKey == 1) {
            cropState = this.activity.backgroundState;
            cropState.setCropMode(1);
            cropState.maxSize = intValue;
        } else if (settingKey == 2) {
            cropState = this.activity.backgroundState;
            cropState.setCropMode(2);
            cropState.frameOptions = fillSpec != null ? fillSpec.copy() : null;
        }
        this.activity.refreshBottomBar();
        this.activity.updateBackgroundIcon();
    }

    public PageSettingsListener(LetterHeadMainActivity activity) {
        this.activity = activity;
    }
}
