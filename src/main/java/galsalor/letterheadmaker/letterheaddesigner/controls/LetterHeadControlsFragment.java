package galsalor.letterheadmaker.letterheaddesigner.controls;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.k_2;
import galsalor.letterheadmaker.letterheaddesigner.LetterHeadMainActivity;
import galsalor.letterheadmaker.letterheaddesigner.R;
import galsalor.letterheadmkr.letterpostmaker.model.LetterHeadCategoryBGModel;
import galsalor.letterheadmkr.letterpostmaker.model.LetterHeadCategoryStickerModel;
import java.util.ArrayList;
import java.util.List;

import app.letterhead.export.DismissProgressDialog;
import app.letterhead.export.UpdateProgressText;
import app.letterhead.controls.PresetsPanelView;
import app.undo.EditHistory;
import app.undo.HistoryType;
import app.dialogs.LetterHeadApi;
import db.TaskRunner;
import od.w_2;
import rc.y_2;

public class LetterHeadControlsFragment extends k_2 {

    public static w_2 apiClient = null;
    public View rootView;
    public String tabTitles[];
    public LetterHeadMainActivity activity;

    public TextView titleView;

    public LinearLayout controlsLayout;

    public ImageView cancelButton, closeButton, doneButton;

    public Runnable onCancel;
    public Runnable onDone;
    public ArrayList<String> references;

    public int expandHeight;
    public boolean categoriesLoaded = false;
    public boolean loading = false;
    public boolean overlayEnabled = true;
    public boolean reloadNeeded = false;
    public boolean scrollEnabled = true;
    public Dialog dialogcancel;
    public boolean dirty = false;

    public od.b_2<List<LetterHeadCategoryBGModel>> backgroundCall;

    public List<LetterHeadCategoryBGModel> backgroundCategories = null;
    public ArrayList<String> shapeNames = new ArrayList<>();
    public ArrayList<String> backgroundNames = new ArrayList<>();


    public ArrayList<String> colorNames = new ArrayList<>();
    public ArrayList<String> fontNames = new ArrayList<>();

    public od.b_2<List<LetterHeadCategoryStickerModel>> stickerCall;
    public List<LetterHeadCategoryStickerModel> stickerCategories = null;

    public LetterHeadApi apiService;
    public y_2 clientConfig;
    public dd.b_2 cacheConfig;


    public View.OnClickListener cancelListener;

    public void populateBackgroundOptions(final PresetsPanelView categoriesContainer, int tabPosition, final RadioGroup layoutTabsContainer, boolean reload) {
        // The old options are cleared and the progress shown before the loader is queued, so stale
        // entries never show while it runs.
        categoriesContainer.container.removeAllViews();
        categoriesContainer.showProgress();
        TaskRunner.execute(new BackgroundCategoryLoader(this, reload, layoutTabsContainer, tabPosition, categoriesContainer));
    }


    public void populateStickerOptions(final PresetsPanelView categoriesContainer, int tabPosition, final RadioGroup layoutTabsContainer, boolean reload) {
        categoriesContainer.container.removeAllViews();
        categoriesContainer.showProgress();
        TaskRunner.execute(new StickerCategoryLoader(this, reload, layoutTabsContainer, tabPosition, categoriesContainer));
    }

    public w_2 createApiClient() {
        // The client is static and built only once, so later fragments reuse it. cacheConfig and
        // clientConfig are set only on the instance that built it and stay null on every other
        // instance.
        if (apiClient == null) {

            cacheConfig = new dd.b_2();
            cacheConfig.b_4 = 1;

            y_2.a_2 httpConfigBuilder = new y_2.a_2();
            httpConfigBuilder.a(cacheConfig);

            clientConfig = new y_2(httpConfigBuilder);
            w_2.b_2 builder = new w_2.b_2();
            builder.c(clientConfig);
            builder.a("https://api.example");


            pd.a_2 interceptor = pd.a_2.c();
            // The interceptor has to be added before builder.b() runs, or the built client would
            // not include it.
            builder.d.add(interceptor);

            apiClient = builder.b();
        }
        return apiClient;
    }

    @Override
    public View T(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        this.rootView = layoutInflater.inflate(R.layout.letterhead_fragment_option_expand, viewGroup, false);
        expandHeight = this.dpToPx(60);
        controlsLayout = (LinearLayout) this.rootView.findViewById(R.id.controls_layout);
        this.cancelButton = (ImageView) this.rootView.findViewById(R.id.option_edit_cancel);
        this.closeButton = (ImageView) this.rootView.findViewById(R.id.option_edit_reset);
        this.doneButton = (ImageView) this.rootView.findViewById(R.id.option_edit_done);
        this.titleView = (TextView) this.rootView.findViewById(R.id.option_edit_title);
        int editFor = this.q.getInt("editFor");
        // Returning true consumes every touch on the controls layout, so touches never fall
        // through to the views underneath.
        this.controlsLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        this.cancelListener = new ResetClickListener(LetterHeadControlsFragment.this, editFor);
        View.OnClickListener doneButton = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // onDone runs before activity.reset(), so it still sees the state that existed
                // before the reset.
                if (onDone != null) {
                    onDone.run();
                }
                if (activity != null) {
                    activity.reset();
                }
            }
        };
        this.doneButton.setOnClickListener(doneButton);

        this.cancelButton.setOnClickListener(this.cancelListener);
        EditHistory.ElementType type = (EditHistory.ElementType) this.q.getSerializable("type");
        references = this.q.getStringArrayList("references");
        // Record the state of the edited element before the option panel changes it
        if (editFor >= 0 || editFor == -16 || editFor == -83) {
            // Failures are printed and swallowed so that showOptions still runs and the panel
            // opens even when the history push fails.
            try {
                if (type == EditHistory.ElementType.shape) {
                    this.activity.historyManager.push(getCurrentShape().toBundle(), HistoryType.shape_action, this.getCurrentShape().id);
                } else if (type == EditHistory.ElementType.text) {
                    this.activity.historyManager.push(getCurrentText().toBundle(), HistoryType.text_action, this.getCurrentText().id);
                } else if (type == EditHistory.ElementType.multiple) {
                    // With null or empty references there is nothing to reselect, so the multiple
                    // case is skipped.
                    if (this.references != null && this.references.size() > 0) {
                        this.activity.reselectObjects(references);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // This runs after the history push, so the recorded state is the one from before the panel
        // makes any change.
        this.showOptions(editFor);
        return this.rootView;
    }

    @Override
    public void V() {
        N = true;
        this.categoriesLoaded = true;
        LetterHeadMainActivity mainActivity = (LetterHeadMainActivity) g();
        // g() is checked for null because the activity may already be gone when this runs.
        if (mainActivity != null) {
            mainActivity.reset();
        }
        // The inflated view is released here, and T rebuilds it on the next call.
        this.rootView = null;
    }

    @Override
    public void W() {
        N = true;
    }

    public static void loadBackgrounds(final LetterHeadControlsFragment controlsFragment) {
        // This posts to the main thread, so the UI change runs there whatever thread calls it.
        TaskRunner.runOnMainThread(new DismissProgressDialog(controlsFragment));
    }

    public static void loadStickers(final LetterHeadControlsFragment controlsFragment, final int i) {
        TaskRunner.runOnMainThread(new UpdateProgressText(controlsFragment, i));
    }

}
