package galsalor.letterheadmaker.letterheaddesigner.controls;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import app.letterhead.controls.PresetItemView;

import db.TaskRunner;

import y3.c_2;

import z3.b_2;

/**
 * Receives the bitmap for one tile. position is the tile's index into tabTitles.
 */
public class BackgroundImageTarget extends c_2<Bitmap>
{
    public final PresetItemView item;
    public final BackgroundCategoryLoader loader;
    public final int position;

    public BackgroundImageTarget(final BackgroundCategoryLoader loader, final int position, final PresetItemView item) {
        this.loader = loader;
        this.position = position;
        this.item = item;
    }

    @Override
    public void g(final Bitmap bitmap, final b_2<? super Bitmap> transition) {
        String s;
        // The title is read from the current tabTitles when the bitmap arrives, not when the
        // request was made.
        s = this.loader.fragment.tabTitles[this.position];
        TaskRunner.runOnMainThread(new ImagePreviewTask(this, bitmap, s));
    }

    @Override
    public void i(final Drawable drawable) {
    }
}
