/*
 * Builds a one-line row that shows a label, an optional integer value and an optional unit sign,
 * in the small text size, asset font and light colour used by the other controls. The reading
 * direction of the label text decides whether the label sits before or after the value, so
 * right-to-left labels read correctly.
 */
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

    public LabeledValueView(Context context, String labelValue, boolean showValue, int value, int unitKind) {
        super(context);
        // The 24 is in raw pixels, not dp.
        setPadding(24, 0, 0, 0);
        label = new TextView(context);
        valueText = new TextView(context);
        label.setTextSize(ViewUtils.scaledTextSize(4));
        valueText.setTextSize(ViewUtils.scaledTextSize(4));
        unitText = new TextView(context);
        unitText.setTextSize(ViewUtils.scaledTextSize(4));
        // The same font file is loaded from assets three times, once for each text view.
        label.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/sfprotext_regular.ttf"));
        valueText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/sfprotext_regular.ttf"));
        unitText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/sfprotext_regular.ttf"));
        label.setTextColor(context.getResources().getColor(R.color.text_color_light));
        valueText.setTextColor(context.getResources().getColor(R.color.text_color_light));
        unitText.setTextColor(context.getResources().getColor(R.color.text_color_light));

        valueText.setVisibility(showValue ? VISIBLE : GONE);
        // The unit is hidden when unitKind is 3 or when the value itself is hidden.
        unitText.setVisibility(showValue && unitKind != 3 ? VISIBLE : GONE);

        // The " : " separator is added only here; setDisplayText replaces the whole text without
        // it.
        label.setText(labelValue + " : ");
        valueText.setText(String.valueOf(value));
        // unitKind 1 shows a degree sign, 2 a percent sign and 5 "px". Any other value leaves
        // the unit empty.
        unitText.setText(unitKind == 1 ? "\u00b0" : unitKind == 2 ? "%" : unitKind == 5 ? "px" : "");
        setOrientation(HORIZONTAL);
        // Text with no strong direction defaults to left to right, so a label such as "123" keeps
        // the label first.
        Bidi bidi = new Bidi(labelValue, Bidi.DIRECTION_DEFAULT_LEFT_TO_RIGHT);
        boolean leftToRight = bidi.baseIsLeftToRight();
        // For a left-to-right label the order is label, value, unit; otherwise it is value, unit,
        // label.
        if (leftToRight) {
            addView(label);
        }
        addView(valueText);
        addView(unitText);
        if (!leftToRight) {
            addView(label);
        }

    }

    public void setDisplayText(String title) {
        label.setText(title);
    }

    /**
     * Only the number changes; the unit and its visibility stay as the constructor set them.
     */
    public void setValue(int value) {
        valueText.setText(String.valueOf(value));
    }
}
