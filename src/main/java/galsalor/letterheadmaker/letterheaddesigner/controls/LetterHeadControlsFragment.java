/*
 * The fragment is an expandable editing panel for one canvas element or tool, picked by the
 * integer "editFor" argument. onCreateView wires the cancel, done and close buttons and records
 * the edited element's state in the activity's history. It then lets TextOptionsPanel or
 * ToolOptionsPanel build the controls into controlsLayout. Background and sticker categories come
 * from a Retrofit service built on a static shared client; the callbacks collect category names
 * and start loader tasks on TaskRunner that fill a PresetsPanelView. The host activity reference
 * set in onAttach is how the accessors and nested listeners reach canvasView and shapeView.
 */
package galsalor.letterheadmaker.letterheaddesigner.controls;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import galsalor.letterheadmaker.letterheaddesigner.LetterHeadMainActivity;
import galsalor.letterheadmaker.letterheaddesigner.R;
import galsalor.letterheadmkr.letterpostmaker.model.LetterHeadCategoryBGModel;
import galsalor.letterheadmkr.letterpostmaker.model.LetterHeadCategoryStickerModel;
import java.util.ArrayList;
import java.util.List;

import app.letterhead.export.DismissProgressDialog;
import app.letterhead.export.UpdateProgressText;
import app.arrow.ShapeGeometry;
import app.letterhead.controls.PresetsPanelView;
import app.letterhead.controls.RemoveColorToolView;
import app.letterhead.controls.ShapeChooser;
import app.letterhead.controls.SliderBar;
import app.undo.EditHistory;
import app.undo.HistoryType;
import app.dialogs.ConnectionUtil;
import app.dialogs.LetterHeadApi;
import db.TaskRunner;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import app.arrow.ShapeItem;
import text.TextItem;

public class LetterHeadControlsFragment extends Fragment {

    /**
     * Shared by every instance of the fragment and built lazily by createApiClient, so the base
     * URL and converter are fixed by whichever instance builds it first.
     */
    public static Retrofit apiClient = null;
    public View rootView;
    public String backgroundTileUrls[];
    /**
     * Set in onAttach and left null when the host is not a LetterHeadMainActivity, which is why
     * the accessors and the done listener check it before use.
     */
    public LetterHeadMainActivity activity;

    public TextView titleView;

    public LinearLayout controlsLayout;

    public ImageView cancelButton, closeButton, doneButton;

    public Runnable onCancel;
    /**
     * Run by the done button before activity.reset(); when null the done button only resets the
     * activity.
     */
    public Runnable onDone;
    /**
     * Read from the "references" argument; for a multiple selection these strings are handed to
     * reselectObjects so the same objects are selected again.
     */
    public ArrayList<String> references;

    /**
     * Holds 60 dp converted to pixels in onCreateView, so its value depends on the screen density.
     */
    public int expandHeight;
    public boolean viewDestroyed = false;
    public boolean downloadStopped = false;
    public boolean checkFirstSticker = true;
    public boolean stickersShown = false;
    public boolean checkFirstBackground = true;
    public Dialog cancelDialog;
    public boolean backgroundsShown = false;

    public Call<List<LetterHeadCategoryBGModel>> backgroundCall;

    /**
     * Replaced with the body of each successful background response; backgroundNames below is
     * appended to in the same order as this list.
     */
    public List<LetterHeadCategoryBGModel> backgroundCategories = null;
    public ArrayList<String> backgroundUrls = new ArrayList<>();
    public ArrayList<String> backgroundNames = new ArrayList<>();


    /**
     * Sticker counterparts of the background URL and name lists; stickerNames is appended to by
     * loadStickerCategories.
     */
    public ArrayList<String> stickerUrls = new ArrayList<>();
    public ArrayList<String> stickerNames = new ArrayList<>();

    public Call<List<LetterHeadCategoryStickerModel>> stickerCall;
    public List<LetterHeadCategoryStickerModel> stickerCategories = null;

    public LetterHeadApi apiService;
    public OkHttpClient httpClient;
    public HttpLoggingInterceptor loggingInterceptor;


