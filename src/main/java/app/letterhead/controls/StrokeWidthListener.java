/*
 * Passes user changes from the stroke width slider, in pixels, to the editor and keeps the label
 * in step.
 */
package app.letterhead.controls;

import app.arrow.BezierView;

public class StrokeWidthListener implements SliderBar.ValueChangeListener  {
    public final BezierToolsView owner;
    public final LabeledValueView valueLabel;

    @Override
    public void onStartTouch(SliderBar barView) {

    }

    @Override
    public void onProgressChanged(SliderBar barView, int value, boolean fromUser) {

        // The label follows every change; the editor gets only user changes, and only when there
        // is a host.
        valueLabel.setValue(value);
        if(fromUser && owner.host != null)
            ((BezierView) owner.host).setStrokeWidth(value);
    }

    @Override
    public void onStopTouch(SliderBar barView) {

    }

    public StrokeWidthListener(BezierToolsView toolsView, LabeledValueView label) {
        owner = toolsView;
        valueLabel = label;
    }
}
