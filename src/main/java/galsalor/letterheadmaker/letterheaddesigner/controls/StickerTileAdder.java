package galsalor.letterheadmaker.letterheaddesigner.controls;

import app.letterhead.controls.PresetItemView;

import db.TaskRunner;

/**
 * Adds one sticker tile to the panel on the main thread. It is skipped once categories are loaded
 * or the fragment's view is gone.
 */
public class StickerTileAdder implements TaskRunner.Job
{
    public final StickerCategoryLoader loader;
    public final PresetItemView item;

    public StickerTileAdder(final StickerCategoryLoader loader, final PresetItemView item) {
        this.loader = loader;
        this.item = item;
    }

    @Override
    public void run() {
        if (!this.loader.fragment.categoriesLoaded && this.loader.fragment.rootView != null && this.loader.fragment.rootView.getContext() != null) {
            this.loader.panel.container.addView(this.item, this.loader.panel.layoutParams);
        }
    }
}
