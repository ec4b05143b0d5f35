package galsalor.letterheadmaker.letterheaddesigner.controls;

import android.view.View;

import db.TaskRunner;

/**
 * Final main-thread step of a sticker load. It does nothing once viewDestroyed is set or the view
 * is gone, and otherwise hides progress and sets stickersShown.
 */
public class StickerLoaderHider implements TaskRunner.Job
{
    public final StickerCategoryLoader loader;

    public StickerLoaderHider(final StickerCategoryLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        if (!this.loader.fragment.viewDestroyed) {
            if (this.loader.fragment.rootView != null && this.loader.fragment.rootView.getContext() != null) {
                this.loader.panel.progress.setVisibility(View.GONE);
                this.loader.fragment.stickersShown = true;
            }
        }
    }
}
