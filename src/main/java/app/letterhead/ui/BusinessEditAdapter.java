/*
 * Lists business profiles for picking one while previewing a template. Each row shows the
 * profile's logo, its name and a card colored by its selected flag. A tap on a row goes to
 * TemplatePreviewClickListener, which acts only when the listener kept here is set. Unlike
 * BusinessAdapter, it has no edit or delete controls.
 */
package app.letterhead.ui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import galsalor.letterheadmaker.letterheaddesigner.R;
import galsalor.letterheadmkr.letterpostmaker.model.LetterHeadBusiness;

import java.util.List;

public class BusinessEditAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    /**
     * Must be non-null; getItemCount calls size on it without a check.
     */
    public List<LetterHeadBusiness> businesses;
    /**
     * Held so TemplatePreviewClickListener can cast it and reach the preview activity.
     */
    public BusinessEditListener listener;

    public interface BusinessEditListener {
    }

    public static class BusinessEditHolder extends RecyclerView.ViewHolder {

        public BusinessEditHolder(View view) {
            super(view);

            container = view.findViewById(R.id.constraintLayout2);
            nameText = view.findViewById(R.id.txt_business_name);
            logoView = view.findViewById(R.id.img_business_logo);
            selectedCard = view.findViewById(R.id.selected_card_view);
        }

        public ConstraintLayout container;
        public TextView nameText;
        public ImageView logoView;
        public CardView selectedCard;
    }

    public BusinessEditAdapter(Context context, List<LetterHeadBusiness> businesses, BusinessEditListener listener) {
        this.context = context;
        this.businesses = businesses;
        this.listener = listener;
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.letterhead_business_profile_edit_item_list, parent, false);
        return new BusinessEditHolder(view);
    }

    private void bindHolder(RecyclerView.ViewHolder holder, int position) {
        BusinessEditHolder h = (BusinessEditHolder) holder;
        // The adapter position replaces the bind argument, so the click listener below gets the
        // holder's current index.
        position = holder.getAdapterPosition();
        LetterHeadBusiness business = businesses.get(position);

        // getLogoPath must be non-null. A stored path is decoded from disk; otherwise Glide loads
        // the bundled default logo.
        if (!business.getLogoPath().equalsIgnoreCase("")) {
            h.logoView.setImageBitmap(BitmapFactory.decodeFile(business.getLogoPath()));
        } else {
            Glide.with(context).load(context.getResources().getDrawable(R.drawable.default_bus_logo)).into(h.logoView);
        }

        h.nameText.setText(business.getBusinessName());

        // Both branches set a color, so a recycled holder never keeps the previous row's
        // highlight. Unselected rows here use the bottom navigation highlight color.
        if (business.isSelected()) {
            h.selectedCard.setCardBackgroundColor(context.getResources().getColor(R.color.colorAccent));
        } else {
            h.selectedCard.setCardBackgroundColor(context.getResources().getColor(R.color.main_bottom_navigation_high_light_bg));
        }

        // The listener keeps this bind's position, which is compared at tap time with the
        // activity's selected position.
        h.container.setOnClickListener(new TemplatePreviewClickListener(this, position));
    }

    public int getItemCount() {
        return businesses.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder(holder, position);
    }
}
