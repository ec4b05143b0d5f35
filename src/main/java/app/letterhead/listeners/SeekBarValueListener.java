package app.letterhead.listeners;

import galsalor.letterheadmaker.letterheaddesigner.LetterHeadMainActivity;
import galsalor.letterheadmaker.letterheaddesigner.controls.SeekBar.LetterHeadDiscreteSeekBar;

import app.letterhead.controls.LabeledValueView;

public class SeekBarValueListener implements LetterHeadDiscreteSeekBar.OnProgressChangeListener {

    /**
     * Only the sink is kept; the activity argument is dropped.
     */
    public final LabeledValueView valueSink;

    public SeekBarValueListener(LetterHeadMainActivity activity, LabeledValueView valueSink) {
        this.valueSink = valueSink;
    }

    @Override
    public void onStartTrackingTouch(LetterHeadDiscreteSeekBar seekBar) {}

    @Override
    public void onProgressChanged(LetterHeadDiscreteSeekBar seekBar, int value, boolean fromUser) {
        // Every progress change is forwarded, including programmatic ones, because fromUser is
        // ignored.
        valueSink.setValue(value);
    }

    /**
     * Touch start and stop need no handling here.
     */
    @Override
    public void onStopTrackingTouch(LetterHeadDiscreteSeekBar seekBar) {}
}
