package galsalor.letterheadmaker.letterheaddesigner.controls;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import app.letterhead.controls.PresetItemView;

import db.TaskRunner;

import com.bumptech.glide.request.target.CustomTarget;

import com.bumptech.glide.request.transition.Transition;

/**
 * Receives the bitmap for one tile. position is the tile's index into backgroundTileUrls.
 */
public class BackgroundImageTarget extends CustomTarget<Bitmap>
{
    public final PresetItemView item;
    public final BackgroundCategoryLoader loader;
    public final int position;
    public final String url;

    public BackgroundImageTarget(final BackgroundCategoryLoader loader, final int position, final PresetItemView item) {
        this.loader = loader;
        this.position = position;
        this.item = item;
        this.url = loader.fragment.backgroundTileUrls[position];
    }

    @Override
    public void onResourceReady(final Bitmap bitmap, final Transition<? super Bitmap> transition) {
        // The url is the one read when the request was made: another category chosen since has
        // put its own urls in backgroundTileUrls.
        TaskRunner.runOnMainThread(new ImagePreviewTask(this, bitmap, this.url));
    }

    @Override
    public void onLoadCleared(final Drawable drawable) {
    }
}
