/*
 * Builds one option panel for the selected text inside the controls fragment, chosen by the edit
 * code. The text's state is saved before any widget is made, and the fragment's cancel action
 * restores it, so every change the panel makes can be undone. Each branch then writes to the text
 * through its setters as soon as a control moves. Size and width are converted between the text's
 * stored values and the numbers shown: size is divided by the text's scale, and width is a
 * percentage of the canvas width.
 */
package galsalor.letterheadmaker.letterheaddesigner.controls;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.letterhead.controls.ColorStrip;
import app.letterhead.controls.LabeledValueView;
import app.letterhead.controls.SliderBar;
import app.letterhead.controls.ToggleOptionView;
import app.letterhead.listeners.ViewUtils;
import galsalor.letterheadmaker.letterheaddesigner.ColorWheelPickerDialog;
import galsalor.letterheadmaker.letterheaddesigner.LetterHeadMainActivity;
import galsalor.letterheadmaker.letterheaddesigner.R;
import text.TextItem;

/**
 * The option panels of the selected text, on its own setters: 4 colour (the swatch opens the
 * colour picker), 5 size (page units), 6 alignment, 7 greatest width (a share of the page), 49 the
 * image that fills the letters. Cancel puts the text back as the panel found it.
 */
public class TextOptionsPanel {

    /** Builds the panel for editFor into the fragment; false when it is not a text panel. */
    public static boolean show(final LetterHeadControlsFragment fragment, int editFor) {
        final TextItem text = fragment.getCurrentText();
        // && binds tighter than ||, so this rejects a missing text and any code outside 4 to 7
        // other than 49; for example, 8 returns false and 49 passes.
        if (text == null || (editFor < 4 || editFor > 7) && editFor != 49) {
            return false;
        }
        // The snapshot is taken once, as the panel opens, so cancel returns to that state however
        // many changes were made since.
        final Bundle before = text.saveState();
        fragment.onCancel = new Runnable() {
            @Override
            public void run() {
                text.applyState(before, false);
            }
        };
        final Context context = fragment.rootView.getContext();
        // The row is added before any branch runs, so sliders that branches add to controlsLayout
        // later sit below it.
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        fragment.controlsLayout.addView(row);
        if (editFor == 4) {
            fragment.titleView.setText(R.string.text_color);
            // The swatch starts from the first colour stop, or black when the text has none.
            final ColorStrip strip = new ColorStrip(context, 1, text.colors.isEmpty() ? Color.BLACK : text.colors.get(0).color, null, false);
            strip.colorOutline = true;
            strip.setContentDescription(context.getString(R.string.text_color));
            strip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picker opens on the swatch's shown colour, and each choice updates both
                    // the text and the swatch, so the next pick starts from the last one.
                    new ColorWheelPickerDialog(context, strip.getDisplayColor(), new ColorWheelPickerDialog.ColorSelectionListener() {
                        @Override
                        public void onColorSelected(int color) {
                            text.setTextColor(color);
                            strip.setDisplayColor(color);
                        }
                    }).show();
                }
            });
            row.addView(new LabeledValueView(context, context.getString(R.string.text_color), false, 0, 3));
            row.addView(strip, new LinearLayout.LayoutParams(ViewUtils.dpToPx(40), ViewUtils.dpToPx(40)));
        } else if (editFor == 5) {
            fragment.titleView.setText(R.string.text_size);
            // The size is shown divided by the text's scale: a textSize of 60 at scale 2 shows 30,
            // and a slider value of 30 writes back 30 × 2 = 60.
            int size = Math.round(text.textSize / text.scale());
            final LabeledValueView label = new LabeledValueView(context, context.getString(R.string.text_size), true, size, 3);
            fragment.controlsLayout.addView(ToolOptionsPanel.bar(context, label, context.getString(R.string.slider_of, context.getString(R.string.text_size)), 4, 200, size,
                    value -> text.setTextSize(value * text.scale())));
            row.addView(label);
        } else if (editFor == 6) {
            fragment.titleView.setText(R.string.text_align);
            int[] gravities = {Gravity.LEFT, Gravity.CENTER, Gravity.RIGHT};
            int[] names = {R.string.align_left, R.string.align_center, R.string.align_right};
            for (int i = 0; i < 3; i++) {
                final int gravity = gravities[i];
                TextView button = new TextView(context, null, 0, R.style.EditorButton);
                button.setText(names[i]);
                // Only the button for the current alignment starts selected.
                button.setSelected(text.textAlign == gravity);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        text.setTextAlign(gravity);
                        // In this branch the row holds only the three buttons, so children 0 to 2
                        // are exactly those buttons, and only the tapped one stays selected.
                        for (int j = 0; j < 3; j++) {
                            ((ViewGroup) v.getParent()).getChildAt(j).setSelected(((ViewGroup) v.getParent()).getChildAt(j) == v);
                        }
                    }
                });
                row.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            }
        } else if (editFor == 7) {
            fragment.titleView.setText(R.string.text_width);
            // The width is a percentage of this page width: a maxWidth of 540 on a 1080 page shows
            // 50, and a maxWidth of 0 (wrap off) shows 100.
            final float page = LetterHeadMainActivity.canvasBounds.getCanvasWidth();
            final LabeledValueView label = new LabeledValueView(context, context.getString(R.string.text_width), true,
                    text.maxWidth > 0 ? Math.round(text.maxWidth * 100 / page) : 100, 2);
            // The slider runs from 10 to 100 and writes page × value / 100, truncated; for
            // example, 75 on a 1080 page gives 810.
            final SliderBar bar = ToolOptionsPanel.bar(context, label, context.getString(R.string.slider_of, context.getString(R.string.text_width)), 10, 100,
                    text.maxWidth > 0 ? Math.round(text.maxWidth * 100 / page) : 100, value -> text.setMax((int) (page * value / 100)));
            // The slider works only while wrapping is on; maxWidth above 0 is what the panel reads
            // as wrap on.
            bar.setEnabled(text.maxWidth > 0);
            ToggleOptionView wrap = new ToggleOptionView(context, text.maxWidth > 0, new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    bar.setEnabled(isChecked);
                    // Turning wrap on applies the slider's current percentage, and turning it off
                    // sets 0.
                    text.setMax(isChecked ? (int) (page * bar.getBarValue() / 100) : 0);
                }
            });
            wrap.setToggleLabel(context.getString(R.string.text_wrap));
            row.addView(wrap);
            row.addView(label);
            fragment.controlsLayout.addView(bar);
        } else {
            fragment.titleView.setText(R.string.text_image);
            TextView pick = new TextView(context, null, 0, R.style.EditorButton);
            pick.setText(R.string.pick_image);
            pick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The crop that follows fills the letters and opens this panel again (DrawCallback).
                    fragment.activity.pickGalleryImage(19);
                }
            });
            row.addView(pick);
        }
        return true;
    }
}
