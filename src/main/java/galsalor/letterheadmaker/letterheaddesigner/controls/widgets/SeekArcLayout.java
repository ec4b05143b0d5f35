package galsalor.letterheadmaker.letterheaddesigner.controls.widgets;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import galsalor.letterheadmaker.letterheaddesigner.R;

public class SeekArcLayout extends LinearLayout {

    public LetterHeadSeekArc seekArc;

    public SeekArcLayout(Context _ContextArgs , final int initValue, final LetterHeadSeekArc.SeekArcChangeListener listener)  {
        super(_ContextArgs);
        SetUi();
        // This lookup only works after SetUi() has inflated the layout into this view.
        seekArc = ((LetterHeadSeekArc) findViewById(R.id.seeker));
        seekArc.setProgress(initValue);
        seekArc.setmProgressShow(false);
        // Attached after setProgress, so the initial value never reaches this listener.
        seekArc.setOnSeekArcChangeListener(listener);
        seekArc.setTouchInSide(false);
    }

    private void SetUi() {
        inflate(this.getContext(), R.layout.letterhead_arcseek_ui, this);
    }

    public void ignoreScrollView(ScrollView scrollView) {
        seekArc.setIgnoreTouchFor(scrollView);
    }
}
