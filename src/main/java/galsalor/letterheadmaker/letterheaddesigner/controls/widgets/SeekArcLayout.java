/*
 * Wraps a LetterHeadSeekArc inflated from a layout. The constructor gives the arc its starting
 * progress and change listener once, and hides the arc's progress display.
 */
package galsalor.letterheadmaker.letterheaddesigner.controls.widgets;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import galsalor.letterheadmaker.letterheaddesigner.R;

public class SeekArcLayout extends LinearLayout {

    public LetterHeadSeekArc seekArc;

    public SeekArcLayout(Context context, final int initValue, final LetterHeadSeekArc.SeekArcChangeListener listener)  {
        super(context);
        inflateUi();
        // This lookup only works after inflateUi() has inflated the layout into this view.
        seekArc = findViewById(R.id.seeker);
        seekArc.setProgress(initValue);
        seekArc.setProgressShown(false);
        seekArc.setOnSeekArcChangeListener(listener);
        seekArc.setTouchInside(false);
    }

    private void inflateUi() {
        inflate(this.getContext(), R.layout.letterhead_arcseek_ui, this);
    }

    /**
     * Works only after the constructor has found the arc, since the scroll view is passed straight
     * to it.
     */
    public void ignoreScrollView(ScrollView scrollView) {
        seekArc.setIgnoreTouchFor(scrollView);
    }
}
