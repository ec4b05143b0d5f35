/*
 * Slider listener that copies each progress change into a LabeledValueView. Touch start and stop
 * are ignored, and fromUser is not checked, so changes made in code are shown too.
 */
package app.letterhead.listeners;

import galsalor.letterheadmaker.letterheaddesigner.LetterHeadMainActivity;

import app.letterhead.controls.LabeledValueView;
import app.letterhead.controls.SliderBar;

public class SeekBarValueListener implements SliderBar.ValueChangeListener {

    public final LabeledValueView valueSink;

    public SeekBarValueListener(LetterHeadMainActivity activity, LabeledValueView valueSink) {
        this.valueSink = valueSink;
    }

    @Override
    public void onStartTouch(SliderBar seekBar) {}

    @Override
    public void onProgressChanged(SliderBar seekBar, int value, boolean fromUser) {
        valueSink.setValue(value);
    }

    @Override
    public void onStopTouch(SliderBar seekBar) {}
}
