/*
 * Retrofit callback for the sticker category request. On success it stores the categories on the
 * activity and fades out the loading shimmer. It then loads the first category's stickers into the
 * shared stickerDirs list and animates the list in. An empty category list, an unsuccessful or
 * bodyless response, and a network failure all end by showing the empty-state view. The failure
 * paths also hide the shimmer if it is still running.
 */
package app.letterhead.listeners;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import com.facebook.shimmer.ShimmerFrameLayout;

import galsalor.letterheadmaker.letterheaddesigner.LetterHeadMainActivity;
import galsalor.letterheadmaker.letterheaddesigner.R;
import galsalor.letterheadmkr.letterpostmaker.model.LetterHeadCategoryStickerModel;

import app.letterhead.ui.StickerAdapter;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;

public class StickerLoadCallback implements Callback<List<LetterHeadCategoryStickerModel>> {

    public final LetterHeadMainActivity activity;

    public StickerLoadCallback(LetterHeadMainActivity activity, boolean refresh) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<List<LetterHeadCategoryStickerModel>> call, Response<List<LetterHeadCategoryStickerModel>> response) {
        // Success needs both isSuccessful() to pass and a non-null body; anything else takes the fallback
        // branch below.
        if (response.isSuccessful() && response.body() != null) {
            activity.stickerCategories = response.body();
            // The shimmer is faded to transparent over 1000 ms rather than set GONE, while
            // stopShimmer ends its animation.
            activity.stickerShimmer.animate().alpha(0).setDuration(1000);
            activity.stickerShimmer.stopShimmer();

            // Only the first category, at index 0, is shown at first; its dirs replace any
            // stickers listed before.
            if (activity.stickerCategories.size() > 0) {
                activity.stickerDirs.clear();
                activity.stickerDirs.addAll(activity.stickerCategories.get(0).getDir());

                // The list may start out GONE, so it is made visible before its entry animation is
                // scheduled.
                if (activity.stickerList.getVisibility() == View.GONE)
                    activity.stickerList.setVisibility(View.VISIBLE);
                LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(activity, R.anim.letterhead_layout_animation_full_up);
                activity.stickerList.setLayoutAnimation(controller);
                StickerAdapter adapter = activity.stickerAdapter;
                // The adapter now holds the same list object as stickerDirs, so a later clear()
                // on it empties the adapter too.
                adapter.stickers = activity.stickerDirs;
                // notify the adapter's observers that the data set changed
                adapter.notifyDataSetChanged();
                activity.stickerList.scheduleLayoutAnimation();

            } else {
                // A successful response with no categories shows the empty state and leaves the
                // sticker list untouched.
                if (activity.emptyStickerState.getVisibility() == View.GONE)
                    activity.emptyStickerState.setVisibility(View.VISIBLE);
            }
        } else {
            ShimmerFrameLayout shimmer = activity.stickerShimmer;
            // The shimmer is hidden only while it is still running; otherwise its visibility is
            // left as it is.
            if (shimmer.isShimmerStarted()) {
                shimmer.setVisibility(View.GONE);
                activity.stickerShimmer.stopShimmer();
            }
            if (activity.emptyStickerState.getVisibility() == View.GONE)
                activity.emptyStickerState.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFailure(Call<List<LetterHeadCategoryStickerModel>> call, Throwable error) {
        ShimmerFrameLayout shimmer = activity.stickerShimmer;
        if (shimmer.isShimmerStarted()) {
            shimmer.setVisibility(View.GONE);
            activity.stickerShimmer.stopShimmer();
        }
        if (activity.emptyStickerState.getVisibility() == View.GONE)
            activity.emptyStickerState.setVisibility(View.VISIBLE);
        // The failed call is cancelled and no retry is made; the user sees the empty state.
        call.cancel();
    }
}
