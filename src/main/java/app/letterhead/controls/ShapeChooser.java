package app.letterhead.controls;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.arrow.ShapeGeometry;
import app.letterhead.listeners.ShapesPickerDialog;
import app.letterhead.listeners.ViewUtils;
import widgets.ShapeView;

/**
 * The shape tool's type picker: a row of the first shape types and a "More" button that opens
 * the dialog of all of them. A tap on a type shows it selected and tells the listener.
 */
public class ShapeChooser extends LinearLayout {
    public interface SelectionListener {
        void onShapeSelected(ShapeGeometry.ShapeType type);
    }

    /** The row of type cells, one of them selected. */
    public class ShapeSelector extends LinearLayout {
        public ShapeSelector(Context context) {
            super(context);
        }

        public void select(ShapeGeometry.ShapeType type) {
            for (int i = 0; i < getChildCount(); i++) {
                ShapeView cell = (ShapeView) getChildAt(i);
                cell.setSelected(cell.geometry.type == type);
                cell.invalidate();
            }
        }
    }

    /** Opens the dialog of all types; the dialog finds this chooser through it. */
    public class MoreClickListener implements View.OnClickListener {
        public final ShapeChooser chooser = ShapeChooser.this;

        @Override
        public void onClick(View view) {
            new ShapesPickerDialog(getContext(), new ChooserCallback(this)).show();
        }
    }

    public static class ChooserCallback implements ShapesPickerDialog.PickerCallback {
        public final MoreClickListener owner;

        public ChooserCallback(MoreClickListener owner) {
            this.owner = owner;
        }
    }

    public static final int ROW_SIZE = 5;
    public final ShapeSelector shapeSelector;
    public SelectionListener listener;

    public ShapeChooser(Context context, SelectionListener listener) {
        super(context);
        this.listener = listener;
        shapeSelector = new ShapeSelector(context);
        for (int i = 0; i < ROW_SIZE; i++) {
            final ShapeGeometry.ShapeType type = ShapeGeometry.ShapeType.values()[i];
            ShapeView cell = new ShapeView(context, type);
            cell.setOnClickListener(v -> {
                setCurrShape(type);
                if (this.listener != null) {
                    this.listener.onShapeSelected(type);
                }
            });
            shapeSelector.addView(cell, new LayoutParams(ViewUtils.dpToPx(44), ViewUtils.dpToPx(44)));
        }
        addView(shapeSelector);
        TextView more = new TextView(context);
        more.setText("More");
        more.setPadding(ViewUtils.dpToPx(8), ViewUtils.dpToPx(12), ViewUtils.dpToPx(8), ViewUtils.dpToPx(12));
        more.setOnClickListener(new MoreClickListener());
        addView(more);
    }

    public void setCurrShape(ShapeGeometry.ShapeType type) {
        shapeSelector.select(type);
    }
}
