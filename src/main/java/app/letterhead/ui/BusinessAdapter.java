/*
 * Lists saved business profiles, each row with a logo, a name, a card colored by selection, and
 * edit and delete buttons. Binding reads the LetterHeadBusiness at the holder's adapter position
 * to choose the logo source and card color. It then attaches three click listeners that forward
 * that position to the BusinessActionListener held here. setItemsEnabled flips the shared
 * itemsEnabled flag and rebinds every row, so all three controls follow it.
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

public class BusinessAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    /**
     * Must be non-null; getItemCount calls size on it directly.
     */
    public List<LetterHeadBusiness> businesses;
    /**
     * The edit and delete click listeners read this at tap time; when it is null, those taps do
     * nothing.
     */
    public BusinessActionListener listener;
    /** Rows take taps only while this is true (cleared during a delete). */
    public boolean itemsEnabled = true;

    public static class BusinessHolder extends RecyclerView.ViewHolder {

        public BusinessHolder(View view) {
            super(view);

            container = view.findViewById(R.id.constraintLayout2);
            nameText = view.findViewById(R.id.txt_business_name);
            logoView = view.findViewById(R.id.img_business_logo);
            selectedCard = view.findViewById(R.id.selected_card_view);
            editButton = view.findViewById(R.id.btn_business_edit);
            deleteButton = view.findViewById(R.id.btn_business_delete);
        }

        public ConstraintLayout container;
        public TextView nameText;
        public ImageView logoView;
        public CardView selectedCard;
        public ImageView editButton;
        public ImageView deleteButton;
    }

    public interface BusinessActionListener {
        void onBusinessSelected(int position);

        void onBusinessEdit(int position);

        void onBusinessDelete(int position);
    }

    public BusinessAdapter(Context context, List<LetterHeadBusiness> businesses, BusinessActionListener listener) {
        this.context = context;
        this.businesses = businesses;
        this.listener = listener;
    }

    /** 1 lets the rows take taps again, 0 stops them. */
    public void setItemsEnabled(int enabled) {
        // Any value other than 1 disables: setItemsEnabled(2) sets itemsEnabled to false. The full
        // rebind is what pushes the new flag onto rows already on screen.
        this.itemsEnabled = enabled == 1;
        notifyDataSetChanged();
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.letterhead_business_profile_item_list, parent, false);
        return new BusinessHolder(view);
    }

    private void bindHolder(RecyclerView.ViewHolder holder, int position) {
        BusinessHolder h = (BusinessHolder) holder;
        // The argument is replaced by the holder's adapter position, so the row data and the
        // listeners below use that index.
        position = holder.getAdapterPosition();
        LetterHeadBusiness business = businesses.get(position);

        // getLogoPath must not be null, since equalsIgnoreCase is called on it. A stored path is
        // decoded straight from the file, and decodeFile yields null for an unreadable file, which
        // leaves the ImageView blank.
        if (!business.getLogoPath().equalsIgnoreCase("")) {
            h.logoView.setImageBitmap(BitmapFactory.decodeFile(business.getLogoPath()));
        } else {
            Glide.with(context).load(context.getResources().getDrawable(R.drawable.default_bus_logo)).into(h.logoView);
        }

        h.nameText.setText(business.getBusinessName());

        // Both branches set a color, so a recycled holder never keeps an earlier row's highlight.
        if (business.isSelected()) {
            h.selectedCard.setCardBackgroundColor(context.getResources().getColor(R.color.colorAccent));
        } else {
            h.selectedCard.setCardBackgroundColor(context.getResources().getColor(R.color.business_bottom_line_unselected));
        }

        // Each listener carries this bind's position; rows only learn new positions after a
        // rebind.
        h.container.setOnClickListener(new BusinessSelectClickListener(this, position));
        h.editButton.setOnClickListener(new BusinessEditClickListener(this, position));
        h.deleteButton.setOnClickListener(new BusinessDeleteClickListener(this, position));
        // Applied on every bind, so a setItemsEnabled call and its rebind reach all visible rows.
        h.container.setEnabled(itemsEnabled);
        h.editButton.setEnabled(itemsEnabled);
        h.deleteButton.setEnabled(itemsEnabled);
    }

    public int getItemCount() {
        return businesses.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder(holder, position);
    }
}
