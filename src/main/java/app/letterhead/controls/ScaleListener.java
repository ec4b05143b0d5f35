/*
 * Turns scale slider positions into scale values, shows them, and applies them to the first shape
 * with a selected node when the user moves the slider.
 */
package app.letterhead.controls;

import app.arrow.BezierView;
import app.arrow.BezierShape;

import java.util.ArrayList;

public class ScaleListener implements SliderBar.ValueChangeListener {
    public final BezierToolsView owner;
    public final LabeledValueView valueLabel;

    @Override
    public void onStartTouch(SliderBar barView) {

    }

    @Override
    public void onProgressChanged(SliderBar barView, int value, boolean fromUser) {

        // Piecewise mapping of 0..95 to 10..400: steps of 2 up to 45, which gives 100, then steps
        // of 6, so 46 gives 106 and 95 gives 400. updatePointControls inverts it.
        int finalValue = value <= 45 ? (value * 2) + 10 : (value * 6) - 170;

        // The label shows the mapped scale even for changes not made by the user.
        valueLabel.setValue(finalValue);
        if (owner.host!=null) {

            if(fromUser) {

                ArrayList<BezierShape> beziers = ((BezierView) owner.host).beziers;

                BezierShape shape = null;

                for (BezierShape b : beziers) {

                    if (b.selectedNode != null) {
                        shape = b;
                        break;
                    }
                }

                if (shape != null) {
                    shape.setScale(finalValue);
                }
            }
        }
    }

    @Override
    public void onStopTouch(SliderBar barView) {

    }

    public ScaleListener(BezierToolsView toolsView, LabeledValueView label) {
        owner = toolsView;
        valueLabel = label;
    }
}
