package app.letterhead.controls;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.LinearLayout;
import android.widget.TextView;

import galsalor.letterheadmaker.letterheaddesigner.R;

import app.letterhead.listeners.ViewUtils;

import java.text.Bidi;

public class LabeledValueView extends LinearLayout {

    public TextView label;
    public TextView valueText;
    public TextView unitText;

    public LabeledValueView(Context context, String labelValue, boolean basedOnAttributes, int value, int configAttr) {
        super(context);
        setPadding(24, 0, 0, 0);
        label = new TextView(context);
        valueText = new TextView(context);
        label.setTextSize(ViewUtils.scaledTextSize(4));
        valueText.setTextSize(ViewUtils.scaledTextSize(4));
        unitText = new TextView(context);
        unitText.setTextSize(ViewUtils.scaledTextSize(4));
        label.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/sfprotext_regular.ttf"));
        valueText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/sfprotext_regular.ttf"));
        unitText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/sfprotext_regular.ttf"));
        label.setTextColor(context.getResources().getColor(R.color.text_color_light));
        valueText.setTextColor(context.getResources().getColor(R.color.text_color_light));
        unitText.setTextColor(context.getResources().getColor(R.color.text_color_light));

        valueText.setVisibility(basedOnAttributes ? VISIBLE : GONE);
        // The unit is hidden when configAttr is 3 or when the value itself is hidden.
        unitText.setVisibility(basedOnAttributes && configAttr != 3 ? VISIBLE : GONE);

        // The " : " separator is added only here. setDisplayText later replaces the whole text
        // without it.
        label.setText(labelValue + " : ");
        valueText.setText(String.valueOf(value));
        // configAttr 1 shows a degree sign, 2 a percent sign and 5 "px". Any other value leaves
        // the unit empty.
        unitText.setText(configAttr == 1 ? "\u00b0" : configAttr == 2 ? "%" : configAttr == 5 ? "px" : "");
        setOrientation(HORIZONTAL);
        // The label's text direction decides the order. Left-to-right labels go before the value
        // and unit, right-to-left labels after them. A label with no strong direction counts as
        // left-to-right.
        Bidi initiallyRight = new Bidi(labelValue, Bidi.DIRECTION_DEFAULT_LEFT_TO_RIGHT);
        boolean initiallyLeft = initiallyRight.baseIsLeftToRight();
        if (initiallyLeft) {
            addView(label);
        }
        addView(valueText);
        addView(unitText);
        if (!initiallyLeft) {
            addView(label);
        }

    }

    /**
     * Replaces the full label text, including the " : " suffix set in the constructor.
     */
    public void setDisplayText(String title) {
        label.setText(title);
    }

    public void setValue(int value) {
        valueText.setText(String.valueOf(value));
    }
}
