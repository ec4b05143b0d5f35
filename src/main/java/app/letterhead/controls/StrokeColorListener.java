package app.letterhead.controls;

import android.graphics.Color;

import app.arrow.BezierShape;
import app.arrow.BezierView;
import galsalor.letterheadmaker.letterheaddesigner.PatternDrawables;

/**
 * Applies picker changes to the stroke of the first shape with a selected node.
 */
public class StrokeColorListener implements FillColorPicker.OnColorChangeListener {
    public final BezierToolsView owner;

    public StrokeColorListener(BezierToolsView toolsView) {
        owner = toolsView;
    }

    @Override
    public void onColorChanged(int mode, int color, PatternDrawables.FillSpec spec) {
        // As for the fill, the colour's alpha becomes the stroke opacity in mode 1.
        owner.strokeOpacityBar.setBarValue(mode == 1 ? (int) ((Color.alpha(color) / 255f) * 100) : 100);
        if (owner.host != null) {
            for (BezierShape b : ((BezierView) owner.host).beziers) {
                if (b.selectedNode != null) {
                    b.strokeAlpha = mode == 1 ? Color.alpha(color) : 255;
                    b.style.strokeColor = color;
                    b.style.setStrokeSpec(spec);
                    b.style.strokeMode = mode;
                    ((BezierView) owner.host).invalidate();
                    break;
                }
            }
        }
    }
}
