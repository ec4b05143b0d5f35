package galsalor.letterheadmaker.letterheaddesigner.controls;

import android.content.Context;
import android.widget.LinearLayout;

import app.arrow.ArrowView;
import galsalor.letterheadmaker.letterheaddesigner.R;

/**
 * The arrow tool's head pickers: one row of head shapes for the arrow's start and one for its
 * end. A tap sets that head on the arrow, and the arrow tells the rows when its heads change.
 */
public class ArrowControls extends LinearLayout implements ArrowView.ArrowHost {
    public final ArrowView arrow;
    public final LetterHeadSegmentedSelector startSelector, endSelector;

    public ArrowControls(Context context, ArrowView arrow) {
        super(context);
        this.arrow = arrow;
        setOrientation(VERTICAL);
        // The heads are drawn white, the selected one on the accent: a dark row shows them.
        setBackgroundColor(getResources().getColor(R.color.editor_bar));
        startSelector = new LetterHeadSegmentedSelector(context);
        startSelector.addShapeSegments(ArrowView.getArrowInstances());
        startSelector.setListener(index -> arrow.setStartArrowHead(ArrowView.getArrowInstances()[index]));
        endSelector = new LetterHeadSegmentedSelector(context);
        endSelector.addShapeSegments(ArrowView.getArrowInstances());
        endSelector.setListener(index -> arrow.setEndArrowHead(ArrowView.getArrowInstances()[index]));
        addView(startSelector);
        addView(endSelector);
    }

    public void onStartHeadChanged(ArrowView.ArrowHead head) {
        startSelector.setSelected(arrow.indexOfHead(head));
    }

    public void onEndHeadChanged(ArrowView.ArrowHead head) {
        endSelector.setSelected(arrow.indexOfHead(head));
    }
}
