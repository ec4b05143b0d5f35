/*
 * Adapts TemplateAdapter's template callback to the Explore fragment, so a tap on a template opens
 * its preview by position.
 */
package app.listeners;

import android.view.View;

import app.letterhead.ui.TemplateAdapter;
import app.profile.ui.ExploreFragment;
import galsalor.letterheadmkr.letterpostmaker.model.LetterHeadTemplate;

/** A tap on a template of the Explore tab opens its preview. */
public class ItemClickListener implements TemplateAdapter.TemplateListener {
    public final ExploreFragment fragment;
    public final View view;

    public ItemClickListener(ExploreFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onTemplateClick(int position, LetterHeadTemplate template) {
        // The fragment gets only the position, so it looks the template up itself.
        fragment.openPreview(position);
    }
}
