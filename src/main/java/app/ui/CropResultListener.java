/*
 * Adapts the crop screen to ResolutionAdapter's listener type by holding a reference to that
 * activity, and adds no behaviour of its own.
 */
package app.ui;

import app.letterhead.ui.ResolutionAdapter;
import galsalor.letterheadmkr.letterpostmaker.activity.LetterHeadCropActivity;

public class CropResultListener implements ResolutionAdapter.ResolutionListener {
    public final LetterHeadCropActivity activity;

    public CropResultListener(LetterHeadCropActivity activity) {
        this.activity = activity;
    }
}
