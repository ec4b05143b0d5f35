/*
 * Edits the list of colours marked for removal on the current shape: a numbered colour swatch
 * shows the selected colour, and buttons pick a colour from the canvas, add, remove and step
 * through the entries. Every button goes through the listener, which is cast to
 * LetterHeadControlsFragment.RemoveColorCallbacks to reach the colour list, the fragment, the tool
 * view and the layouts; while the listener is null every button does nothing. After each change to
 * the list the shape is told its colours changed, the tool view is moved to a valid index with
 * showColorAt, and the callbacks refresh.
 */
package app.letterhead.controls;

import android.content.Context;
import android.graphics.Point;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import galsalor.letterheadmaker.letterheaddesigner.ColorWheelPickerDialog;
import galsalor.letterheadmaker.letterheaddesigner.R;
import galsalor.letterheadmaker.letterheaddesigner.controls.LetterHeadControlsFragment;

import app.arrow.ColorPickOverlay;
import app.arrow.ShapeItem;

import java.util.ArrayList;

public class RemoveColorToolView extends LinearLayout {
    /**
     * Declares no methods, so any listener passed in must in fact be a RemoveColorCallbacks or the
     * casts below throw.
     */
    public interface RemoveColorToolListener {
    }

    public ColorStrip colorView;
    public RemoveColorToolListener listener = null;
    /**
     * Zero-based index of the entry shown; the swatch displays it as index plus one.
     */
    public int currIndex = 0;

