/*
 * Glide target for one sticker row. A loaded bitmap goes into the holder's thumbnail, and its size
 * goes into the adapter's shared width and height. A cleared load swaps the placeholder back in.
 */
package app.letterhead.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class StickerBitmapTarget extends com.bumptech.glide.request.target.CustomTarget<Bitmap> {
    public final StickerAdapter adapter;
    public final StickerAdapter.StickerHolder holder;

    public StickerBitmapTarget(StickerAdapter adapter, StickerAdapter.StickerHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        // The cleared bitmap goes back to Glide for reuse: the row no longer shows it.
        holder.thumbnail.setImageDrawable(placeholder);
    }

    @Override
    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
        // Written for every loaded sticker, so the adapter keeps the size of the most recent one.
        // CustomTarget is given no size, so Glide loads at the original size and these are the
        // image's own pixel dimensions.
        adapter.width = resource.getWidth();
        adapter.height = resource.getHeight();
        holder.thumbnail.setImageBitmap(resource);
    }
}
