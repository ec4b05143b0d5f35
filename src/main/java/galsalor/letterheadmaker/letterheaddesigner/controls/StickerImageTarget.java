package galsalor.letterheadmaker.letterheaddesigner.controls;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import app.letterhead.controls.PresetItemView;

import db.TaskRunner;

import y3.c_2;

import z3.b_2;

/**
 * Receives the bitmap for one sticker tile. url is the address the request was made for.
 */
public class StickerImageTarget extends c_2<Bitmap>
{
    public final PresetItemView item;
    public final StickerCategoryLoader loader;
    public final String url;

    public StickerImageTarget(final StickerCategoryLoader loader, final PresetItemView item, final String url) {
        this.loader = loader;
        this.item = item;
        this.url = url;
    }

    @Override
    public void g(final Bitmap bitmap, final b_2<? super Bitmap> transition) {
        // The size is read on the delivering thread and passed to the main-thread task as floats.
        final float width = bitmap.getWidth();
        final float height = bitmap.getHeight();
        TaskRunner.runOnMainThread(new BitmapPreviewTask(this, bitmap, width, height));
    }

    @Override
    public void i(final Drawable drawable) {
    }
}
