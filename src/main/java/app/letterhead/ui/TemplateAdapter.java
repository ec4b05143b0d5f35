/*
 * Lists letterhead templates as thumbnails. It marks the selected one in edit mode and tags every
 * row after the first two with a pro icon. selectedPosition is shared with TemplateClickListener,
 * which reports a tap, stores the tapped row and rebinds so the marker moves. setTemplates swaps
 * the list and redraws everything.
 */
package app.letterhead.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import galsalor.letterheadmaker.letterheaddesigner.R;
import galsalor.letterheadmkr.letterpostmaker.model.LetterHeadTemplate;

import java.util.List;

public class TemplateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<LetterHeadTemplate> templates;
    public Context context;
    public TemplateListener listener;
    /**
     * -1 means no row is marked; the constructor overwrites it with the caller's value.
     */
    public int selectedPosition = -1;
    /**
     * Must be non-null, since binding calls equalsIgnoreCase on it.
     */
    public String mode;

    public interface TemplateListener {
        void onTemplateClick(int position, LetterHeadTemplate template);
    }

    public class TemplateHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public ImageView selectIcon;
        public ImageView proIcon;

        public TemplateHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.ivTemplateThumbnail);
            selectIcon = view.findViewById(R.id.ivSelect);
            proIcon = view.findViewById(R.id.ivTemplateThumbnailPro);
        }
    }

    private void bindHolder(RecyclerView.ViewHolder holder, int position) {
        TemplateHolder h = (TemplateHolder) holder;
        // Each template needs at least three dir entries, because the thumbnail comes from the
        // third. The image is loaded at a fixed 640 by 895 pixels.
        Glide.with(context).load(templates.get(position).getDir().get(2).getUrl())
                .override(640, 895)
                .placeholder(R.drawable.appicon)
                .into(h.thumbnail);
        h.thumbnail.setOnClickListener(new TemplateClickListener(this, position, h));
        // The marker shows only when both conditions hold. With selectedPosition 3 and mode
        // "Edit", row 3 shows it; in any other mode no row does.
        if (selectedPosition == h.getAdapterPosition() && mode.equalsIgnoreCase("edit")) {
            h.selectIcon.setVisibility(View.VISIBLE);
        } else {
            h.selectIcon.setVisibility(View.GONE);
        }
        // Rows 0 and 1 hide the pro icon and every later row shows it. Both branches run, so
        // recycled rows stay correct.
        if (position == 0 || position == 1) {
            h.proIcon.setVisibility(View.GONE);
        } else {
            h.proIcon.setVisibility(View.VISIBLE);
        }
    }

    public TemplateAdapter(Context context, int selectedPosition, String mode, List<LetterHeadTemplate> templates, TemplateListener listener) {
        this.context = context;
        this.templates = templates;
        this.listener = listener;
        this.selectedPosition = selectedPosition;
        this.mode = mode;
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TemplateHolder(LayoutInflater.from(context).inflate(R.layout.letterhead_item_template, parent, false));
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public int getItemCount() {
        // A null list gives zero rows.
        return templates != null ? templates.size() : 0;
    }

    public void setTemplates(List<LetterHeadTemplate> templates) {
        this.templates = templates;
        notifyDataSetChanged();
    }
}
