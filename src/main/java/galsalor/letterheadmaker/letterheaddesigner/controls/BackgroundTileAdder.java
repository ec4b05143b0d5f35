package galsalor.letterheadmaker.letterheaddesigner.controls;

import app.letterhead.controls.PresetItemView;

import db.TaskRunner;

/**
 * Adds one preview tile to the panel on the main thread. It is skipped once categories are loaded
 * or the fragment's view is gone.
 */
public class BackgroundTileAdder implements TaskRunner.Job
{
    public final BackgroundCategoryLoader loader;
    public final PresetItemView item;

    @Override
    public void run() {
        if (!this.loader.fragment.categoriesLoaded && this.loader.fragment.rootView != null && this.loader.fragment.rootView.getContext() != null) {
            this.loader.panel.container.addView(this.item, this.loader.panel.layoutParams);
        }
    }

    public BackgroundTileAdder(final BackgroundCategoryLoader loader, final PresetItemView item) {
        this.loader = loader;
        this.item = item;
    }
}
