/*
 * Refills the sticker panel for one category off the main thread. Unlike the background loader it
 * keeps no url array and passes each url straight to its image target. Every view change goes
 * through TaskRunner.runOnMainThread, and each posted job reads panel, group and fragment back
 * from this loader. viewDestroyed, rootView and its context are checked again before each tile, so
 * a view torn down mid-load stops further tiles.
 */
package galsalor.letterheadmaker.letterheaddesigner.controls;

import android.widget.RadioGroup;

import app.letterhead.controls.PresetItemView;
import app.letterhead.controls.PresetsPanelView;

import com.bumptech.glide.Glide;

import galsalor.letterheadmkr.letterpostmaker.model.LetterHeadCategoryStickerModel;

import db.TaskRunner;

import java.util.List;

/**
 * Background task for one sticker category. It posts radio buttons for stickerNames when withNames
 * is set, then a tile and an image request for each url of category index.
 */
public class StickerCategoryLoader implements TaskRunner.BackgroundTask
{
    /**
     * These public fields are the only state that posted jobs and image targets receive from the
     * loader.
     */
    public final LetterHeadControlsFragment fragment;
    public final PresetsPanelView panel;
    public final boolean withNames;
    public final RadioGroup group;
    public final int index;

    public StickerCategoryLoader(final LetterHeadControlsFragment fragment, final boolean withNames, final RadioGroup group, final int index, final PresetsPanelView panel) {
        this.fragment = fragment;
        this.withNames = withNames;
        this.group = group;
        this.index = index;
        this.panel = panel;
    }

    @Override
    public void run() {

        if (!this.fragment.viewDestroyed) {
            if (this.fragment.rootView != null && this.fragment.rootView.getContext() != null) {
                if (this.withNames) {
                    // Ids count from 0 in stickerNames order, e.g. the second name gets id 1.
                    int buttonId = 0;
                    for (final String name : this.fragment.stickerNames) {
                        TaskRunner.runOnMainThread(new StickerRadioCreator(this, buttonId, name));
                        ++buttonId;
                    }
                }
                // stickerUrls holds only the urls of the most recently loaded category.
                this.fragment.stickerUrls.clear();
                // get(index) throws IndexOutOfBoundsException when index is outside
                // stickerCategories.
                final List<LetterHeadCategoryStickerModel.Dir> dir = this.fragment.stickerCategories.get(this.index).getDir();
                for (int i = 0; i < dir.size(); ++i) {
                    this.fragment.stickerUrls.add(dir.get(i).getUrl());
                }
                for (final String url : this.fragment.stickerUrls) {
                    // An empty url gets no tile and no request.
                    if (!url.isEmpty() && !this.fragment.viewDestroyed && this.fragment.rootView != null && this.fragment.rootView.getContext() != null) {
                        // Tiles are 55 by 55 dp, built off the main thread and attached to the
                        // panel later by StickerTileAdder.
                        final PresetItemView item = new PresetItemView(this.fragment.rootView.getContext(), this.fragment.dpToPx(55), this.fragment.dpToPx(55), this.fragment.dpToPx(3), true);
                        TaskRunner.runOnMainThread(new StickerTileAdder(this, item));
                        if (!this.fragment.viewDestroyed && this.fragment.rootView != null && this.fragment.rootView.getContext() != null) {
                            // With no override and StickerImageTarget's default CustomTarget size,
                            // Glide loads the bitmap at its original size.
                            Glide.with(this.fragment.rootView.getContext()).asBitmap().load(url).into(new StickerImageTarget(this, item, url));
                        }
                    }
                }
                // Posted once after the loop even for an empty category, so the hider still runs.
                TaskRunner.runOnMainThread(new StickerLoaderHider(this));
            }
        }
    }
}
