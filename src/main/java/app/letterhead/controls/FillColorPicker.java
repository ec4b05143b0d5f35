/*
 * Lays out a mode row (preview, "Colour", "Gradient") above a scrolling row of fixed swatches.
 * setColorValues updates the state and the view without side effects, while each user action then
 * calls notifyChange, which records the mode in currentMode and sends the listener the mode,
 * colour and a copy of the spec. The constructor must create preview and both buttons before its
 * closing setColorValues call, because that method styles them.
 */
package app.letterhead.controls;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.letterhead.listeners.ViewUtils;
import galsalor.letterheadmaker.letterheaddesigner.PatternDrawables;
import galsalor.letterheadmaker.letterheaddesigner.R;
import galsalor.letterheadmaker.letterheaddesigner.controls.widgets.LetterHeadGradientToolControls;

/**
 * A tool panel's fill picker: a preview of the current colour or gradient, a row of colours and,
 * when gradients are allowed, a switch between a plain colour (mode 1) and a gradient (mode 2). In
 * mode 2 a tapped colour ends a gradient that starts at the previous colour. Every change goes to
 * the listener.
 */
public class FillColorPicker extends LinearLayout {
    public interface OnColorChangeListener {
        void onColorChanged(int mode, int color, PatternDrawables.FillSpec spec);
    }

    /**
     * The swatch colours, ending with a fully transparent one.
     */
    public static final int[] COLORS = {Color.BLACK, Color.WHITE, Color.GRAY, 0xFFE53935, 0xFFFB8C00, 0xFFFDD835,
            0xFF43A047, 0xFF00ACC1, 0xFF1E88E5, 0xFF3949AB, 0xFF8E24AA, 0xFFD81B60, 0xFF6D4C41, Color.TRANSPARENT};
    /** The mode last picked in any picker. */
    public static int currentMode = 1;

    public int mode, color;
    public PatternDrawables.FillSpec spec;
    public OnColorChangeListener listener;
    public final View preview;
    public final TextView colorButton, gradientButton;

    public FillColorPicker(Context context, boolean gradientAllowed, int mode, int color, PatternDrawables.FillSpec spec) {
        super(context);
        setOrientation(VERTICAL);
        LinearLayout modes = new LinearLayout(context);
        preview = new View(context);
        modes.addView(preview, new LayoutParams(ViewUtils.dpToPx(48), ViewUtils.dpToPx(24)));
        preview.setContentDescription(context.getString(R.string.gradient_edit));
        // In gradient mode the preview opens the gradient tool on the gradient's stops.
        preview.setOnClickListener(v -> {
            // Tapping the preview does nothing in colour mode. In gradient mode the edited
            // gradient replaces the spec and the current colour is kept.
            if (this.mode == 2) LetterHeadGradientToolControls.edit(context, this.spec, edited -> {
                setColorValues(2, this.color, edited);
                notifyChange();
            });
        });
        colorButton = modeButton(context, "Colour", 1);
        gradientButton = modeButton(context, "Gradient", 2);
        modes.addView(colorButton);
        modes.addView(gradientButton);
        // A hidden gradient button only stops the user from switching modes; a mode of 2 passed in
        // by the constructor still shows a gradient.
        gradientButton.setVisibility(gradientAllowed ? VISIBLE : GONE);
        addView(modes);
        LinearLayout swatches = new LinearLayout(context);
        for (final int swatch : COLORS) {
            View cell = new View(context);
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(swatch);
            shape.setStroke(ViewUtils.dpToPx(1), Color.LTGRAY);
            cell.setBackground(shape);
            // The colour as eight hex digits, alpha first, for example "#FF000000" for black.
            cell.setContentDescription(String.format("#%08X", swatch));
            cell.setOnClickListener(v -> pick(swatch));
            LayoutParams params = new LayoutParams(ViewUtils.dpToPx(32), ViewUtils.dpToPx(32));
            params.setMargins(ViewUtils.dpToPx(2), ViewUtils.dpToPx(2), ViewUtils.dpToPx(2), ViewUtils.dpToPx(2));
            swatches.addView(cell, params);
        }
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        scroll.addView(swatches);
        addView(scroll);
        setColorValues(mode, color, spec);
    }

    private TextView modeButton(Context context, String label, final int forMode) {
        TextView button = new TextView(context);
        button.setText(label);
        button.setPadding(ViewUtils.dpToPx(8), ViewUtils.dpToPx(4), ViewUtils.dpToPx(8), ViewUtils.dpToPx(4));
        button.setOnClickListener(v -> {
            // Switching mode keeps the current colour and spec, so going back and forth loses
            // neither.
            setColorValues(forMode, color, spec);
            notifyChange();
        });
        return button;
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        this.listener = listener;
    }

    /** Shows a mode, colour and gradient without telling the listener. */
    public void setColorValues(int mode, int color, PatternDrawables.FillSpec spec) {
        // Any mode other than 2 is treated as 1.
        this.mode = mode == 2 ? 2 : 1;
        this.color = color;
        // A null spec is replaced by a new FillSpec, so later code can read spec without a null
        // check.
        this.spec = spec != null ? spec.copy() : new PatternDrawables.FillSpec();
        colorButton.setSelected(this.mode == 1);
        gradientButton.setSelected(this.mode == 2);
        colorButton.setTextColor(this.mode == 1 ? Color.rgb(245, 158, 11) : Color.DKGRAY);
        gradientButton.setTextColor(this.mode == 2 ? Color.rgb(245, 158, 11) : Color.DKGRAY);
        // The gradient preview runs left to right through the spec's colours; in colour mode the
        // preview is a plain fill.
        GradientDrawable shown = this.mode == 2 ? new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, this.spec.colors)
                : new GradientDrawable();
        if (this.mode == 1) {
            shown.setColor(color);
        }
        shown.setStroke(ViewUtils.dpToPx(1), Color.DKGRAY);
        preview.setBackground(shown);
    }

    public void pick(int swatch) {
        // In gradient mode the old colour becomes the start and the tapped swatch the end, keeping
        // the spec's type. For example, with red current, tapping blue gives red to blue, and
        // tapping green next gives blue to green. Colour mode keeps the spec as it is.
        PatternDrawables.FillSpec newSpec = mode == 2 ? new PatternDrawables.FillSpec(spec.type, color, swatch) : spec;
        setColorValues(mode, swatch, newSpec);
        notifyChange();
    }

    public void notifyChange() {
        // Set before the listener check, so the last picked mode is recorded even when nobody is
        // listening.
        currentMode = mode;
        if (listener != null) {
            listener.onColorChanged(mode, color, spec.copy());
        }
    }
}
