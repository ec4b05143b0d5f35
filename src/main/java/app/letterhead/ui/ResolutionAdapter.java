/*
 * Lists crop shapes as rows of icon and label, highlighting the row at selected. The row count
 * comes from unselectedIcons, and selectedIcons and labels are indexed in parallel, so all three
 * need at least that many entries. Taps go to CropModeClickListener, which updates selected,
 * applies the crop shape and rebinds.
 */
package app.letterhead.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import galsalor.letterheadmaker.letterheaddesigner.R;

public class ResolutionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Two entries, so the list has two rows; indexes 0 and 1 line up with the SQUARE and
     * CIRCLE_SQUARE modes in CropModeClickListener.
     */
    public int[] unselectedIcons;
    public int[] selectedIcons;
    public Context context;
    public String[] labels;
    /**
     * CropModeClickListener casts this to CropResultListener and changes the crop shape only when
     * it is set.
     */
    public ResolutionListener listener;
    /**
     * Starts at 0, so the first shape shows as selected before any tap.
     */
    public int selected;

    public interface ResolutionListener {
    }

    public class ResolutionHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView label;
        public LinearLayout layout;

        public ResolutionHolder(View view) {
            super(view);

            icon = view.findViewById(R.id.resolutionimage);
            label = view.findViewById(R.id.resolutiontext);
            layout = view.findViewById(R.id.resolutionclick);
        }
    }

    public ResolutionAdapter(Context context) {
        this.unselectedIcons = new int[]{R.drawable.ic_square_unselected, R.drawable.ic_square_circle_unselected};
        this.selectedIcons = new int[]{R.drawable.ic_square_selected, R.drawable.ic_square_circle_selected};
        this.selected = 0;
        this.context = context;
        // Must hold at least as many strings as unselectedIcons has entries, or binding throws.
        this.labels = context.getResources().getStringArray(R.array.resolutionstringarray);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ResolutionHolder(LayoutInflater.from(context).inflate(R.layout.letterhead_resolutionitem_layout, parent, false));
    }

    public void bindHolder(RecyclerView.ViewHolder holder, int position) {
        ResolutionHolder h = (ResolutionHolder) holder;

        // Both branches set icon, label and color, so a recycled row drops its earlier highlight.
        if (selected == position) {
            h.icon.setImageResource(selectedIcons[position]);
            h.label.setText(labels[position]);
            h.label.setTextColor(context.getResources().getColor(R.color.crop_item_select));
        } else {
            h.icon.setImageResource(unselectedIcons[position]);
            h.label.setText(labels[position]);
            h.label.setTextColor(context.getResources().getColor(R.color.text_color));
        }

        h.layout.setOnClickListener(new CropModeClickListener(this, position));
    }

    public int getItemCount() {
        return unselectedIcons.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder(holder, position);
    }
}
