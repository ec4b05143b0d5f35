/*
 * Handles the reply to the template-list request for LetterHeadMainActivity. A successful non-null
 * list is stored in activity.templates, and the loading shimmer is faded and stopped. If the list
 * has entries, the template RecyclerView is shown, given a layout animation and handed the list;
 * an empty list shows contentLayout instead. A null body, an error status and a network failure
 * all stop and hide the shimmer if it is running, and show contentLayout.
 */
package app.letterhead.listeners;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import galsalor.letterheadmaker.letterheaddesigner.LetterHeadMainActivity;
import galsalor.letterheadmaker.letterheaddesigner.R;
import galsalor.letterheadmkr.letterpostmaker.model.LetterHeadTemplate;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;

public class TemplateLoadCallback implements Callback<List<LetterHeadTemplate>> {
    public final LetterHeadMainActivity activity;

    public TemplateLoadCallback(LetterHeadMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<List<LetterHeadTemplate>> call, Response<List<LetterHeadTemplate>> response) {
        if (response.isSuccessful()) {
            List<LetterHeadTemplate> body = response.body();
            if (body != null) {
                activity.templates = body;
                // Smoothly hide shimmer effect with fade animation
                activity.templateShimmer.animate()
                        .alpha(0f)
                        .setDuration(1000);
                // The fade runs for 1000 ms on its own while stopShimmer is called at once. On
                // this path the shimmer is left at zero alpha and is not made GONE.
                activity.templateShimmer.stopShimmer();
                if (!activity.templates.isEmpty()) {
                    if (activity.templateList.getVisibility() == View.GONE) {
                        activity.templateList.setVisibility(View.VISIBLE);
                    }
                    // The animation is set before the adapter receives the list and is started
                    // with scheduleLayoutAnimation afterwards, so it plays on the next layout pass
                    // with the new items.
                    LayoutAnimationController fullUp = AnimationUtils.loadLayoutAnimation(activity, R.anim.letterhead_layout_animation_full_up);

                    // Setup RecyclerView animation
                    activity.templateList.setLayoutAnimation(fullUp);


                    // templateAdapter may not exist yet. The templates are still kept on the activity
                    // for later use.
                    if (activity.templateAdapter != null) {
                        activity.templateAdapter.setTemplates(activity.templates);
                    }
                    activity.templateList.scheduleLayoutAnimation();
                } else if (activity.contentLayout.getVisibility() == View.GONE) {
                    activity.contentLayout.setVisibility(View.VISIBLE);
                }
            } else {
                // A successful reply with no body is handled like an error; the shimmer is hidden
                // only if it is still running.
                if (activity.templateShimmer.isShimmerStarted()) {
                    activity.templateShimmer.setVisibility(View.GONE);
                    activity.templateShimmer.stopShimmer();
                }
                if (activity.contentLayout.getVisibility() == View.GONE) {
                    activity.contentLayout.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (activity.templateShimmer.isShimmerStarted()) {
                activity.templateShimmer.setVisibility(View.GONE);
                activity.templateShimmer.stopShimmer();
            }
            if (activity.contentLayout.getVisibility() == View.GONE) {
                activity.contentLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onFailure(Call<List<LetterHeadTemplate>> call, Throwable t) {
        if (activity.templateShimmer.isShimmerStarted()) {
            activity.templateShimmer.setVisibility(View.GONE);
            activity.templateShimmer.stopShimmer();
        }
        if (activity.contentLayout.getVisibility() == View.GONE) {
            activity.contentLayout.setVisibility(View.VISIBLE);
        }
        // The failed call is cancelled after the views have been reset.
        call.cancel();
    }
}
