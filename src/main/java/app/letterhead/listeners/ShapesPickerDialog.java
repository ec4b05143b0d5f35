/*
 * Shows a dialog with a grid of one ShapeView per ShapeType value, four columns wide, each cell
 * sized from the screen width. When a callback was given, tapping a cell selects that shape in the
 * owning chooser and sets it on the activity's shape view. The tap also shows the panel and slider
 * only for rect, resets the slider to 0, redraws the chooser and closes the dialog. The cancel
 * button only dismisses. PickerCallback declares nothing, so the tap handler casts it to
 * ShapeChooser.ChooserCallback to reach its owner.
 */
package app.letterhead.listeners;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;

import app.arrow.ShapeGeometry;
import app.letterhead.controls.ShapeChooser;
import widgets.ShapeView;
import app.letterhead.controls.SliderBar;
import galsalor.letterheadmaker.letterheaddesigner.R;
import galsalor.letterheadmaker.letterheaddesigner.controls.LetterHeadControlsFragment;

public class ShapesPickerDialog extends AlertDialog {

    /**
     * A callback of any other type than ShapeChooser.ChooserCallback throws ClassCastException
     * when a cell is tapped.
     */
    public interface PickerCallback {
    }

    /**
     * Set once in the constructor, handed to setView, and later read by dpToPx.
     */
    public View dialogView;

    public ShapesPickerDialog(Context context, final PickerCallback callback) {
        super(context, R.style.DialogThemeEdit);
        dialogView = getLayoutInflater().inflate(R.layout.letterhead_shapes_picker_dialog, null);
        setView(dialogView);

        // The context must be an Activity, because its window manager supplies the screen width
        // that sizes every cell.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        final int width = displayMetrics.widthPixels;

        GridLayout grid = dialogView.findViewById(R.id.insertShapes);
        dialogView.findViewById(R.id.shape_picker_cancel).setOnClickListener(new
                                                                                 View.OnClickListener() {
                                                                                     @Override
                                                                                     public void onClick(View view) {
                                                                                         dismiss();
                                                                                     }
                                                                                 });
        for (final ShapeGeometry.ShapeType shapeType : ShapeGeometry.ShapeType.values()) {
            ShapeView shapeImage = new ShapeView(getContext(), shapeType);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();

            dpToPx(70);

            // Cells are square, a quarter of the screen width minus 10 dp. For example, a 1080 px
            // screen at density 3 gives 270 - 30 = 240 px per side.
            params.width = width / 4 - dpToPx(10);
            params.height = width / 4 - dpToPx(10);

            // The 5 dp margins add 10 dp per cell across, so each cell plus its margins takes
            // exactly a quarter of the width, for example 240 + 30 = 270 px.
            params.bottomMargin = dpToPx(5);
            params.topMargin = dpToPx(5);
            params.rightMargin = dpToPx(5);
            params.leftMargin = dpToPx(5);
            shapeImage.setLayoutParams(params);
            shapeImage.setOnClickListener(new
                                                  View.OnClickListener() {
                                                      @Override
                                                      public void onClick(View view) {
                                                          // With a null callback the tap does nothing, and the
                                                          // dialog stays open.
                                                          if (callback != null) {
                                                              ((ShapeChooser.ChooserCallback) callback).owner.chooser.shapeSelector.select(shapeType);
                                                              // The selection listener is cast to
                                                              // LetterHeadControlsFragment.ShapeSelectionListener
                                                              // to reach the fragment, panel and slider it
                                                              // carries.
                                                              ShapeChooser.SelectionListener selectionListener = ((ShapeChooser.ChooserCallback)callback).owner.chooser.listener;
                                                              if (selectionListener != null) {
                                                                  LetterHeadControlsFragment fragment = ((LetterHeadControlsFragment.ShapeSelectionListener)selectionListener).owner;
                                                                  LinearLayout panel = ((LetterHeadControlsFragment.ShapeSelectionListener)selectionListener).panel;
                                                                  SliderBar slider = ((LetterHeadControlsFragment.ShapeSelectionListener)selectionListener).slider;

                                                                  fragment.activity.shapeView.setShapeType(shapeType, false, true);

                                                                  // The panel is visible only for rect, the slider
                                                                  // copies the panel's visibility so that the two
                                                                  // always match, and the slider restarts at 0.
                                                                  panel.setVisibility(shapeType == ShapeGeometry.ShapeType.rect ? View.VISIBLE : View.GONE);
                                                                  slider.setVisibility(panel.getVisibility());
                                                                  slider.setBarValue(0);
                                                              }
                                                              ((ShapeChooser.ChooserCallback)callback).owner.chooser.invalidate();
                                                              ShapesPickerDialog.this.dismiss();
                                                          }
                                                      }
                                                  });

            // The same 4 columns and 8 rows are set again on every pass, which changes nothing
            // after the first pass.
            grid.setColumnCount(4);
            grid.setRowCount(8);
            grid.addView(shapeImage);
        }
    }

    /**
     * Converts dp to pixels with dialogView's display metrics, truncating toward zero. dialogView
     * must already be inflated.
     */
    public int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, dialogView.getResources().getDisplayMetrics());
    }
}
