package galsalor.letterheadmaker.letterheaddesigner;

import cropstate.CropOptions;

import app.letterhead.controls.SettingsPanel;

public class PageSettingsListener implements SettingsPanel.SettingsListener {
    public final LetterHeadMainActivity activity;

    @Override
    public void onSettingChanged(int settingKey, int intValue, BackgroundFill.FillSpec fillSpec) {
        int selectedOption = SettingsPanel.selectedOption;
        CropOptions cropState;
        // Key 1 sets crop mode 1 with intValue as maxSize. Key 2 sets mode 2 and builds
        // frameOptions, where a null fillSpec clears them. Other keys change nothing, but the bars
        // still refresh.
        if (settingKey == 1) {
            cropState = this.activity.backgroundState;
            cropState.setCropMode(1);
            cropState.maxSize = intValue;
        } else if (settingKey == 2) {
            cropState = this.activity.backgroundState;
            cropState.setCropMode(2);
            cropState.frameOptions = fillSpec != null ? fillSpec.build() : null;
        }
        this.activity.refreshBottomBar();
        this.activity.updateUndoButton();
    }

    public PageSettingsListener(LetterHeadMainActivity activity) {
        this.activity = activity;
    }
}
