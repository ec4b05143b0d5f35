/*
 * Turns fill opacity slider changes, in percent, into alpha values for the editor.
 */
package app.letterhead.controls;

import app.arrow.BezierView;

public class FillOpacityListener implements SliderBar.ValueChangeListener  {
    public final BezierToolsView owner;
    public final LabeledValueView valueLabel;

    @Override
    public void onStartTouch(SliderBar barView) {

    }

    @Override
    public void onProgressChanged(SliderBar barView, int value, boolean fromUser) {

        // The label follows every change. Only user changes reach the editor, when there is one.
        valueLabel.setValue(value);
        if(fromUser && owner.host != null)
            ((BezierView)owner.host).setFillOpacity((int) ( (value/100f) * 255));
    }

    @Override
    public void onStopTouch(SliderBar barView) {

    }

    public FillOpacityListener(BezierToolsView toolsView, LabeledValueView label) {
        owner = toolsView;
        valueLabel = label;
    }
}
