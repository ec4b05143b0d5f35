/*
 * Holds a horizontally scrolling list of presets together with a progress bar and an empty-state
 * holder, all found in an inflated layout. It also prepares one shared set of layout parameters
 * with small dp margins, centred, for child views, and switches between the list view and the
 * empty view.
 */
package app.letterhead.controls;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import galsalor.letterheadmaker.letterheaddesigner.R;

public class PresetsPanelView extends LinearLayout {
    public LinearLayout container;
    /**
     * One LayoutParams instance is built once in the constructor; its margins are in pixels
     * already converted from dp for the current screen.
     */
    public LayoutParams layoutParams;
    public ProgressBar progress;
    public HorizontalScrollView scrollView;
    public FrameLayout holder;
    // Constructor
    public PresetsPanelView(Context context) {
        super(context);
        inflate(getContext(), R.layout.letterhead_presets_panel, this);
        container = findViewById(R.id.addingSpace);
        progress = findViewById(R.id.loading_progress);
        holder = findViewById(R.id.fram_no_fou);
        scrollView = findViewById(R.id.horizontalScrollView5);

        // Initialize layout parameters for child views
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = dpToPx(5);
        layoutParams.leftMargin = dpToPx(5);
        layoutParams.topMargin = dpToPx(2);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.bottomMargin = dpToPx(2);
    }

    // true shows the empty-state holder instead of the progress and the list
    public void setEmptyState(boolean isEmpty){
        // Each branch sets all three views, so any earlier state is fully replaced.
        if (isEmpty)
        {
            progress.setVisibility(GONE);
            scrollView.setVisibility(GONE);
            holder.setVisibility(VISIBLE);
        }
        else
        {
            progress.setVisibility(VISIBLE);
            scrollView.setVisibility(VISIBLE);
            holder.setVisibility(GONE);
        }
    }


    // Utility method to convert dp to px
    public int dpToPx(int value) {
        // The result is truncated, so at a density of 1.5 a value of 5 gives 7.5 and returns 7.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /**
     * Unlike setEmptyState, this leaves the scroll view and the empty holder untouched.
     */
    public void showProgress() {
        progress.setVisibility(View.VISIBLE);
    }
}
