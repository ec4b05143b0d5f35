/*
 * Applies a fill color chosen in the picker to the first shape that has a selected node, then
 * redraws the editor. It also moves the owner's fill opacity slider to match the chosen color.
 */
package app.letterhead.controls;

import android.graphics.Color;

import app.arrow.BezierView;
import app.arrow.BezierShape;
import galsalor.letterheadmaker.letterheaddesigner.PatternDrawables;

import java.util.ArrayList;

public class FillColorListener implements  FillColorPicker.OnColorChangeListener {
    public final BezierToolsView owner;

    @Override
    public void onColorChanged(int mode, int color, PatternDrawables.FillSpec spec) {

        // Only mode 1 carries transparency in the color, so its alpha sets the slider (alpha 51
        // gives 20); other modes show 100.
        owner.fillOpacityBar.setBarValue(mode == 1 ?
                (int) ((Color.alpha(color) / 255f) * 100) : 100);

        if (owner.host != null) {

            ArrayList<BezierShape> beziers = ((BezierView) owner.host).beziers;

            BezierShape shape = null;

            for (BezierShape b : beziers) {

                if (b.selectedNode != null) {
                    shape = b;
                    break;
                }
            }
            if (shape != null) {
                // Keeps fillAlpha in step with the slider value set above: the color's alpha in
                // mode 1, fully opaque otherwise.
                shape.fillAlpha = mode == 1 ? Color.alpha(color) : 255;
                shape.style.fillColor = color;
                shape.style.setFillSpec(spec);
                shape.style.fillMode = mode;
                ((BezierView) owner.host).invalidate();
            }
        }
    }

    public FillColorListener(BezierToolsView toolsView) {
        owner = toolsView;
    }
}
