/*
 * Handles a category radio button being checked. It refills the activity's shared backgroundDirs
 * list with that category's directories. It then points the background adapter at that same list
 * and notifies it, and replays the list's entry animation.
 */
package app.letterhead.listeners;

import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.RadioGroup;

import galsalor.letterheadmaker.letterheaddesigner.LetterHeadMainActivity;
import galsalor.letterheadmaker.letterheaddesigner.R;

import app.letterhead.ui.BackgroundAdapter;

public class CategoryCheckedListener implements RadioGroup.OnCheckedChangeListener {

    public final LetterHeadMainActivity activity;

    public CategoryCheckedListener(LetterHeadMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        activity.backgroundDirs.clear();
        // checkedId is passed straight to backgroundCategories.get, so the lookup is keyed by the
        // checked radio button's view id.
        activity.backgroundDirs.addAll(activity.backgroundCategories.get(checkedId).getDir());
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(activity, R.anim.letterhead_layout_animation_full_up);
        activity.backgroundList.setLayoutAnimation(controller);
        BackgroundAdapter adapter = activity.backgroundAdapter;
        adapter.dirs = activity.backgroundDirs;
        // notify the adapter's observers that the data set changed
        adapter.notifyDataSetChanged();
        // The layout animation is scheduled after the adapter is notified, so it plays on the
        // newly bound items.
        activity.backgroundList.scheduleLayoutAnimation();
    }
}
