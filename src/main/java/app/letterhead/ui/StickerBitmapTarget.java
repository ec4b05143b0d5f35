package app.letterhead.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * Receives a loaded sticker bitmap, records its size on the adapter and shows it in the row.
 */
public class StickerBitmapTarget extends y3.c_2 {
    public final StickerAdapter adapter;
    public final StickerAdapter.StickerHolder holder;

    public StickerBitmapTarget(StickerAdapter adapter, StickerAdapter.StickerHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void i(Drawable placeholder) {
    }

    @Override
    public void g(Object object, z3.b_2 transition) {
        Bitmap resource = (Bitmap) object;
        // The size is stored on the adapter, so it reflects whichever sticker loaded last, not
        // this row.
        adapter.width = (float) resource.getWidth();
        adapter.height = (float) resource.getHeight();
        holder.thumbnail.setImageBitmap(resource);
    }
}
