/*
 * Turns rotate slider changes into a rotation of the first shape that has a selected node.
 */
package app.letterhead.controls;

import app.arrow.BezierView;
import app.arrow.BezierShape;

import java.util.Iterator;

public class RotateListener implements SliderBar.ValueChangeListener {
    public final BezierToolsView owner;
    public final LabeledValueView valueLabel;

    @Override
    public void onStartTouch(SliderBar barView) {

    }

    @Override
    public void onProgressChanged(SliderBar barView, int value, boolean fromUser) {

        // The label follows every change; only user changes rotate the shape.
        valueLabel.setValue(value);
        if (owner.host!=null && fromUser) {

            Iterator<BezierShape> iterator = ((BezierView) owner.host).beziers.iterator();

            BezierShape shape = null;

            while (iterator.hasNext()) {

                BezierShape b = iterator.next();

                if(b.selectedNode != null) {

                    shape = b;
                    break;
                }
            }

            // The value is in degrees, limited to -180..180 by the slider range; with nothing
            // selected, only the label changes.
            if(shape != null)
                shape.setRotation(value);
        }
    }

    @Override
    public void onStopTouch(SliderBar barView) {

    }

    public RotateListener(BezierToolsView toolsView, LabeledValueView label) {
        owner = toolsView;
        valueLabel = label;
    }
}