    public View.OnClickListener cancelListener;

    /**
     * Clears the old tiles and shows the progress indicator first, so stale tiles are not visible
     * while the loader task runs on TaskRunner with this fragment, the name flag, the category
     * group, the index and the panel.
     */
    public void populateBackgroundOptions(final PresetsPanelView tilesPanel, int categoryIndex, final RadioGroup categoryGroup, boolean withNames) {
        tilesPanel.container.removeAllViews();
        tilesPanel.showProgress();
        TaskRunner.execute(new BackgroundCategoryLoader(this, withNames, categoryGroup, categoryIndex, tilesPanel));
    }


    /**
     * Same sequence as populateBackgroundOptions, but the task is a StickerCategoryLoader.
     */
    public void populateStickerOptions(final PresetsPanelView tilesPanel, int categoryIndex, final RadioGroup categoryGroup, boolean withNames) {
        tilesPanel.container.removeAllViews();
        tilesPanel.showProgress();
        TaskRunner.execute(new StickerCategoryLoader(this, withNames, categoryGroup, categoryIndex, tilesPanel));
    }

    public Retrofit createApiClient() {
        // The client is static and built only once, so later fragments reuse it. loggingInterceptor
        // and httpClient are set only on the instance that built it and stay null on every other
        // instance.
        if (apiClient == null) {

            loggingInterceptor = new HttpLoggingInterceptor();
            // BASIC logs only the request and response lines, not headers or bodies.
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            clientBuilder.addInterceptor(loggingInterceptor);

            httpClient = clientBuilder.build();
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.client(httpClient);
            // getString reads a resource through the fragment's context, so the first client has
            // to be built while the fragment is attached.
            builder.baseUrl(getString(R.string.content_server_url));


            GsonConverterFactory converterFactory = GsonConverterFactory.create();
            // The converter has to be added before builder.build() runs, or the built client would
            // not include it.
            builder.addConverterFactory(converterFactory);

            apiClient = builder.build();
        }
        return apiClient;
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        this.rootView = layoutInflater.inflate(R.layout.letterhead_fragment_option_expand, viewGroup, false);
        // For example, on a screen with density 2.0 this gives 120 pixels.
        expandHeight = this.dpToPx(60);
        controlsLayout = this.rootView.findViewById(R.id.controls_layout);
        this.cancelButton = this.rootView.findViewById(R.id.option_edit_cancel);
        this.closeButton = this.rootView.findViewById(R.id.option_edit_reset);
        this.doneButton = this.rootView.findViewById(R.id.option_edit_done);
        this.titleView = this.rootView.findViewById(R.id.option_edit_title);
        // getInt returns 0 when the key is missing, and 0 counts as an element edit in the check
        // below.
        int editFor = this.getArguments().getInt("editFor");
        // Returning true consumes every touch on the controls area, so touches on the panel's
        // empty space do not reach the views behind it.
        this.controlsLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        // Kept in a field rather than a local so other code can reuse the same reset behaviour
        // that the cancel button uses.
        this.cancelListener = new ResetClickListener(LetterHeadControlsFragment.this, editFor);
        View.OnClickListener doneListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // onDone runs before activity.reset(), so the callback still sees the activity
                // state from before the reset.
                if (onDone != null) {
                    onDone.run();
                }
                if (activity != null) {
                    activity.reset();
                }
            }
        };
        this.doneButton.setOnClickListener(doneListener);

        this.cancelButton.setOnClickListener(this.cancelListener);
        // A missing "type" gives null, and then none of the history branches below match.
        EditHistory.ElementType type = (EditHistory.ElementType) this.getArguments().getSerializable("type");
        references = this.getArguments().getStringArrayList("references");
        // Record the state of the edited element before the option panel changes it
        if (editFor >= 0 || editFor == -16 || editFor == -83) {
            // If getCurrentShape or getCurrentText returns null, the chained call throws; the
            // catch logs it so onCreateView still reaches showOptions.
            try {
                if (type == EditHistory.ElementType.shape) {
                    // The state is saved before showOptions builds any control, so undo returns
                    // the element to how it was when the panel opened.
                    this.activity.historyManager.recordEdit(getCurrentShape().saveState(), HistoryType.shape_action, this.getCurrentShape().reference);
                } else if (type == EditHistory.ElementType.text) {
                    this.activity.historyManager.recordEdit(getCurrentText().saveState(), HistoryType.text_action, this.getCurrentText().reference);
                } else if (type == EditHistory.ElementType.multiple) {
                    if (this.references != null && this.references.size() > 0) {
                        // Only a non-empty reference list reselects; a null or empty list leaves
                        // the selection as it is.
                        this.activity.reselectObjects(references);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Runs after the history record on purpose, so the recorded state is the one from before
        // any control can change the element.
        this.showOptions(editFor);
        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Set before rootView is cleared, marking that this fragment's views are no longer in use.
        this.viewDestroyed = true;
        LetterHeadMainActivity mainActivity = (LetterHeadMainActivity) getActivity();
        // getActivity() is checked for null because the activity may already be gone when this runs.
        // A panel that another one replaced (openOptionPanel) leaves the new one open.
        Fragment open = mainActivity == null ? null : mainActivity.getSupportFragmentManager().findFragmentByTag("option_expand");
        if (mainActivity != null && (open == null || open == this)) {
            mainActivity.reset();
        }
        // The inflated view is released here, and onCreateView rebuilds it on the next call.
        this.rootView = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * The dismissal is posted to the main thread, so this can be called from a TaskRunner worker
     * thread.
     */
    public static void dismissProgressDialog(final LetterHeadControlsFragment controlsFragment) {
        TaskRunner.runOnMainThread(new DismissProgressDialog(controlsFragment));
    }

    /**
     * Posts the progress update to the main thread, like dismissProgressDialog, so loader threads
     * can report a percentage.
     */
    public static void showDownloadProgress(final LetterHeadControlsFragment controlsFragment, final int percent) {
        TaskRunner.runOnMainThread(new UpdateProgressText(controlsFragment, percent));
    }

    public Dialog dialog;
    public boolean firstLoad = true;

    /**
     * Maps alpha from 0..255 to 0..100 and truncates: an alpha of 128 gives 128 / 255 * 100 =
     * 50.19, which becomes 50.
     */
    public final int colorAlphaPercent(int color) {
        return toPercent(Color.alpha(color), 255);
    }

    /**
     * When there is no connection the panel goes straight to its empty state and no request is
     * made; otherwise a service is created and the call runs asynchronously, with results handled
     * in the callback.
     */
    public final void loadBackgroundCategories(PresetsPanelView presetsPanelView, int categoryIndex, RadioGroup categoriesRadioGroup){


        if ( ConnectionUtil.isConnected(activity)){
            apiService = createApiClient().create(LetterHeadApi.class);
            backgroundCall = apiService.getBackgrounds("YOUR_API_KEY");
            backgroundCall.enqueue(new Callback<List<LetterHeadCategoryBGModel>>() {
                @Override
                public void onResponse(Call<List<LetterHeadCategoryBGModel>> call, Response<List<LetterHeadCategoryBGModel>> response) {
                    // Only a response that passes isSuccessful() and has a non-null body fills the
                    // panel. Otherwise the panel stays in its loading state.
                    if (response.isSuccessful()) {
                        if (response.body() != null){

                            backgroundCategories = response.body();
                            // A successful but empty list shows the toast, and the empty-state
                            // flag is still cleared on the line after this branch.
                            if (backgroundCategories.size() > 0){
                                for (int i = 0; i < backgroundCategories.size(); i++) {
                                    // Names are appended in response order, so position i in
                                    // backgroundNames matches category i of backgroundCategories.
                                    backgroundNames.add(backgroundCategories.get(i).getName());
                                }

                                // The flag is true here, so the loader is told to include names
                                // when it fills the panel.
                                populateBackgroundOptions(presetsPanelView,
                                        categoryIndex,
                                        categoriesRadioGroup,
                                        true);
                            }
                            else{
                                Toast.makeText(rootView.getContext(), "Data not found." , Toast.LENGTH_SHORT).show();
                            }
                            presetsPanelView.setEmptyState(false);

                        }
                        else{
                            presetsPanelView.setEmptyState(true);
                        }
                    }
                    else{
                        presetsPanelView.setEmptyState(true);
                    }
                }

                @Override
                public void onFailure(Call<List<LetterHeadCategoryBGModel>> call, Throwable t) {
                    presetsPanelView.setEmptyState(true);
                    // On network or conversion failure the panel shows its empty state and the
                    // error is logged under the "server" tag.
                    call.cancel();
                    Log.e("server", " t : "+ t );
                }
            });
        }
        else {
            presetsPanelView.setEmptyState(true);
        }
    }




    /**
     * Mirrors loadBackgroundCategories step by step, but uses the sticker endpoint and fills
     * stickerCategories and stickerNames.
     */
    public final void loadStickerCategories(PresetsPanelView presetsPanelView, int categoryIndex, RadioGroup categoriesRadioGroup){


        if ( ConnectionUtil.isConnected(activity)){
            apiService = createApiClient().create(LetterHeadApi.class);
            stickerCall = apiService.getStickers("YOUR_API_KEY");
            stickerCall.enqueue(new Callback<List<LetterHeadCategoryStickerModel>>() {
                @Override
                public void onResponse(Call<List<LetterHeadCategoryStickerModel>> call, Response<List<LetterHeadCategoryStickerModel>> response) {
                    if (response.isSuccessful()) {
                        if (response.body() != null){

                            // Sticker category names are collected into stickerNames in response
                            // order.
                            stickerCategories = response.body();
                            // An empty list shows the "Data not found." toast without populating,
                            // and the empty state is cleared on the following line anyway.
                            if (stickerCategories.size() > 0){
                                for (int i = 0; i < stickerCategories.size(); i++) {
                                    stickerNames.add(stickerCategories.get(i).getName());
                                }

                                populateStickerOptions(presetsPanelView,
                                        categoryIndex,
                                        categoriesRadioGroup,
                                        true);
                            }
                            else{
                                Toast.makeText(rootView.getContext(), "Data not found." , Toast.LENGTH_SHORT).show();
                            }
                            presetsPanelView.setEmptyState(false);

                        }
                        else{
                            presetsPanelView.setEmptyState(true);
                        }
                    }
                    else{
                        presetsPanelView.setEmptyState(true);
                    }
                }

                @Override
                public void onFailure(Call<List<LetterHeadCategoryStickerModel>> call, Throwable t) {
                    presetsPanelView.setEmptyState(true);
                    call.cancel();
                    Log.e("server", " t : "+ t );
                }
            });
        }
        else {
            presetsPanelView.setEmptyState(true);
        }
    }


    /**
     * Multiplies by the display density and truncates: 60 dp at density 3.0 gives 180 px, and at
     * 1.5 gives 90 px.
     */
    public int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Truncates toward zero: a value of 255 at 50 percent gives 127.5, which becomes 127.
     */
    public int applyPercent(int value, int percentValue) {
        return (int) ((float) value * percentValue / 100.0f);
    }  // For percentage values of color components

    /**
     * A value of 64 out of 255 gives 25.09, which truncates to 25; a maxValue of 0 divides a float
     * by zero, so the result comes from the int cast of infinity or NaN.
     */
    public int toPercent(int value, int maxValue) {
        return (int) (value / (float) maxValue * 100.0f);
    } // For finding the percentage of color components


    /**
     * The view is looked up by id on each call, so this works only while rootView is set, between
     * onCreateView and onDestroyView.
     */
    public ScrollView getScrollView() {
        return rootView.findViewById(R.id.scrollView);
    }

    /**
     * Returns null when there is no host activity or canvas; callers that chain calls on the
     * result must allow for that.
     */
    public final ShapeItem getCurrentShape() {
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

    /**
     * Changes the given params in place; the caller still has to apply them to a view for the
     * margins to take effect.
     */
    public final void setHorizontalMargins(LinearLayout.LayoutParams layout, int leftRightMargin) {
        layout.leftMargin = leftRightMargin;
        layout.rightMargin = leftRightMargin;
    }

    /**
     * Sets the top and bottom margins to the same value, in place, like setHorizontalMargins does
     * for left and right.
     */
    public final void setVerticalMargins(LinearLayout.LayoutParams layout, int topBottom) {
        layout.topMargin = topBottom;
        layout.bottomMargin = topBottom;
    }

    /** Builds the panel's controls for the option editFor: a text's options, else the tools'. */
    public void showOptions(int editFor) {
        // A false result from TextOptionsPanel.show makes ToolOptionsPanel build the controls for
        // this editFor instead.
        if (!TextOptionsPanel.show(this, editFor)) {
            ToolOptionsPanel.show(this, editFor);
        }
    }

    /**
     * Makes the close button visible and gives it the listener; each call replaces the previous
     * listener.
     */
    public void showCloseButton(View.OnClickListener clickListener) {
        closeButton.setVisibility(View.VISIBLE);
        closeButton.setOnClickListener(clickListener);
    }


    @Override
    public void onAttach(Context context) {
        // If the context is not an Activity, activity keeps whatever value it already had, because
        // no assignment happens.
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
        // super.onAttach runs after the activity field is set, so the field is ready before
        // anything that runs during attachment.
        super.onAttach(context);
    }

    /**
     * The shape tool's type choices: a picked type goes to the shape overlay, and the corner radius
     * (panel and slider) shows for a rectangle only, starting at 0.
     */
    public class ShapeSelectionListener implements ShapeChooser.SelectionListener {
        public final LetterHeadControlsFragment owner = LetterHeadControlsFragment.this;
        public final LinearLayout panel;
        public final SliderBar slider;

        public ShapeSelectionListener(LinearLayout panel, SliderBar slider) {
            this.panel = panel;
            this.slider = slider;
        }

        @Override
        public void onShapeSelected(ShapeGeometry.ShapeType type) {
            activity.shapeView.setShapeType(type, false, true);
            panel.setVisibility(type == ShapeGeometry.ShapeType.rect ? View.VISIBLE : View.GONE);
            // The slider copies the panel's visibility, so the two always appear and disappear
            // together.
            slider.setVisibility(panel.getVisibility());
            // The radius resets to 0 on every selection, including non-rectangle types where the
            // slider is hidden.
            slider.setBarValue(0);
        }
    }

    /**
     * The remove-colour tool's buttons: they step through the selected shape's removed colours
     * (colorStops), and pick mode swaps the tool's layouts for the pick layout.
     */
    public class RemoveColorCallbacks implements RemoveColorToolView.RemoveColorToolListener {
        public final LetterHeadControlsFragment fragment = LetterHeadControlsFragment.this;
        public final View toolsLayout, optionsLayout, pickLayout;
        public final ArrayList<ShapeItem.ColorStop> colorStops;
        public final RemoveColorToolView toolView;

        public RemoveColorCallbacks(View toolsLayout, View optionsLayout, View pickLayout, ArrayList<ShapeItem.ColorStop> colorStops,
                                    RemoveColorToolView toolView) {
            this.toolsLayout = toolsLayout;
            this.optionsLayout = optionsLayout;
            this.pickLayout = pickLayout;
            this.colorStops = colorStops;
            this.toolView = toolView;
        }

        /** The canvas shows the shape with its colours as they are now. */
        public void refresh() {
            activity.canvasView.invalidate();
        }

        /** The shown stop takes a colour (picked on the page or in the colour dialog). */
        public void setColor(int color) {
            // An index at or past the end of colorStops leaves every stop, the tool view and the
            // canvas unchanged.
            if (toolView.getCurrIndex() < colorStops.size()) {
                colorStops.get(toolView.getCurrIndex()).color = color;
                toolView.setCurrColor(color);
                // The shape is told its colours changed before the canvas is invalidated, so the
                // redraw uses the new colour.
                getCurrentShape().onColorsChanged();
                refresh();
            }
        }
    }
}
