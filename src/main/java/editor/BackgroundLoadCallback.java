/*
 * Works only through the activity's fields, reading and replacing them in place. On every outcome
 * the shimmer is stopped and hidden first; only then is either the list or the loading layout
 * shown.
 */
package editor;

import android.view.View;

import galsalor.letterheadmaker.letterheaddesigner.LetterHeadMainActivity;
import galsalor.letterheadmkr.letterpostmaker.model.LetterHeadCategoryBGModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the background category fetch, like StickerLoadCallback does for stickers: the first
 * category's backgrounds are listed; an empty list or a failed fetch shows the empty state.
 */
public class BackgroundLoadCallback implements Callback<List<LetterHeadCategoryBGModel>> {
    public final LetterHeadMainActivity activity;

    public BackgroundLoadCallback(LetterHeadMainActivity activity, boolean refresh) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<List<LetterHeadCategoryBGModel>> call, Response<List<LetterHeadCategoryBGModel>> response) {
        // Stop and hide the shimmer before branching, so neither outcome leaves it running.
        activity.backgroundShimmer.stopShimmer();
        activity.backgroundShimmer.setVisibility(View.GONE);
        // The size() > 0 check guards get(0) below; a null body or an empty list, such as HTTP 200
        // with [], goes to the else branch.
        if (response.isSuccessful() && response.body() != null && response.body().size() > 0) {
            activity.backgroundCategories = response.body();
            // backgroundDirs is cleared and refilled in place rather than replaced, so an adapter
            // built on this same list sees the new items after notifyDataSetChanged.
            activity.backgroundDirs.clear();
            activity.backgroundDirs.addAll(activity.backgroundCategories.get(0).getDir());
            activity.backgroundList.setVisibility(View.VISIBLE);
            // When there is no adapter yet, only the data and the list's visibility change.
            if (activity.backgroundAdapter != null) {
                activity.backgroundAdapter.notifyDataSetChanged();
            }
        } else {
            activity.backgroundLoadingLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFailure(Call<List<LetterHeadCategoryBGModel>> call, Throwable error) {
        activity.backgroundShimmer.stopShimmer();
        activity.backgroundShimmer.setVisibility(View.GONE);
        activity.backgroundLoadingLayout.setVisibility(View.VISIBLE);
        call.cancel();
    }
}