    public RemoveColorToolView(Context context, int defaultColor) {
        super(context);
        inflate(getContext(), R.layout.letterhead_remove_color_tools, this);
        colorView = new ColorStrip(getContext(), 1, defaultColor, null, false);
        // The outline flag takes effect only on redraw, hence the invalidate that follows.
        colorView.colorOutline = true;
        colorView.invalidate();
        ((ViewGroup)findViewById(R.id.remCol_cHolder)).addView(colorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        colorView.setOnColorNotifyChange(new ColorStrip.ColorNotifyListener() {
        });
        colorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens on the swatch's current colour; choosing a colour updates the
                // swatch even without a listener, but only a listener receives the new colour.
                new ColorWheelPickerDialog(v.getContext(), colorView.getDisplayColor(), new ColorWheelPickerDialog.ColorSelectionListener() {
                    @Override
                    public void onColorSelected(int displayColor) {
                        colorView.setDisplayColor(displayColor);
                        if (listener != null) {
                            ((LetterHeadControlsFragment.RemoveColorCallbacks) listener).setColor(displayColor);
                        }
                    }
                }).show();
            }
        });
        findViewById(R.id.remCol_pick).setOnClickListener(v -> {
            if (listener != null)
            {
                LetterHeadControlsFragment.RemoveColorCallbacks callbacks = (LetterHeadControlsFragment.RemoveColorCallbacks) listener;
                // With no pick overlay on the activity, picking does nothing and the layouts stay
                // as they are.
                if (callbacks.fragment.activity.colorPickOverlay != null) {
                    // Hides the tool and option rows and shows the pick row, so only the picking
                    // controls are visible while the overlay is up.
                    callbacks.toolsLayout.setVisibility(GONE);
                    callbacks.optionsLayout.setVisibility(GONE);
                    callbacks.pickLayout.setVisibility(VISIBLE);
                    ColorPickOverlay overlay = callbacks.fragment.activity.colorPickOverlay;
                    float left = callbacks.fragment.getCurrentShape().getX();
                    float top = callbacks.fragment.getCurrentShape().getY();
                    float right = callbacks.fragment.getCurrentShape().getX() + callbacks.fragment.getCurrentShape().width;
                    float bottom = callbacks.fragment.getCurrentShape().getY() + callbacks.fragment.getCurrentShape().height;
                    RectF shapeBounds = new RectF(left, top, right, bottom);
                    ShapeItem shape = callbacks.fragment.getCurrentShape();
                    // Place the pick overlay at the centre of the selected shape
                    overlay.bounds = new RectF();
                    overlay.bounds.set(shapeBounds);
                    overlay.target = shape;
                    overlay.center.set((int) shapeBounds.centerX(), (int) shapeBounds.centerY());
                    Point center = overlay.center;
                    // The starting colour is sampled at that centre, so the overlay opens showing
                    // the shape's colour at its middle.
                    overlay.currentColor = overlay.colorAt(center.x, center.y);
                    overlay.setVisibility(VISIBLE);
                    ShapeItem target = overlay.target;
                    if (target != null) {
                        // The target shape is redrawn so the overlay's effect on it shows at once.
                        target.invalidate();
                    }
                }
            }
        });
        findViewById(R.id.remCol_add).setOnClickListener(v -> {
            if (listener != null)
            {
                LetterHeadControlsFragment.RemoveColorCallbacks callbacks = (LetterHeadControlsFragment.RemoveColorCallbacks) listener;
                // A new entry always goes to the end of the list, and the view then jumps to it,
                // so with 2 entries the new one is shown as number 3.
                callbacks.colorStops.add(new ShapeItem.ColorStop(-1, 100));
                callbacks.fragment.getCurrentShape().onColorsChanged();
                ArrayList<ShapeItem.ColorStop> colorStops = callbacks.colorStops;
                callbacks.toolView.showColorAt(colorStops, colorStops.size() - 1);
                callbacks.refresh();
            }
        });
        findViewById(R.id.remCol_remove).setOnClickListener(v -> {
            if (listener != null)
            {
                LetterHeadControlsFragment.RemoveColorCallbacks callbacks = (LetterHeadControlsFragment.RemoveColorCallbacks) listener;
                // At least one entry is always kept, and the current index must point at a real
                // entry before anything is removed.
                if (callbacks.colorStops.size() > 1 && callbacks.toolView.getCurrIndex() < callbacks.colorStops.size()) {
                    callbacks.colorStops.remove(callbacks.toolView.getCurrIndex());
                    callbacks.fragment.getCurrentShape().onColorsChanged();
                    RemoveColorToolView toolView = callbacks.toolView;
                    // The selection moves back one and stays at 0 at the start: removing entry 2
                    // of 3 shows entry 1, and removing entry 0 shows the entry that moved into
                    // slot 0.
                    toolView.showColorAt(callbacks.colorStops, Math.max(toolView.getCurrIndex() - 1, 0));
                    callbacks.refresh();
                }
            }
        });
        findViewById(R.id.remCol_next).setOnClickListener(v -> {
            if (listener != null)
            {
                LetterHeadControlsFragment.RemoveColorCallbacks callbacks = (LetterHeadControlsFragment.RemoveColorCallbacks) listener;
                // Stepping stops at the last entry; with 3 entries and index 2 nothing happens.
                if (callbacks.toolView.getCurrIndex() + 1 < callbacks.colorStops.size()) {
                    RemoveColorToolView toolView = callbacks.toolView;
                    toolView.showColorAt(callbacks.colorStops, toolView.getCurrIndex() + 1);
                    callbacks.refresh();
                }
            }
        });
        findViewById(R.id.remCol_prev).setOnClickListener(v -> {
            if (listener != null)
            {
                LetterHeadControlsFragment.RemoveColorCallbacks callbacks = (LetterHeadControlsFragment.RemoveColorCallbacks) listener;
                // Stepping stops at the first entry, so the index never goes below 0.
                if (callbacks.toolView.getCurrIndex() - 1 >= 0) {
                    RemoveColorToolView toolView = callbacks.toolView;
                    toolView.showColorAt(callbacks.colorStops, toolView.getCurrIndex() - 1);
                    callbacks.refresh();
                }
            }
        });
    }


    public void showColorAt(ArrayList<ShapeItem.ColorStop> colors, int index) {
        // The index is stored and shown as a number even when it is out of range; only the colour
        // update is guarded.
        currIndex = index;
        if(colorView != null) {
            colorView.setNumberToView(index + 1);
        }
        if (index < colors.size()) {
            setCurrColor(colors.get(index).color);
        }
    }

    public int getCurrIndex() {
        return currIndex;
    }

    public void setCurrColor(int color) {
        // The swatch is updated only when the colour differs, which avoids a redundant set when
        // stepping onto an entry of the same colour.
        if (colorView.getDisplayColor() != color) {
            colorView.setDisplayColor(color);
        }
    }

    /**
     * Must be given a RemoveColorCallbacks, since every button handler casts it to that type.
     */
    public void setListener(RemoveColorToolListener listener) {
        this.listener = listener;
    }
}
