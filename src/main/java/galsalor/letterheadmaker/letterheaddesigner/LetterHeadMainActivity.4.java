package galsalor.letterheadmaker.letterheaddesigner;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.FragmentManager;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import galsalor.letterheadmaker.letterheaddesigner.Image.LetterHeadBackgroundImageHolder;
import galsalor.letterheadmaker.letterheaddesigner.controls.ControlsFragment;
import galsalor.letterheadmaker.letterheaddesigner.controls.widgets.LetterHeadZoomButton;
import galsalor.letterheadmaker.letterheaddesigner.effects.LetterHeadNoiseBg;
import galsalor.letterheadmaker.letterheaddesigner.effects.LetterHeadStripesBg;
import galsalor.letterheadmaker.letterheaddesigner.layers.LetterHeadLayersHolder;
import galsalor.letterheadmkr.letterpostmaker.LetterHeadStorageUtils;
import galsalor.letterheadmkr.letterpostmaker.model.LetterHeadTemplate;

import app.reward.BannerAdLoader;
import ads.RewardAdListener;
import app.reward.RewardAdManager;
import base.BaseActivity;
import cropstate.CropOptions;
import db.TaskRunner;
import drawing.DrawView;
import app.files.FileCopier;
import fragments.LetterHeadControlsFragment;
import shared.CanvasBounds;
import shared.RewardItem;
import app.undo.EditHistory;
import app.undo.HistoryType;
import app.letterhead.listeners.ActivityActionRunnable;
import app.letterhead.listeners.PreferencesHolder;
import utils.PresetsFilter;
import utils.TextStylesFilter;
import app.letterhead.listeners.ViewUtils;
import v4.RewardListener;
import app.arrow.ArrowView;
import views.BezierView;
import views.GridPanelView;
import views.GridView;
import views.LettersPanelView;
import app.arrow.ShapeView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Set;

public class LetterHeadMainActivity extends BaseActivity implements LetterHeadLayersHolder.ButtonsListener, EditHistory.Host, LayersPanel.SelectionListener, ColorPickerView.ControlsListener {
    public static CanvasBounds canvasBounds;
    public final String className = getClass().getSimpleName();
    public ConstraintLayout rootLayout;
    /**
     * Mode 1 saves the project after a rewarded ad; mode 2 applies the pending template.
     */
    public int currentMode = 1;
    public FrameLayout canvasFrame;
    public LetterHeadBackgroundImageHolder backgroundHolder;
    public RelativeLayout canvasContainer;
    public LayersPanel canvasView;
    public ColorPickerView colorPicker;
    public PreferencesHolder bannerHolder;
    public TextView titleText2;
    public ImageView watermarkView;
    public View bottomNavBar;
    public ConstraintLayout overlayLayout;
    public ShimmerFrameLayout layersShimmer;
    public LetterHeadLayersHolder layersHolder;
    public ArrowView backgroundHolderState;
    public BezierView backgroundLayer;
    public GridPanelView gridPanel;
    public LettersPanelView lettersPanel;
    public GridView gridState;
    public ShapeView canvasHolder;
    public EditHistory historyManager = new EditHistory(this);
    public View firstPanel = null;
    public View dragView = null;
    public View bottomPanel = null;
    public LetterHeadZoomWidget zoomWidget;
    public LetterHeadZoomButton zoomButton;
    public LinearLayout backgroundTabLayout;
    public TextView hintText;
    public ImageView backgroundIcon;
    public LetterHeadControlsFragment fontManager;
    public CropOptions backgroundState = null;
    public LinearLayout layersLayout;
    public ImageButton closeButton;
    public Bundle savedState = null;
    public float defaultSize = 10.0f;
    public DrawView drawView;
    public Handler handler;
    public LetterHeadStripesBg stripesBg;
    public LetterHeadNoiseBg noiseBackground;
    public File cameraFile;
    public boolean exitedByUser = true;
    public RewardListener adsManager;
    public boolean fullscreen = false;
    public RewardAdListener rewardListener;
    public Dialog progressDialog;
    /**
     * -1 means no template is waiting.
     */
    public int pendingTemplateIndex = -1;
    public LetterHeadTemplate pendingTemplate;
    public ArrayList<String> autosaveNames;
    public boolean effectsTabActive;

