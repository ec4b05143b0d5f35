/*
 * Scrolls a row of views sideways by inflating a layout into itself and sending every added item
 * into the inner LinearLayout it contains. A HorizontalScrollView takes only one direct child, so
 * items go to the inner layout instead.
 */
package app.letterhead.controls;

import android.content.Context;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import galsalor.letterheadmaker.letterheaddesigner.R;

public class HorizontalScrollContainer  extends HorizontalScrollView {
    public LinearLayout content;

    public HorizontalScrollContainer(Context context) {
        super(context);
        inflate(getContext(), R.layout.letterhead_linear_scrollview, this);
        // addItem depends on this lookup; without the addHere view in the inflated layout it
        // fails.
        content = findViewById(R.id.addHere);
    }

    public void addItem(View view, LinearLayout.LayoutParams layoutParams) {
        content.addView(view, layoutParams);
    }
}
