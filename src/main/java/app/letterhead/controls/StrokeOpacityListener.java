/*
 * Mirrors the stroke opacity bar's value in its label. Only user drags change the BezierView host,
 * with the percent scaled to 0..255.
 */
package app.letterhead.controls;

import app.arrow.BezierView;

/**
 * Stroke opacity bar, 0..100 percent.
 */
public class StrokeOpacityListener implements SliderBar.ValueChangeListener {
    public final BezierToolsView owner;
    public final LabeledValueView valueLabel;

    public StrokeOpacityListener(BezierToolsView toolsView, LabeledValueView label) {
        owner = toolsView;
        valueLabel = label;
    }

    @Override
    public void onStartTouch(SliderBar barView) {
    }

    @Override
    public void onProgressChanged(SliderBar barView, int value, boolean fromUser) {
        valueLabel.setValue(value);
        // Changes made in code, such as StrokeColorListener setting the bar, update only the
        // label; 50 percent reaches the view as 127.
        if (fromUser && owner.host != null) {
            ((BezierView) owner.host).setStrokeOpacity((int) ((value / 100f) * 255));
        }
    }

    @Override
    public void onStopTouch(SliderBar barView) {
    }
}
