package galsalor.letterheadmaker.letterheaddesigner.controls;

import android.view.View;

import db.TaskRunner;

public class BackgroundLoaderHider implements TaskRunner.Job
{
    public final BackgroundCategoryLoader loader;

    @Override
    public void run() {
        // Hides progress and sets dirty without checking categoriesLoaded or the view.
        this.loader.panel.progress.setVisibility(View.GONE);
        this.loader.fragment.dirty = true;
    }

    public BackgroundLoaderHider(final BackgroundCategoryLoader loader) {
        this.loader = loader;
    }
}
