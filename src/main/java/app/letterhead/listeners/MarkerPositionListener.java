/*
 * Dialog button handler that reads the slider's value and sets it as the guide view's current
 * marker position.
 */
package app.letterhead.listeners;

import android.content.DialogInterface;

import galsalor.letterheadmaker.letterheaddesigner.LetterHeadMainActivity;

import app.letterhead.controls.SliderBar;

public class MarkerPositionListener implements DialogInterface.OnClickListener {

    public final LetterHeadMainActivity activity;
    public final SliderBar marker;

    public MarkerPositionListener(LetterHeadMainActivity activity, SliderBar marker) {
        this.activity = activity;
        this.marker = marker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Float division turns a slider value of 25 into 0.25 instead of truncating it to 0.
        float position = marker.getBarValue() / 100f;
        activity.guideView.setCurrentMarkerPosition(position);
    }
}
