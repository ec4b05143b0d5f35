package app.letterhead.controls;

import galsalor.letterheadmaker.letterheaddesigner.controls.SeekBar.LetterHeadDiscreteSeekBar;
import arrow.BezierEditor;

/**
 * Fill opacity bar, 0..100 percent.
 */
public class FillOpacityListener implements LetterHeadDiscreteSeekBar.ValueChangeListener  {
    public final BezierToolsView owner;
    public final LabeledValueView valueLabel;

    @Override
    public void onStartTouch(LetterHeadDiscreteSeekBar barView) {

    }

    @Override
    public void onProgressChanged(LetterHeadDiscreteSeekBar barView, int value, boolean fromUser) {

        // The label follows every change. Only user changes reach the editor.
        valueLabel.setValue((int)value);
        if(fromUser)
            ((BezierEditor)owner.host).setFillOpacity((int) ( (value/100f) * 255));
    }

    @Override
    public void onStopTouch(LetterHeadDiscreteSeekBar barView) {

    }

    public FillOpacityListener(BezierToolsView toolsView, LabeledValueView label) {
        owner = toolsView;
        valueLabel = label;
    }
}
