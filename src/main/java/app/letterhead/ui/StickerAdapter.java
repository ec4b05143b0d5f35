/*
 * Lists stickers as thumbnails, loaded by Glide as bitmaps into a StickerBitmapTarget kept per
 * holder. That target draws the bitmap and also writes its pixel size into width and height here.
 * Those fields therefore describe the last sticker to finish loading. Taps go to an
 * ItemClickListener built from this adapter and the row position.
 */
package app.letterhead.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import galsalor.letterheadmaker.letterheaddesigner.R;
import galsalor.letterheadmkr.letterpostmaker.model.LetterHeadCategoryStickerModel;

import app.letterhead.listeners.ItemClickListener;

import java.util.List;

public class StickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    /**
     * May be null; getItemCount then reports zero.
     */
    public List<LetterHeadCategoryStickerModel.Dir> stickers;
    public StickerListener listener;
    /**
     * Default 100 by 100 until a sticker bitmap has loaded; each load then overwrites both fields,
     * whichever row it belongs to.
     */
    public float width = 100.0F;
    public float height = 100.0F;

    public interface StickerListener {
    }

    public class StickerHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public StickerBitmapTarget target;

        public StickerHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.ivTemplateThumbnail);
        }
    }

    private void bindHolder(RecyclerView.ViewHolder holder, int position) {
        StickerHolder h = (StickerHolder) holder;
        // asBitmap makes the target receive a Bitmap, whose size StickerBitmapTarget reads.
        com.bumptech.glide.RequestBuilder<android.graphics.Bitmap> request = com.bumptech.glide.Glide.with(context).asBitmap().load(stickers.get(position).getUrl()).placeholder(R.drawable.app_icon);
        // One target per holder: loading into it again cancels the load of the sticker the
        // holder showed before, so a late bitmap never lands in a reused holder.
        if (h.target == null) {
            h.target = new StickerBitmapTarget(this, h);
        }
        request.into(h.target);
        // The position is fixed at bind time; rows pick up new positions only after a rebind.
        h.thumbnail.setOnClickListener(new ItemClickListener(this, position));
    }

    /**
     * Inflated against the parent without attaching, which leaves attaching to the RecyclerView.
     */
    private RecyclerView.ViewHolder createHolder(ViewGroup parent, int viewType) {
        return new StickerHolder(LayoutInflater.from(context).inflate(R.layout.letterhead_item_sticker, parent, false));
    }

    public StickerAdapter(Context context, List<LetterHeadCategoryStickerModel.Dir> stickers, StickerListener listener) {
        this.context = context;
        this.stickers = stickers;
        this.listener = listener;
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public int getItemCount() {
        return this.stickers != null ? this.stickers.size() : 0;
    }
}
