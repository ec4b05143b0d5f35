package galsalor.letterheadmaker.letterheaddesigner.controls.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import galsalor.letterheadmaker.letterheaddesigner.R;

/**
 * One option of a tools tab: a labelled button that carries the editor action it starts (the
 * layout's app:action).
 */
public class LetterHeadOptionUi extends TextView {
    public int action;

    public LetterHeadOptionUi(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray values = context.obtainStyledAttributes(attrs, R.styleable.LetterHeadOptionUi);
        action = values.getInt(R.styleable.LetterHeadOptionUi_action, 0);
        values.recycle();
    }

    public void setActionEvent(View.OnClickListener listener) {
        setOnClickListener(listener);
    }

    public void setClickEnabled(boolean enabled) {
        setEnabled(enabled);
    }
}
