/*
 * Full-screen dialog for picking a colour from an image. A list of imported images feeds the
 * chosen image to a zoomable picker view. Each colour picked there is shown in a swatch added to
 * the toolbar. Done passes the picker's current colour to the callback and closes the dialog;
 * Cancel only closes it.
 */
package galsalor.letterheadmaker.letterheaddesigner.controls.widgets;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import galsalor.letterheadmaker.letterheaddesigner.LetterHeadZoomWidget;
import galsalor.letterheadmaker.letterheaddesigner.R;

import app.letterhead.controls.ColorStrip;
import app.letterhead.listeners.ViewUtils;

public class PickBgDialog extends AlertDialog {
    public View layoutView;
    public PickBgDialog(Context context, PickBgCallback callback) {
        super(context);
        layoutView = getLayoutInflater().inflate(R.layout.letterhead_from_bg_pick, null);
        // Zero spacing on all four sides lets the inflated layout reach the dialog's edges.
        setView(layoutView,0,0,0,0);
        zoomWidget = layoutView.findViewById(R.id.pickBgZoom);
        zoomButton = layoutView.findViewById(R.id.pickBgZoomButton);
        colorPicker = layoutView.findViewById(R.id.colorPickerBg);
        zoomWidget.setChild(colorPicker);
        zoomWidget.setNotifyOnChange(zoomButton);
        // Reset calls resetZoom(false) on the zoom widget; toggling switches the widget's zooming
        // on or off.
        zoomButton.setZoomListener(new LetterHeadZoomButton.ZoomListener() {
            public void onReset() {
                zoomWidget.resetZoom(false);
            }

            public void onToggle(boolean active) {
                zoomWidget.setZoomEnabled(active);
            }
        });
        // Field initializers run before this constructor body, so selectedColor is already white
        // here and the swatch always starts white.
        ColorStrip swatch = new ColorStrip(layoutView.getContext(), 1, selectedColor, null, false);
        // The swatch is a 35dp square with a 5dp margin on every side.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewUtils.dpToPx(35), ViewUtils.dpToPx(35));
        int margin = ViewUtils.dpToPx(5);
        layoutParams.rightMargin = margin;
        layoutParams.leftMargin = margin;
        layoutParams.topMargin = margin;
        layoutParams.bottomMargin = margin;
        ((LinearLayout) layoutView.findViewById(R.id.pickFromBgToolBar)).addView(swatch, layoutParams);
        // Each colour the picker reports is copied to the swatch, so the current pick shows before
        // Done is pressed.
        colorPicker.setListener(new LetterHeadImageShowPick.ColorPickListener() {
            @Override
            public void onColorPicked(int color) {
                swatch.setDisplayColor(color);
            }
        });
        layoutView.findViewById(R.id.pickBg_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a null callback the dialog just closes.
                if (callback != null) {
                    // The picker's displayColor is read when Done is pressed, and the dialog
                    // closes after the callback returns.
                    callback.onColorPicked(colorPicker.displayColor);
                }
                dismiss();
            }
        });
        // Cancel closes the dialog without calling the callback.
        layoutView.findViewById(R.id.pickBg_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // An image chosen in the list goes straight to the picker, which serves as the list's
        // select listener.
        LetterHeadImportedImageList imageList = layoutView.findViewById(R.id.image_list);
        imageList.setSelectListener(colorPicker);
    }

    /**
     * Runs each time the dialog is shown, stretching its window over the whole screen and setting
     * the full-screen flag.
     */
    public void onStart() {
        super.onStart();
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public int selectedColor = Color.WHITE;
    public LetterHeadZoomWidget zoomWidget;
    public LetterHeadZoomButton zoomButton;
    public LetterHeadImageShowPick colorPicker;

    /**
     * Receives the colour chosen when Done is pressed, as an ARGB colour int.
     */
    public interface PickBgCallback {
        void onColorPicked(int color);
    }
}
