/*
 * Shows an alert dialog for editing a color through three red, green and blue fields limited to
 * 0–255, a six-digit hex field and a preview strip. The red, green and blue fields hold the
 * working color. Channel edits update them and refresh the hex text and preview. Hex edits only
 * reveal an accept button, which parses the text and rewrites the channels, the hex text and the
 * preview. The OK button passes the current color to the listener.
 */
package galsalor.letterheadmaker.letterheaddesigner;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.letterhead.controls.ColorStrip;

public class ColorPickerDialog extends AlertDialog {

    public interface ColorChangeListener {
        void colorChanged(int color);
    }

    public final ColorChangeListener listener;
    public ColorStrip colorPreview;
    /**
     * Set just before code writes the hex text; the hex watcher clears it on the next change
     * instead of showing the accept button.
     */
    public boolean suppressHexUpdate = false;

    public int red = 0, green = 0, blue = 0;
    /**
     * Field initializers run after super(context) and before the constructor body, so this view,
     * its children and buttonListener (declared further down) already exist when the constructor
     * wires them up.
     */
    public View dialogView = getLayoutInflater().inflate(R.layout.letterhead_color_picker_advanced, null);
    public EditText redInput = dialogView.findViewById(R.id.rValue);
    public EditText greenInput = dialogView.findViewById(R.id.gValue);
    public EditText blueInput = dialogView.findViewById(R.id.bValue);
    public EditText hexInput = dialogView.findViewById(R.id.hexVal);
    public ImageButton acceptHexButton = dialogView.findViewById(R.id.acceptHex);

    public ColorPickerDialog(Context context, int color, ColorChangeListener listener) {
        super(context);
        this.listener = listener;
        setView(dialogView);
        setButton(AlertDialog.BUTTON_POSITIVE, context.getString(android.R.string.ok), buttonListener);
        setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(android.R.string.cancel), buttonListener);

        redInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // readChannel may rewrite the text, which re-enters this watcher; the inner pass
                // reads an in-range value, and this equality check keeps the outer pass from
                // refreshing twice.
                int newRed = readChannel(redInput);
                if (red != newRed) {
                    red = newRed;
                    refreshColor();
                }
            }
        });
        greenInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int newGreen = readChannel(greenInput);
                if (green != newGreen) {
                    green = newGreen;
                    refreshColor();
                }
            }
        });
        blueInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int newBlue = readChannel(blueInput);
                if (blue != newBlue) {
                    blue = newBlue;
                    refreshColor();
                }
            }
        });
        hexInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text set by updateHexAndPreview consumes the flag here, so only the user's
                // typing shows the accept button.
                if (!suppressHexUpdate) {
                    acceptHexButton.setVisibility(View.VISIBLE);
                } else {
                    suppressHexUpdate = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        acceptHexButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String hexString = hexInput.getText().toString();
                int newColor;
                try {
                    // A missing leading # is added, so "3366CC" parses as #3366CC; text that
                    // Color.parseColor rejects keeps the current color and shows a toast.
                    newColor = Color.parseColor(hexString.startsWith("#") ? hexString : "#" + hexString);
                } catch (IllegalArgumentException ex) {
                    newColor = currentColor();

                    Toast.makeText(getContext(), R.string.invalid_color, Toast.LENGTH_SHORT).show();
                }
                // reset the input fields
                updateChannels(newColor);
                acceptHexButton.setVisibility(View.GONE);
                // This runs after updateChannels because the preview reads the red, green and blue
                // fields rather than newColor.
                updateHexAndPreview(newColor);
            }
        });

        // The preview strip is a 40 by 40 dp square with a 3 dp margin on every side, centred in
        // its row.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                dpToPx(40),
                dpToPx(40)
        );

        final int stripMargin = dpToPx(3);
        layoutParams.rightMargin = stripMargin;
        layoutParams.leftMargin = stripMargin;
        layoutParams.topMargin = stripMargin;
        layoutParams.bottomMargin = stripMargin;
        layoutParams.gravity = Gravity.CENTER;

        colorPreview = new ColorStrip(dialogView.getContext(), 1, color, null, false);
        ((LinearLayout) dialogView.findViewById(R.id.color_preview_layout)).addView(colorPreview, 0, layoutParams);

        // Channels are set first, then the hex text and preview, for the same reason as in the
        // accept handler.
        updateChannels(color);
        updateHexAndPreview(color);
    }

    /**
     * Parses a channel field and clamps it to 0–255; text that is not an integer, including empty
     * text, counts as 0. When the value had to change, the field is rewritten and the cursor is
     * moved to the end, so "300" becomes "255" and "" becomes "0". A null field or null text
     * returns 0 without touching anything.
     */
    public int readChannel(EditText field) {
        if (field == null || field.getText() == null) return 0;

        boolean isNumber = true;
        int value = 0;
        try {
            value = Integer.parseInt(field.getText().toString());
        } catch (Exception e) {
            isNumber = false;
        }
        if (!isNumber || value < 0 || value > 255) {
            value = Math.max(Math.min(value, 255), 0);
            field.setText(String.valueOf(value));
            field.setSelection(field.getText().length());
        }
        return value;
    }

    /**
     * Converts dp to pixels for the dialog's display and truncates the result; at density 2.0, 40
     * dp gives 80 px.
     */
    public int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, dialogView.getResources().getDisplayMetrics());
    }

    public int currentColor() {
        return Color.rgb(red, green, blue);
    }

    /**
     * The fields are assigned before setText so that the channel watchers read values equal to
     * them and skip refreshColor.
     */
    public void updateChannels(int color) {
        red = Color.red(color);
        green = Color.green(color);
        blue = Color.blue(color);
        greenInput.setText(String.valueOf(green));
        blueInput.setText(String.valueOf(blue));
        redInput.setText(String.valueOf(red));
    }

    public void refreshColor() {
        updateHexAndPreview(currentColor());
    }

    /**
     * Alpha is masked off before formatting, so 0xFF3366CC shows as "3366CC". The preview takes
     * the red, green and blue fields, not the argument, so callers must set those first.
     */
    public void updateHexAndPreview(int color) {
        suppressHexUpdate = true; // Deactivate the listener while it is being updated
        String hexColor = null;
        try {
            hexColor = String.format("%06X", (0xFFFFFF & color));
        } catch (Exception e) {
            //ignore
        }
        if (hexColor != null) {
            hexInput.setText(hexColor);
            hexInput.setSelection(hexInput.getText().length());
        }
        colorPreview.setDisplayColor(Color.rgb(red, green, blue));
    }

    /**
     * Cancel dismisses the dialog; OK reports Color.rgb of the three fields, which is always fully
     * opaque.
     */
    public DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_NEGATIVE) {
                dialog.dismiss();
            } else if (which == DialogInterface.BUTTON_POSITIVE) {
                listener.colorChanged(currentColor());
            }
        }
    };
}
