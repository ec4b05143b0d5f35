/*
 * RecyclerView adapter that shows background entries as thumbnails. Each row inflates
 * letterhead_item_bg, and Glide loads the entry's URL into its ImageView. A tap is handed to an
 * ItemClickListener built from this adapter and the row position. The context and list are given
 * once in the constructor and read on every bind.
 */
package app.letterhead.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import galsalor.letterheadmaker.letterheaddesigner.R;
import galsalor.letterheadmkr.letterpostmaker.model.LetterHeadCategoryBGModel;

import app.letterhead.listeners.ItemClickListener;

import java.util.List;

public class BackgroundAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * May be null; getItemCount then reports zero rows, so no bind reads it.
     */
    public List<LetterHeadCategoryBGModel.Dir> dirs;
    public Context context;
    public BackgroundListener listener;

    public interface BackgroundListener {
    }

    public class BackgroundHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;

        public BackgroundHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.ivTemplateThumbnail);
        }
    }

    /**
     * The click listener keeps the position seen at this bind, so after dirs changes the adapter
     * must be notified before rows get fresh positions.
     */
    private void bindHolder(RecyclerView.ViewHolder holder, int position) {
        BackgroundHolder h = (BackgroundHolder) holder;
        // The app icon shows until the URL loads. Loading into the same ImageView again replaces a
        // recycled row's earlier request.
        com.bumptech.glide.Glide.with(context).load(dirs.get(position).getUrl()).placeholder(R.drawable.app_icon).into(h.thumbnail);
        h.thumbnail.setOnClickListener(new ItemClickListener(this, position));
    }

    public BackgroundAdapter(Context context, List<LetterHeadCategoryBGModel.Dir> dirs, BackgroundListener listener) {
        this.context = context;
        this.dirs = dirs;
        this.listener = listener;
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BackgroundHolder(LayoutInflater.from(this.context).inflate(R.layout.letterhead_item_bg, parent, false));
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public int getItemCount() {
        return this.dirs != null ? this.dirs.size() : 0;
    }
}