    /**
     * The template is kept in a field so it can still be applied after a rewarded ad closes; the
     * index travels with the dialog action.
     */
    public final void confirmApplyTemplate(int index, LetterHeadTemplate template) {
        this.pendingTemplate = template;
        ViewUtils.showConfirmDialog(this,
                getResources().getString(R.string.confirm_operation_new),
                getResources().getString(R.string.confirmation_apply_template),
                "OK", "CANCEL", new ActivityActionRunnable(this, index));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Bundle out = outState;
        // From API 24 on, the state is built in a separate bundle and only a file name goes into
        // outState; below 24 the saved state is written straight into outState.
        if (Build.VERSION.SDK_INT >= 24) {
            out = new Bundle();
        }
        // Without a held state the bundle is flagged, so the next onCreate treats it as unusable
        // instead of restoring an empty editor.
        if (this.savedState != null) {
            out.putAll(this.savedState);
        } else {
            out.putBoolean("invalidBundle", true);
        }
        // Newer platforms limit the saved state size, so the real state goes to a private file
        if (out != outState) {
            // Every file in the private files directory is removed first, so at most one persisted
            // state file exists at a time.
            for (String fileName : fileList()) {
                deleteFile(fileName);
            }
            String filename = ViewUtils.randomString(6);
            Parcel parcel = Parcel.obtain();
            parcel.writeBundle(out);

            try {
                FileOutputStream fileOutput = openFileOutput(filename, 0);
                fileOutput.write(parcel.marshall());
                fileOutput.flush();
                fileOutput.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            parcel.recycle();
            // outState carries only the file name; onCreate reads the file back under this same
            // key.
            outState.putString("persistedState", filename);
        }

        super.onSaveInstanceState(outState);
    }

    /**
     * Walks from the newest entry and removes only the most recent text, shape or background
     * entry; with none present, history is left unchanged.
     */
    public void removeEffectHistory() {
        EditHistory history = this.historyManager;
        int size = history.entries.size();
        while (--size >= 0) {
            HistoryType type = (HistoryType) history.entries.get(size).getSerializable("histType");
            if (type == HistoryType.text_action || type == HistoryType.shape_action
                    || type == HistoryType.bg_action) {
                history.entries.remove(size);
                history.notifyChanged();
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When a persisted file name is present, the bundle passed in is replaced by the one read
        // from that file; if reading fails it stays null and the activity starts as if fresh.
        if (savedInstanceState != null) {
            String filename = savedInstanceState.getString("persistedState");
            if (filename != null) {
                savedInstanceState = null;
                try {
                    Parcel parcel = Parcel.obtain();
                    FileInputStream fis = openFileInput(filename);
                    int numBytes = fis.available();
                    byte[] data = new byte[numBytes];
                    fis.read(data);
                    fis.close();
                    parcel.unmarshall(data, 0, numBytes);
                    parcel.setDataPosition(0);
                    savedInstanceState = parcel.readBundle();
                    parcel.recycle();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // The state file has been consumed by now, so all private files are cleared; a recreation
        // after this needs a new onSaveInstanceState.
        for (String nextFile : fileList()) {
            deleteFile(nextFile);
        }

        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            this.cameraFile = (File) savedInstanceState.getSerializable("currPath");
        }
        bannerHolder = new PreferencesHolder(this.getApplicationContext());
        exitedByUser = bannerHolder.preferences.getBoolean("exitedByUser", true);
        // A usable restored bundle becomes the held state; otherwise, when the last exit was by
        // the user, leftovers of the previous session are cleared in the background.
        if (savedInstanceState != null && !savedInstanceState.getBoolean("invalidBundle")) {
            savedState = savedInstanceState;
        } else if (exitedByUser) {
            TaskRunner.runInBackground(new TaskRunner.Background() {
                @Override
                public void run() {
                    LetterHeadMainActivity activity = LetterHeadMainActivity.this;
                    try {
                        String absolutePath = LetterHeadStorageUtils.getStorageDirectory(activity, "assets")
                                .getAbsolutePath();
                        String presetsPath = absolutePath + "/Quotes/presets";
                        String textStylesPath = absolutePath + "/Quotes/textstyles";
                        File cacheDir = new File(absolutePath + "/Quotes/.cache");
                        File presetsDir = new File(presetsPath);
                        File textStylesDir = new File(textStylesPath);
                        File autosaveDir = new File(absolutePath + "/Quotes/autosave");
                        // Only entries accepted by the filters are deleted; list returns null when
                        // the directory is missing, hence the checks.
                        String[] presets = presetsDir.list(new PresetsFilter(activity, presetsPath));
                        if (presets != null) {
                            for (String name : presets) {
                                LetterHeadMainActivity.deleteRecursively(new File(presetsPath + File.separator + name));
                            }
                        }
                        String[] textStyles = textStylesDir.list(new TextStylesFilter(activity, textStylesPath));
                        if (textStyles != null) {
                            for (String name : textStyles) {
                                LetterHeadMainActivity.deleteRecursively(new File(textStylesPath + File.separator + name));
                            }
                        }
                        // The cache and autosave folders are removed whole, which also drops any
                        // autosave from the prior session.
                        LetterHeadMainActivity.deleteRecursively(cacheDir);
                        LetterHeadMainActivity.deleteRecursively(autosaveDir);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }


        getResources();

        setContentView(R.layout.letterhead_activity_main);
        FirebaseAnalytics.getInstance(this);
        BannerAdLoader.load(this, (ViewGroup) findViewById(R.id.ad_view_container), R.string.banner_ad_id);
        this.adsManager = new RewardListener() {
            @Override
            public void onRewarded(RewardItem rewardItem) {
                Log.e(className, "onCloseRewardClick: 11");
            }
        };
        RewardAdManager.loadRewardedAd(this, R.string.reward_ad_id, this.rewardListener = new RewardAdListener() {
            @Override
            public void onRewardClosed() {
                Log.e(className, "onCloseRewardClick: 1");
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Log.e(className, "onCloseRewardClick: 1");
                // Mode 2 means the ad was watched to unlock a template, so the pending template
                // from confirmApplyTemplate is applied; mode 1 saves without the watermark.
                if (LetterHeadMainActivity.this.currentMode == 2) {
                    Log.e(className, "onCloseRewardClick: 2");
                    prepareTemplate(LetterHeadMainActivity.this, pendingTemplateIndex, pendingTemplate);
                } else if (currentMode == 1) {
                    watermarkView.setVisibility(View.GONE);
                    saveProject(LetterHeadMainActivity.this);
                }
            }

            @Override
            public void onRewardFailed() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // When the ad fails, the project is still saved in any mode, but with the
                // watermark shown.
                watermarkView.setVisibility(View.VISIBLE);
                saveProject(LetterHeadMainActivity.this);
            }
        });

        this.firstPanel = this.findViewById(R.id.toolsPanel);
        this.dragView = this.findViewById(R.id.main_topBar);

        this.bottomPanel = this.findViewById(R.id.exit_fscreen);

        this.bottomPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fullscreen flag is flipped after the branch, so each branch handles the
                // state before the tap.
                if (LetterHeadMainActivity.this.fullscreen) {
                    LetterHeadMainActivity.this.bottomPanel.animate().alpha(0.0F).setListener(null);
                    LetterHeadMainActivity.this.bottomPanel.setVisibility(View.GONE);
                    LetterHeadMainActivity.this.zoomWidget.resetZoom(false);
                    LetterHeadMainActivity.this.dragView.setVisibility(View.VISIBLE);
                    LetterHeadMainActivity.this.dragView.animate().y(0.0F).alpha(1.0F).setListener(null);
                    LetterHeadMainActivity.this.firstPanel.setVisibility(View.VISIBLE);
                    LetterHeadMainActivity.this.firstPanel.animate().alpha(1.0F).setListener(null);
                } else {
                    LetterHeadMainActivity.this.dragView.animate().y((float) (LetterHeadMainActivity.this.dragView.getHeight() * -1)).alpha(0.0F).setDuration(150L).setListener(null);
                    LetterHeadMainActivity.this.bottomPanel.setAlpha(0.0F);
                    LetterHeadMainActivity.this.bottomPanel.setVisibility(View.VISIBLE);
                    LetterHeadMainActivity.this.firstPanel.animate().alpha(0.0F).setListener(null);
                    LetterHeadMainActivity.this.dragView.setVisibility(View.GONE);
                    LetterHeadMainActivity.this.firstPanel.setVisibility(View.GONE);
                    // The fit scale is the smaller of the two ratios so the whole canvas fits; for
                    // a 1080x1920 root and a 900x1200 canvas this is min(1.2, 1.6) = 1.2.
                    float scaleX = (float) LetterHeadMainActivity.this.rootLayout.getWidth() / (float) LetterHeadMainActivity.this.canvasFrame.getWidth();
                    float scaleY = (float) LetterHeadMainActivity.this.rootLayout.getHeight() / (float) LetterHeadMainActivity.this.canvasFrame.getHeight();
                    LetterHeadMainActivity.this.zoomWidget.setZoomLevel(Math.min(scaleX, scaleY));
                    LetterHeadMainActivity.this.bottomPanel.animate().alpha(1.0F).setListener(null);
                }

                LetterHeadMainActivity.this.fullscreen = !LetterHeadMainActivity.this.fullscreen;
            }
        });
        this.rootLayout = (ConstraintLayout) this.findViewById(R.id.content);
        this.canvasFrame = (FrameLayout) this.findViewById(R.id.workingArea);
        this.canvasContainer = (RelativeLayout) this.findViewById(R.id.previewPanel);
        this.bottomNavBar = this.findViewById(R.id.preview);
        this.backgroundHolder = (LetterHeadBackgroundImageHolder) this.findViewById(R.id.bg_holder);
        this.backgroundState = new CropOptions(1, 1, -1);
        this.backgroundHolder.setUsedImage(this.backgroundState);

        canvasView = new LayersPanel(this.getApplicationContext());

        this.zoomWidget = (LetterHeadZoomWidget) this.findViewById(R.id.zoom_widget);
        if (this.zoomWidget != null) {
            this.zoomWidget.setChild(this.canvasFrame);
        }

        updateHistoryButtons(Boolean.FALSE);

        this.zoomButton = (LetterHeadZoomButton) this.findViewById(R.id.zoom_button);
        this.zoomWidget.setNotifyOnChange(this.zoomButton);
        this.zoomButton.setZoomListener(new LetterHeadZoomButton.ZoomListener() {
            @Override
            public void onReset() {
                LetterHeadMainActivity.this.zoomWidget.resetZoom(false);
            }

            @Override
            public void onToggle(boolean active) {
                LetterHeadMainActivity.this.zoomWidget.setZoomEnabled(active);
                if (active) {
                    ConstraintLayout zoomS = (ConstraintLayout) LetterHeadMainActivity.this.findViewById(R.id.zoom_enable_info);
                    zoomS.setVisibility(View.VISIBLE);
                } else {
                    ConstraintLayout zoomS = (ConstraintLayout) LetterHeadMainActivity.this.findViewById(R.id.zoom_enable_info);
                    zoomS.setVisibility(View.GONE);
                }

            }
        });
        // The static bounds object is replaced on each onCreate, so it always refers to the views
        // of the newest instance.
        canvasBounds = new CanvasBounds(this.canvasFrame, this.zoomWidget);
        canvasBounds.scrollView = ((ScrollView) this.findViewById(R.id.layers_holder_scroll));
        canvasBounds.layersPanel = this.canvasView;
        canvasBounds.backgroundHolder = this.backgroundHolder;
        this.layersHolder = (LetterHeadLayersHolder) this.findViewById(R.id.layers_holder);
        this.layersHolder.setButtonsListener(this);
        this.canvasView.setLayersListener(this.layersHolder);
        this.layersLayout = (LinearLayout) this.findViewById(R.id.layers_layout);
        this.closeButton = (ImageButton) this.findViewById(R.id.layers_layout_handle);
        if (this.closeButton != null) {
            this.closeButton.setOnTouchListener(this.sideMenuTouchListener);
        }

        this.defaultSize = this.getResources().getDimension(R.dimen.layers_layout_width);
        this.backgroundLayer = new BezierView(this.getApplicationContext());

        // The background layer is registered with the zoom widget so it follows zoom changes.
        this.zoomWidget.attachedViews.add(this.backgroundLayer);

        this.backgroundHolderState = new ArrowView(this.getApplicationContext());

        this.colorPicker = new ColorPickerView(this.getApplicationContext());
        this.colorPicker.setControlsListener(this);
        this.colorPicker.setVisibility(View.GONE);
        canvasBounds.controlsPanel = this.colorPicker;


        this.gridPanel = new GridPanelView(this.getApplicationContext(), Color.BLACK, 10);
        this.lettersPanel = new LettersPanelView(this.getApplicationContext());
        this.gridState = new GridView(this.getApplicationContext());
        this.canvasHolder = new ShapeView(this.getApplicationContext());
        this.backgroundLayer.setVisibility(View.GONE);
        this.backgroundHolderState.setVisibility(View.GONE);
        this.gridPanel.setVisibility(View.GONE);
        this.canvasHolder.setVisibility(View.GONE);

        this.lettersPanel.reset();
        this.gridState.reset();
        titleText2 = new TextView(this);
        titleText2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/sfprotext_regular.ttf"));
        titleText2.setText("Draw signature here");
        titleText2.setGravity(Gravity.CENTER);
        titleText2.setTextSize(getResources().getDimension(R.dimen._10sdp));
        titleText2.setTextColor(getResources().getColor(R.color.draw_hint_text_color));
        titleText2.setBackgroundColor(getResources().getColor(R.color.lightGray));

        titleText2.setVisibility(View.GONE);
        // Children added later draw above earlier ones, so this order sets the stacking on the
        // canvas; the draw view and color picker go on top.
        this.canvasFrame.addView(this.canvasView, new FrameLayout.LayoutParams(-1, -1));
        this.canvasFrame.addView(this.backgroundLayer);
        this.canvasFrame.addView(this.backgroundHolderState);
        this.canvasFrame.addView(titleText2);
        this.canvasFrame.addView(this.gridPanel);
        this.canvasFrame.addView(this.canvasHolder);
        this.canvasFrame.addView(this.lettersPanel);
        this.canvasFrame.addView(this.gridState);
        this.drawView = new DrawView(this.getApplicationContext());
        this.drawView.setVisibility(View.GONE);

        this.noiseBackground = (LetterHeadNoiseBg) this.findViewById(R.id.noise);
        this.stripesBg = (LetterHeadStripesBg) this.findViewById(R.id.stripes);
        this.handler = new Handler();
        this.canvasFrame.addView(this.drawView, new FrameLayout.LayoutParams(-1, -1));
        this.canvasFrame.addView(this.colorPicker);
        FragmentManager fm = this.getSupportFragmentManager();
        BackStackRecord transactionTools = new BackStackRecord(fm);
        this.fontManager = new LetterHeadControlsFragment();
        Bundle data = new Bundle(1);
        // The tab selected before recreation is handed to the new tools fragment.
        if (savedInstanceState != null) {
            data.putInt("currTab", savedInstanceState.getInt("currTab"));
        }

        this.fontManager.r0(data);
        // Fragments restored by the framework under these tags are passed to the same transaction
        // before the new tools fragment is added under "fragment_tools".
        LetterHeadControlsFragment findFragment2 = (LetterHeadControlsFragment) fm.findFragmentByTag("fragment_tools");
        ControlsFragment findFragment3 = (ControlsFragment) fm.findFragmentByTag("option_expand");
        if (findFragment2 != null) {
            transactionTools.p(findFragment2);
        }

        if (findFragment3 != null) {
            transactionTools.p(findFragment3);
        }

        transactionTools.doAddOp(R.id.toolsPanel, this.fontManager, "fragment_tools", 1);

        // A failure here is only logged, leaving the tools panel empty rather than stopping the
        // activity.
        try {
            transactionTools.c();
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.backgroundState.listener = new CropOptions.CropListener() {
        };
        this.canvasView.setSelectionListener(this);
        // Posted so the panel refresh and project load run after onCreate returns and the views
        // are attached.
        this.rootLayout.post(new Runnable() {
            @Override
            public void run() {
                LetterHeadMainActivity.this.refreshToolsPanel();

                String templatesPath = LetterHeadMainActivity.this.getIntent().getStringExtra("json_path");
                // The project data is loaded from the directory that contains the file given by
                // the "json_path" extra.
                templatesPath = new File(templatesPath).getParent();
                LetterHeadMainActivity.this.restoreProjectData(templatesPath, true);
            }
        });
        watermarkView = (ImageView) findViewById(R.id.ivTemplateThumbnailWatermark);
        View contentSubView = findViewById(R.id.content_sub);
        contentSubView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the content area closes the layers panel while the effects tab is
                // active.
                if (effectsTabActive) {
                    ((ImageButton) findViewById(R.id.effectsTabButton1)).setSelected(false);
                    LetterHeadMainActivity.this.setLayersPanelVisible(false);
                }
                // Returning false leaves the touch to be handled by the views underneath.
                return false;
            }
        });
        ImageButton effectButton = (ImageButton) this.findViewById(R.id.effectsTabButton1);
        effectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                effectsTabActive = true;

                // True when the panel is hidden, meaning this tap opens it; the button's selected
                // state follows the panel.
                boolean isSideMenuOpen = layersLayout.getVisibility() != View.VISIBLE;
                if (isSideMenuOpen) {
                    ((ImageButton) findViewById(R.id.effectsTabButton1)).setSelected(true);
                } else {
                    ((ImageButton) findViewById(R.id.effectsTabButton1)).setSelected(false);
                }
                setLayersPanelVisible(isSideMenuOpen);
            }
        });
    }

