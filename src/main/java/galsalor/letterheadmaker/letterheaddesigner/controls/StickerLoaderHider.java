package galsalor.letterheadmaker.letterheaddesigner.controls;

import android.view.View;

import db.TaskRunner;

/**
 * Final main-thread step of a sticker load. It does nothing once categories are loaded or the view
 * is gone, and otherwise hides progress and sets reloadNeeded.
 */
public class StickerLoaderHider implements TaskRunner.Job
{
    public final StickerCategoryLoader loader;

    public StickerLoaderHider(final StickerCategoryLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        if (!this.loader.fragment.categoriesLoaded) {
            if (this.loader.fragment.rootView != null && this.loader.fragment.rootView.getContext() != null) {
                this.loader.panel.progress.setVisibility(View.GONE);
                this.loader.fragment.reloadNeeded = true;
            }
        }
    }
}
