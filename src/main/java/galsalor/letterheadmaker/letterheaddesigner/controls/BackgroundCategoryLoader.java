/*
 * Fills the background panel for one category off the main thread. It can post one radio button
 * per background name. It then rebuilds the fragment's url list and array from the category's dir
 * entries. For each non-null url it posts a tile and starts a Glide bitmap request whose target
 * carries that tile's index. Every view change is handed to TaskRunner.runOnMainThread, and a
 * final hider job is posted after all radio and tile jobs. The jobs and targets it creates read
 * panel, group and fragment back through this shared loader instance.
 */
package galsalor.letterheadmaker.letterheaddesigner.controls;

import android.widget.RadioGroup;

import app.letterhead.controls.PresetItemView;
import app.letterhead.controls.PresetsPanelView;

import com.bumptech.glide.Glide;

import galsalor.letterheadmkr.letterpostmaker.model.LetterHeadCategoryBGModel;

import db.TaskRunner;

import java.util.List;

public class BackgroundCategoryLoader implements TaskRunner.BackgroundTask
{
    /**
     * These public fields are the only state the posted jobs and image targets receive; they reach
     * the fragment, panel and group through them.
     */
    public final LetterHeadControlsFragment fragment;
    public final PresetsPanelView panel;
    public final boolean withNames;
    public final RadioGroup group;
    public final int index;

    public BackgroundCategoryLoader(final LetterHeadControlsFragment fragment, final boolean withNames, final RadioGroup group, final int index, final PresetsPanelView panel) {
        this.fragment = fragment;
        this.withNames = withNames;
        this.group = group;
        this.index = index;
        this.panel = panel;
    }

    @Override
    public void run() {

        // If the view is already destroyed or has no context, nothing is posted at all, not even
        // the progress hider.
        if (!this.fragment.viewDestroyed) {
            if (this.fragment.rootView != null && this.fragment.rootView.getContext() != null) {
                int buttonId;
                if (this.withNames) {
                    // Ids count from 0 in backgroundNames order, so a button's id is its name's
                    // position, e.g. the third name gets id 2.
                    buttonId = 0;
                    for (final String name : this.fragment.backgroundNames) {
                        TaskRunner.runOnMainThread(new BackgroundRadioCreator(this, buttonId, name));
                        ++buttonId;
                    }
                }
                // backgroundUrls holds only the urls of the most recently loaded category.
                this.fragment.backgroundUrls.clear();
                // get(index) throws IndexOutOfBoundsException when index is outside
                // backgroundCategories.
                final List<LetterHeadCategoryBGModel.Dir> dir = this.fragment.backgroundCategories.get(this.index).getDir();
                for (int i = 0; i < dir.size(); ++i) {
                    this.fragment.backgroundUrls.add(dir.get(i).getUrl());
                }
                // backgroundTileUrls copies the urls. Each image target's position is its index
                // here.
                this.fragment.backgroundTileUrls = new String[this.fragment.backgroundUrls.size()];
                // toArray fills the pre-sized array because it fits exactly, so backgroundTileUrls
                // has one slot per url in dir order.
                this.fragment.backgroundTileUrls = this.fragment.backgroundUrls.toArray(this.fragment.backgroundTileUrls);
                for (int length = this.fragment.backgroundTileUrls.length, j = 0; j < length; ++j) {
                    // A null url gets no tile, but j still advances, so target positions stay
                    // aligned with backgroundTileUrls.
                    if (this.fragment.backgroundTileUrls[j] != null && !this.fragment.viewDestroyed && this.fragment.rootView != null && this.fragment.rootView.getContext() != null) {
                        // The tile is built here, off the main thread, and only attached to the
                        // panel later by the posted BackgroundTileAdder.
                        final PresetItemView item = new PresetItemView(this.fragment.rootView.getContext(), this.fragment.dpToPx(50), this.fragment.dpToPx(65), this.fragment.dpToPx(3), true);
                        TaskRunner.runOnMainThread(new BackgroundTileAdder(this, item));
                        if (!this.fragment.viewDestroyed && this.fragment.rootView != null && this.fragment.rootView.getContext() != null) {
                            // override(200, 200) asks Glide to decode at a 200 by 200 pixel target
                            // size rather than the tile's own size.
                            Glide.with(this.fragment.rootView.getContext()).asBitmap().load(this.fragment.backgroundTileUrls[j]).override(200, 200)
                                    .into(new BackgroundImageTarget(this, j, item));
                        }
                    }
                }
                // Posted once after the loop even when the category has no urls, so an empty
                // category still hides the progress indicator.
                TaskRunner.runOnMainThread(new BackgroundLoaderHider(this));
            }
        }
    }
}
