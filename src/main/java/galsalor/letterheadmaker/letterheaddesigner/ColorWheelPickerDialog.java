/*
 * Full-screen alert dialog for editing one ARGB color, which it reports when OK is pressed. The
 * constructor inflates the layout and seeds the wheel picker, a swatch strip, a text readout and
 * three sliders with the starting color. It then wires the sliders to push saturation, value and
 * alpha into the picker. The picker's change listener sends each change back the other way,
 * refreshing the sliders, swatch and readout from the picker's current HSV and alpha. The
 * background-pick and RGB helper listeners reach into the public contentView and colorPicker
 * fields to set the picker's color.
 */
package galsalor.letterheadmaker.letterheaddesigner;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.letterhead.controls.ColorStrip;

public class ColorWheelPickerDialog extends AlertDialog {


    /**
     * Set in the constructor before anything else uses them; the helper listeners read contentView
     * and colorPicker, and dpToPx needs contentView.
     */
    public View contentView;
    public LetterHeadColorPicker colorPicker;
    /**
     * Called only from the OK branch of buttonListener; it is dereferenced there, so it must not
     * be null.
     */
    public final ColorSelectionListener colorListener;

    public ColorWheelPickerDialog(Context context, int color, ColorSelectionListener colorListener) {
        super(context, R.style.AlertDialogTheme);
        this.colorListener = colorListener;

        contentView = getLayoutInflater().inflate(R.layout.letterhead_color_picker_layout, null);
        colorPicker = contentView.findViewById(R.id.color_picker_view);

        String positiveButton = context.getString(android.R.string.ok);

        // Field initialisers run before this body, so buttonListener is already set.
        setButton(DialogInterface.BUTTON_POSITIVE, positiveButton, buttonListener);

        String negativeButton = context.getString(android.R.string.cancel);
        setButton(DialogInterface.BUTTON_NEGATIVE, negativeButton, buttonListener);

        // Attach the custom content view without extra spacing
        setView(contentView, 0, 0, 0, 0);

        // The change listener is attached further down and is not registered yet, so the strip,
        // readout and sliders are seeded separately below.
        colorPicker.setColorWithAlpha(color, Color.alpha(color));

        // A 40 dp square with 3 dp margins; at a density of 2.0 that is 80 px with 6 px margins.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dpToPx(40), dpToPx(40));
        params.leftMargin = params.rightMargin = params.topMargin = params.bottomMargin = dpToPx(3);
        ColorStrip strip = new ColorStrip(contentView.getContext(), 1, color, null, false);
        LinearLayout layout = contentView.findViewById(R.id.colorPicker_layout);
        // Index 0 puts the swatch before the layout's existing children.
        layout.addView(strip, 0, params);

        TextView colorText = contentView.findViewById(R.id.color_info_text);
        colorText.setText(formatColorInfo(color));

        LetterHeadColorPickerSlider saturationControl = contentView.findViewById(R.id.saturation_control);
        saturationControl.controlType = 1;
        saturationControl.setColor(color);
        saturationControl.setColorListener(new LetterHeadColorPickerSlider.ColorListener() {
            @Override
            public void onValueChanged(float val) {
                colorPicker.setSaturation(val);
            }
        });
        LetterHeadColorPickerSlider valueControl = contentView.findViewById(R.id.value_control);
        valueControl.controlType = 2;
        valueControl.setColor(color);
        valueControl.setColorListener(new LetterHeadColorPickerSlider.ColorListener() {
            @Override
            public void onValueChanged(float val) {
                colorPicker.setValue(val);
            }
        });
        LetterHeadColorPickerSlider alphaControl = contentView.findViewById(R.id.alpha_control);
        alphaControl.controlType = 3;
        alphaControl.setColor(color);
        alphaControl.setColorListener(new LetterHeadColorPickerSlider.ColorListener() {
            @Override
            public void onValueChanged(float val) {
                // The slider reports alpha as a fraction; 0.5 becomes (int) 127.5 = 127, truncated
                // rather than rounded.
                colorPicker.setAlphaVal((int) (val * 255));
            }
        });
        contentView.findViewById(R.id.pickFromBg).setOnClickListener(new PickFromBgListener(this));


        colorPicker.setOnColorChangedListener(new LetterHeadColorPicker.OnColorChangedListener() {
            @Override
            public void onColorChanged() {
                // This local shadows the constructor's color parameter and holds the picker's
                // current color.
                int color = colorPicker.getColor();
                saturationControl.updateFromHsv(colorPicker.getAlphaVal(), colorPicker.getColorHSV());
                valueControl.updateFromHsv(colorPicker.getAlphaVal(), colorPicker.getColorHSV());
                alphaControl.updateFromHsv(colorPicker.getAlphaVal(), colorPicker.getColorHSV());
                strip.setDisplayColor(color);
                colorText.setText(formatColorInfo(color));
            }
        });

        contentView.findViewById(R.id.color_advanced).setOnClickListener(new AdvancedColorListener(this));
    }


    /**
     * Cancel dismisses explicitly, while OK passes the picker's current color, alpha included, to
     * colorListener.
     */
    public DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_NEGATIVE) {
                dialog.dismiss();
            } else if (which == DialogInterface.BUTTON_POSITIVE) {
                colorListener.onColorSelected(colorPicker.getColor());
            }
        }
    };
    public interface ColorSelectionListener {
        public void onColorSelected(int color);
    }

    public String formatColorInfo(int color) {
        String info = "TJAdUnitConstants.String.VIDEO_ERROR";
        try {
            // Masking with 0xFFFFFF drops alpha from the hex part, and alpha is listed separately:
            // 0x80FF0000 gives "#FF0000 - (128,255,0,0)".
            info = String.format("#%06X", (0xFFFFFF & color)) + " - (" + Color.alpha(color) + "," + Color.red(color) + "," + Color.green(color) + "," + Color.blue(color) + ")";
        } catch (Exception ignore) {
        }
        return info;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getWindow() != null) {
            // Stretches the window over the whole screen and hides the status bar each time the
            // dialog starts; this is skipped if there is no window.
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }



    public int dpToPx(int dp) {
        Resources r = contentView.getResources();
        // The cast truncates: 3 dp at density 1.5 is 4.5 and is returned as 4.
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp,
                r.getDisplayMetrics()
        );
    }

}
