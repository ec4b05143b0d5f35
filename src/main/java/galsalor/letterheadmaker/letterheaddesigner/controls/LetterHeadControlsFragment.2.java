package galsalor.letterheadmaker.letterheaddesigner.controls;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.fragment.app.k_2;
import app.arrow.ExportConstants;
import app.cache.CacheConfig;
import app.dialogs.ConnectionUtil;
import app.dialogs.LetterHeadApi;
import app.letterhead.controls.PresetsPanelView;
import app.text.TextItem;
import galsalor.letterheadmaker.letterheaddesigner.LetterHeadMainActivity;
import galsalor.letterheadmaker.letterheaddesigner.R;
import galsalor.letterheadmkr.letterpostmaker.model.LetterHeadCategoryBGModel;
import galsalor.letterheadmkr.letterpostmaker.model.LetterHeadCategoryStickerModel;
import java.util.ArrayList;
import java.util.List;

import od.b_2;
import od.d_2;
import od.v_2;
import od.w_2;

public class LetterHeadControlsFragment extends k_2 {

    public static w_2 apiClient;
    public LetterHeadApi apiService;
    public CacheConfig cacheConfig;
    public Dialog dialog;
    public LetterHeadMainActivity activity;
    public ImageView closeButton;
    public View rootView;
    public b_2<List<LetterHeadCategoryBGModel>> backgroundCall;
    public b_2<List<LetterHeadCategoryStickerModel>> stickerCall;
    public boolean dirty = false;
    public List<LetterHeadCategoryBGModel> backgroundCategories = null;
    public ArrayList<String> backgroundNames = new ArrayList<>();
    public List<LetterHeadCategoryStickerModel> stickerCategories = null;
    public ArrayList<String> fontNames = new ArrayList<>();
    public boolean firstLoad = true;
    public boolean categoriesLoaded = false;

    /**
     * Returns the alpha channel as a truncated percentage of 255. For example, an alpha of 128
     * gives 50.
     */
    public final int colorAlphaPercent(int color) {
        return toPercent(Color.alpha(color), 255);
    }

    public final void loadBackgroundCategories(PresetsPanelView presetsPanelView, int layoutId, RadioGroup categoriesRadioGroup){


        if ( ConnectionUtil.isConnected2(activity)){
            apiService = createApiClient().b(LetterHeadApi.class);
            backgroundCall = apiService.getBackgrounds("YOUR_API_KEY");
            backgroundCall.h0(new d_2<List<LetterHeadCategoryBGModel>>() {
                @Override
                public void a(b_2<List<LetterHeadCategoryBGModel>> call, v_2<List<LetterHeadCategoryBGModel>> response) {
                    // Only a response that passes a() and has a non-null body fills the panel.
                    // Otherwise the panel stays in its loading state.
                    if (response.a()) {
                        if (response.b != null){

                            backgroundCategories = response.b;
                            // An empty list shows a toast and builds no options, but the loading
                            // state is still cleared below.
                            if (backgroundCategories.size() > 0){
                                for (int i = 0; i < backgroundCategories.size(); i++) {
                                    backgroundNames.add(backgroundCategories.get(i).getName());
                                }

                                populateBackgroundOptions(presetsPanelView,
                                        layoutId,
                                        categoriesRadioGroup,
                                        true);
                            }
                            else{
                                Toast.makeText(rootView.getContext(), "Data not found." , Toast.LENGTH_SHORT).show();
                            }
                            // Loading is cleared for both empty and non-empty lists. It is cleared
                            // only after the options have been built.
                            presetsPanelView.setLoading(false);

                        }
                        else{
                            presetsPanelView.setLoading(true);
                        }
                    }
                    else{
                        presetsPanelView.setLoading(true);
                    }
                }

                @Override
                public void b(b_2<List<LetterHeadCategoryBGModel>> call, Throwable t) {
                    // On failure the panel keeps showing loading. The call is cancelled and the
                    // error is logged.
                    presetsPanelView.setLoading(true);
                    call.cancel();
                    Log.e("server", " t : "+ t );
                }
            });
        }
        else {
            presetsPanelView.setLoading(true);
        }
    }




