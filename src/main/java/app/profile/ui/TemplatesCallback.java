/*
 * Applies the outcome of the template request to an ExploreFragment's views. A network failure, a
 * non-success status or a null body all stop the loading indicators and show the not-found panel.
 * A successful body replaces the fragment's templates list and fades out the shimmer. It then
 * either shows the list with a layout animation or, for an empty list, shows the not-found panel.
 */
package app.profile.ui;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import galsalor.letterheadmaker.letterheaddesigner.R;
import galsalor.letterheadmkr.letterpostmaker.model.LetterHeadTemplate;

import java.util.List;

import app.databinding.FragmentExploreBinding;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TemplatesCallback implements Callback<List<LetterHeadTemplate>> {
    public TemplatesCallback(ExploreFragment exploreFragment, boolean refreshFirst) {
        this.owner = exploreFragment;
    }

    public final ExploreFragment owner;

    @Override
    public void onFailure(Call<List<LetterHeadTemplate>> call, Throwable t) {
        // The shimmer is stopped and hidden only if it is still running.
        if (owner.binding.shimmerViewContainer.isShimmerStarted()) {
            owner.binding.shimmerViewContainer.setVisibility(View.GONE);
            owner.binding.shimmerViewContainer.stopShimmer();
        }

        if (owner.binding.dataNotFound.getVisibility() == View.GONE) {
            owner.binding.dataNotFound.setVisibility(View.VISIBLE);
        }
        call.cancel();
        owner.binding.swipeMain.setRefreshing(false);
    }

    @Override
    public void onResponse(Call<List<LetterHeadTemplate>> call, Response<List<LetterHeadTemplate>> response) {
        // A non-2xx status and a missing body are handled the same way as a network failure.
        if (!response.isSuccessful() || response.body() == null) {
            owner.binding.swipeMain.setRefreshing(false);
            if (owner.binding.shimmerViewContainer.isShimmerStarted()) {
                owner.binding.shimmerViewContainer.setVisibility(View.GONE);
                owner.binding.shimmerViewContainer.stopShimmer();
            }

            if (owner.binding.dataNotFound.getVisibility() == View.GONE) {
                owner.binding.dataNotFound.setVisibility(View.VISIBLE);
            }
            return;
        }

        // The new list is stored before the binding check, so it is kept even when no views are
        // updated.
        owner.templates = response.body();

        FragmentExploreBinding binding = owner.binding;
        if (binding == null) {
            return;
        }


        owner.binding.swipeMain.setRefreshing(false);
        // Fades the shimmer to transparent over 1000 ms; its visibility flag is left unchanged.
        owner.binding.shimmerViewContainer.animate().alpha(0.0f).setDuration(1000);
        owner.binding.shimmerViewContainer.stopShimmer();

        // An empty but successful response falls through to the not-found panel instead of showing
        // an empty list.
        if (owner.templates.size() > 0) {
            if (owner.binding.rvCategoryData.getVisibility() == View.GONE) {
                owner.binding.rvCategoryData.setVisibility(View.VISIBLE);
            }
            try {
                // If loading or setting the animation throws, the catch still hands the list to
                // the adapter and schedules the layout animation, so the data is shown either way.
                LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(owner.rootView.getContext(),
                        R.anim.letterhead_layout_animation_full_up);
                owner.binding.rvCategoryData.setLayoutAnimation(animation);
                owner.adapter.setTemplates(owner.templates);
                owner.binding.rvCategoryData.scheduleLayoutAnimation();
            } catch (Exception e) {
                owner.adapter.setTemplates(owner.templates);
                owner.binding.rvCategoryData.scheduleLayoutAnimation();
            }
        } else if (owner.binding.dataNotFound.getVisibility() == View.GONE) {
            owner.binding.dataNotFound.setVisibility(View.VISIBLE);
        }
    }
}
