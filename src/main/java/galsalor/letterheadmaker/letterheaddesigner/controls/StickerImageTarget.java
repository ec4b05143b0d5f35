/*
 * Glide target for one sticker tile. When a bitmap arrives it reads the pixel size and posts a
 * BitmapPreviewTask to the main thread, and clearing the load does nothing.
 */
package galsalor.letterheadmaker.letterheaddesigner.controls;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import app.letterhead.controls.PresetItemView;

import db.TaskRunner;

import com.bumptech.glide.request.target.CustomTarget;

import com.bumptech.glide.request.transition.Transition;

public class StickerImageTarget extends CustomTarget<Bitmap>
{
    public final PresetItemView item;
    public final StickerCategoryLoader loader;
    /**
     * The url comes from the loader at request time, so it stays tied to this tile after
     * stickerUrls is refilled for another category.
     */
    public final String url;

    public StickerImageTarget(final StickerCategoryLoader loader, final PresetItemView item, final String url) {
        this.loader = loader;
        this.item = item;
        this.url = url;
    }

    @Override
    public void onResourceReady(final Bitmap bitmap, final Transition<? super Bitmap> transition) {
        // Width and height are read on the delivery thread and passed on as floats with the
        // bitmap.
        final float width = bitmap.getWidth();
        final float height = bitmap.getHeight();
        TaskRunner.runOnMainThread(new BitmapPreviewTask(this, bitmap, width, height));
    }

    @Override
    public void onLoadCleared(final Drawable drawable) {
    }
}