    public final void loadStickerCategories(PresetsPanelView presetsPanelView, int layoutId, RadioGroup categoriesRadioGroup){


        if ( ConnectionUtil.isConnected2(activity)){
            apiService = createApiClient().b(LetterHeadApi.class);
            stickerCall = apiService.getStickers("YOUR_API_KEY");
            stickerCall.h0(new d_2<List<LetterHeadCategoryStickerModel>>() {
                @Override
                public void a(b_2<List<LetterHeadCategoryStickerModel>> call, v_2<List<LetterHeadCategoryStickerModel>> response) {
                    if (response.a()) {
                        if (response.b != null){

                            // Sticker category names are collected into fontNames in response
                            // order.
                            stickerCategories = response.b;
                            if (stickerCategories.size() > 0){
                                for (int i = 0; i < stickerCategories.size(); i++) {
                                    fontNames.add(stickerCategories.get(i).getName());
                                }

                                // The options are built only when at least one sticker category
                                // came back.
                                populateStickerOptions(presetsPanelView,
                                        layoutId,
                                        categoriesRadioGroup,
                                        true);
                            }
                            else{
                                Toast.makeText(rootView.getContext(), "Data not found." , Toast.LENGTH_SHORT).show();
                            }
                            // Loading is cleared whether or not any categories were found.
                            presetsPanelView.setLoading(false);

                        }
                        else{
                            presetsPanelView.setLoading(true);
                        }
                    }
                    else{
                        presetsPanelView.setLoading(true);
                    }
                }

                @Override
                public void b(b_2<List<LetterHeadCategoryStickerModel>> call, Throwable t) {
                    // On failure the panel keeps showing loading. The call is cancelled and the
                    // error is logged.
                    presetsPanelView.setLoading(true);
                    call.cancel();
                    Log.e("server", " t : "+ t );
                }
            });
        }
        else {
            presetsPanelView.setLoading(true);
        }
    }


    /**
     * The result is truncated toward zero. For example, 3 dp at a density of 2.625 gives 7.875,
     * which becomes 7.
     */
    public int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, F().getDisplayMetrics());
    }

    /**
     * The result is truncated. For example, applyPercent(255, 50) gives 127.5, which becomes 127.
     */
    public int applyPercent(int value, int percentValue) {
        return (int) ((float) value * percentValue / 100.0f);
    }  // For percentage values of color components

    /**
     * This uses float division, so a maxValue of 0 does not throw. It yields Integer.MAX_VALUE for
     * a positive value and 0 for 0/0.
     */
    public int toPercent(int value, int maxValue) {
        return (int) (value / (float) maxValue * 100.0f);
    } // For finding the percentage of color components


    public ScrollView getScrollView() {
        return rootView.findViewById(R.id.scrollView);
    }

    /**
     * Returns null until an activity and its canvasView exist, so callers must handle null.
     */
    public final ExportConstants getCurrentShape() {
        if (activity != null && activity.canvasView != null) {
            return activity.canvasView.getCurrentShape();
        }
        return null;
    }

    public final TextItem getCurrentText() {
        if (activity != null && activity.canvasView != null) {
            return activity.canvasView.getCurrentText();
        }
        return null;
    }

    public final void setHorizontalMargins(LinearLayout.LayoutParams layout, int leftRightMargin) {
        layout.leftMargin = leftRightMargin;
        layout.rightMargin = leftRightMargin;
    }

    public final void setVerticalMargins(LinearLayout.LayoutParams layout, int topBottom) {
        layout.topMargin = topBottom;
        layout.bottomMargin = topBottom;
    }

    public void showCloseButton(View.OnClickListener clickListener) {
        closeButton.setVisibility(View.VISIBLE);
        closeButton.setOnClickListener(clickListener);
    }


    /**
     * activity is set only when the context is a LetterHeadMainActivity or a subclass of it. Any
     * other Activity clears it to null. A non-Activity context leaves it unchanged.
     */
    @Override
    public void R( Context context) {
        Activity a = null;
        if (context instanceof Activity) {
            a = (Activity) context;
        }
        if (a != null) {
            if (LetterHeadMainActivity.class.isAssignableFrom(a.getClass())) {
                activity = (LetterHeadMainActivity) a;
            }
            else {
                // Activity is not derived from the one we derive custom views from.
                activity = null;
            }
        }
        // The superclass call comes after activity has been assigned.
        super.R(context);
    }
}
