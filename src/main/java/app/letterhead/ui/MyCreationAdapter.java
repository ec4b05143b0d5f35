/*
 * Shows saved creations as image rows, each with a checkbox that appears only in selection mode.
 * Checkbox state comes from the static MyWorkFragment.selectedPaths, and CheckedChangeListener
 * writes changes back to it. That collection, not the adapter, therefore holds the selection and
 * outlives rebinds. onCreateViewHolder builds an ItemMyCreationBinding by hand and fails at once
 * if the layout lacks a view. bindHolder then loads the image with Glide and wires the preview and
 * checkbox listeners.
 */
package app.letterhead.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.checkbox.MaterialCheckBox;

import galsalor.letterheadmaker.letterheaddesigner.R;

import app.letterhead.databinding.ItemMyCreationBinding;
import app.letterhead.listeners.ClickDispatcher;
import app.profile.ui.MyWorkFragment;

import java.util.ArrayList;
import java.util.Objects;

public class MyCreationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Activity activity;
    public MyCreationListener listener;
    /**
     * Must be non-null; getItemCount calls size on it. Each entry is both the Glide source and the
     * key in selectedPaths.
     */
    public ArrayList<String> paths;
    /**
     * When false the check frame is hidden; a change only shows on screen after a rebind.
     */
    public boolean selectionMode = false;
    public boolean selectAll = false;

    public interface MyCreationListener {
        void onSelectionChanged(String path, boolean selected);
    }

    public class MyCreationHolder extends RecyclerView.ViewHolder {
        public ItemMyCreationBinding binding;

        public MyCreationHolder(ItemMyCreationBinding binding) {
            super(binding.root);
            this.binding = binding;
        }
    }

    public MyCreationAdapter(Activity activity, ArrayList<String> paths) {
        this.activity = activity;
        this.paths = paths;
    }

    private void bindHolder(RecyclerView.ViewHolder holder, int position) {
        MyCreationHolder h = (MyCreationHolder) holder;

        // Set before setChecked below, so a bind that flips the box also runs
        // CheckedChangeListener and reports onSelectionChanged for that path.
        h.binding.checkBox.setOnCheckedChangeListener(new CheckedChangeListener(this, position));

        h.binding.checkFrame.setOnClickListener(new ClickDispatcher(h));

        // In selection mode the box mirrors selectedPaths exactly, which resets any state left by
        // a recycled holder.
        if (selectionMode) {
            h.binding.checkFrame.setVisibility(View.VISIBLE);
            if (MyWorkFragment.selectedPaths.contains(paths.get(position))) {
                h.binding.checkBox.setChecked(true);
            } else {
                h.binding.checkBox.setChecked(false);
            }
        } else {
            h.binding.checkFrame.setVisibility(View.GONE);
        }

        // Throws a NullPointerException before Glide.with is reached when no activity is held.
        Objects.requireNonNull(activity,
                "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
        // The memory cache is skipped, so each bind reads the image from Glide's disk cache or the
        // file rather than reusing a bitmap held in memory.
        Glide.with(activity).load(paths.get(position)).placeholder(R.drawable.appicon)
                .diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true)
                .into(h.binding.image);

        h.binding.image.setOnClickListener(new MyCreationPreviewTask(this, position));
    }

    public int getItemCount() {
        return paths.size();
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.letterhead_item_mycreation_layout, parent, false);
        // Tracks the child that is looked up next, for the error message if it is missing
        int missingId = R.id.cb_child_select;
        MaterialCheckBox checkBox = view.findViewById(R.id.cb_child_select);
        if (checkBox != null) {
            missingId = R.id.fl_child_check;
            FrameLayout checkFrame = view.findViewById(R.id.fl_child_check);
            if (checkFrame != null) {
                missingId = R.id.mycreationimage;
                ImageView image = view.findViewById(R.id.mycreationimage);
                if (image != null) {
                    // The root of the inflated layout must be a LinearLayout, or this cast throws.
                    ItemMyCreationBinding binding = new ItemMyCreationBinding((LinearLayout) view, checkBox, checkFrame, image);
                    return new MyCreationHolder(binding);
                }
            }
        }
        // Reached when any of the three lookups returned null; the exception names the resource of
        // the first missing view.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder(holder, position);
    }
}