    public LetterHeadMainActivity() {
        new ArrayList<>();
        autosaveNames = new ArrayList<>();
        effectsTabActive = false;
    }

    /**
     * Result is truncated toward zero; 16 dp at density 2.0 gives 32 px.
     */
    public int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, this.getResources().getDisplayMetrics());
    }


    public boolean canUndo() {
        return this.historyManager.canUndo();
    }

    /**
     * The background icon is enabled at full opacity only in crop mode 4, and dimmed to half
     * opacity otherwise.
     */
    public final void updateUndoButton() {
        boolean selectionMode = false;
        if (this.backgroundState.cropMode == 4) {
            selectionMode = true;
        }

        if (selectionMode) {
            this.backgroundIcon.setAlpha(1.0F);
            this.backgroundIcon.setEnabled(true);
        } else {
            this.backgroundIcon.setAlpha(0.5F);
            this.backgroundIcon.setEnabled(false);
        }

    }

    // Rewrites resource paths in a saved bundle: mode 1 copies local files into dir, mode 2 points them at dir
    public Bundle remapBundlePaths(Bundle rootBundle, String dir, int mode) {
        // A null bundle yields null; bundles under an autosave path come back unchanged.
        if (rootBundle == null) {
            return null;
        } else if (dir.contains("/autosave/")) {
            return rootBundle;
        } else {
            Set<String> keyedValues = rootBundle.keySet();


            for (String key : keyedValues) {
                Object value = rootBundle.get(key);
                // Nested bundles are rewritten in place, so the return value of the recursive call
                // is not needed.
                if (value instanceof Bundle) {
                    this.remapBundlePaths(rootBundle.getBundle(key), dir, mode);
                } else if (key.equals("imgSrcPath") || key.equals("textsIntervalsFont")) {
                    String path = rootBundle.getString(key);
                    if (path != null && !path.isEmpty()) {
                        String resDir = File.separator + "res" + File.separator;
                        // Mode 1 affects images whose source type is "local_file" and fonts not
                        // under the "fonts" asset folder; mode 2 affects any path with a "res"
                        // segment.
                        if (key.equals("imgSrcPath") && (mode == 1 && "local_file".equals(rootBundle.getString("imgSrcSourceType")) || mode == 2 && path.contains(resDir)) || key.equals("textsIntervalsFont") && (mode == 2 && path.contains(resDir) || mode == 1 && !path.startsWith("fonts"))) {
                            File val = new File(path);

                            try {
                                String res;
                                if (mode == 1) {
                                    // Each copy gets a fresh unique name under dir/res, so two
                                    // resources with the same file name do not collide.
                                    File newPath = new File(dir + resDir, ViewUtils.uniqueName(""));
                                    this.copyRecursively(val, newPath);
                                    res = newPath.getAbsolutePath();
                                } else {
                                    // Mode 2 keeps only the file name; "/old/res/a.ttf" with dir
                                    // "/p" becomes "/p/res/a.ttf".
                                    res = dir + resDir + val.getName();
                                }

                                // On an exception the key is not rewritten and keeps its old path.
                                rootBundle.putString(key, res);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

            return rootBundle;
        }
    }

    /**
     * Children are deleted before their directory, which cannot be removed while not empty.
     */
    public static boolean deleteRecursively(File file) {
        if (file != null && file.exists() && file.isDirectory()) {
            String[] children = file.list();
            int count = children.length;

            for (int index = 0; index < count; ++index) {
                String fileName = children[index];
                boolean success = deleteRecursively(new File(file, fileName));
                // The first failed child stops the walk and returns false, leaving the rest in
                // place.
                if (!success) {
                    return false;
                }
            }
        }

        // A null file returns false; a missing file returns whatever delete reports for it.
        if (file != null) {
            return file.delete();
        } else {
            return false;
        }
    }

    public static void callSuperOnBackPressed(LetterHeadMainActivity activity) {
        activity.superOnBackPressed();
    }

    public static void callSuperOnBackPressedDirect(LetterHeadMainActivity activity) {
        activity.superOnBackPressed();
    }

    /**
     * An IOException while clearing is only logged, so either directory can be left partly
     * cleared.
     */
    public final void clearStorageDirectoryForNotSavedImages() {
        File assetsDir = LetterHeadStorageUtils.getStorageDirectory(this, "assets");
        File quotesDir = LetterHeadStorageUtils.getStorageDirectory(this, "Quotes");
        try {
            FileCopier.clearDirectory(assetsDir);
            FileCopier.clearDirectory(quotesDir);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
