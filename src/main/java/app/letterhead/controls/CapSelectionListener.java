/*
 * Maps the tapped segment of the cap selector to a stroke cap on the tools' host view, which it
 * casts to BezierView.
 */
package app.letterhead.controls;

import android.graphics.Paint;

import app.arrow.BezierView;
import galsalor.letterheadmaker.letterheaddesigner.controls.LetterHeadSegmentedSelector;

/**
 * The stroke cap segments, in their order: round, butt, square.
 */
public class CapSelectionListener implements LetterHeadSegmentedSelector.SelectionListener {
    public final BezierToolsView owner;

    public CapSelectionListener(BezierToolsView toolsView) {
        owner = toolsView;
    }

    @Override
    public void onSelected(int index) {
        // With no host attached, a tap changes nothing; any index other than 1 or 2 gives ROUND.
        if (owner.host != null) {
            ((BezierView) owner.host).setStrokeCap(index == 2 ? Paint.Cap.SQUARE : index == 1 ? Paint.Cap.BUTT : Paint.Cap.ROUND);
        }
    }
}
