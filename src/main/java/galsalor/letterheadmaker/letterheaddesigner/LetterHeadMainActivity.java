/*
 * Drives the letterhead editor from setup to export. onCreate builds the canvas stack and the
 * tools fragment, registers the picker launchers, and posts a runnable that runs after the first
 * layout and either restores a held state Bundle or loads the data.qc folder named by the intent's
 * json_path extra. Edits arrive through doActionFor and the layers buttons, open
 * LetterHeadControlsFragment panels through openOptionPanel, and reach historyManager through the
 * LayersPanel callbacks at the foot of the class. The design travels as one Bundle:
 * saveObjectsState and saveBackgroundState fill it for projects, autosaves and instance state, and
 * JsonUtils turns it into JSON on disk. Restoring runs restoreBackgroundState, then the frame fit,
 * then restoreObjectsState in a later post, while the static canvasBounds and the Handler-driven
 * autoSaveTask are shared by the inner tasks and the lifecycle methods.
 */
package galsalor.letterheadmaker.letterheaddesigner;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.robinhood.ticker.TickerView;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.normal.TedPermission;

import galsalor.letterheadmaker.letterheaddesigner.Image.ImageCropDialog;
import galsalor.letterheadmaker.letterheaddesigner.Image.LetterHeadBackgroundImageHolder;
import galsalor.letterheadmaker.letterheaddesigner.controls.LetterHeadControlsFragment;
import galsalor.letterheadmaker.letterheaddesigner.controls.widgets.EraseDialog;
import galsalor.letterheadmaker.letterheaddesigner.controls.widgets.LetterHeadZoomButton;
import galsalor.letterheadmaker.letterheaddesigner.effects.LetterHeadNoiseBg;
import galsalor.letterheadmaker.letterheaddesigner.effects.LetterHeadStripesBg;
import galsalor.letterheadmaker.letterheaddesigner.effects.VignetteView;
import galsalor.letterheadmaker.letterheaddesigner.layers.LetterHeadLayerObject;
import galsalor.letterheadmaker.letterheaddesigner.layers.LetterHeadLayersHolder;
import galsalor.letterheadmkr.letterpostmaker.LetterHeadStorageUtils;
import galsalor.letterheadmkr.letterpostmaker.model.LetterHeadCategoryBGModel;
import galsalor.letterheadmkr.letterpostmaker.model.LetterHeadCategoryStickerModel;
import galsalor.letterheadmkr.letterpostmaker.model.LetterHeadTemplate;

import ads.RewardAdListener;
import app.arrow.ArrowView;
import app.arrow.BezierView;
import app.arrow.ColorPickOverlay;
import app.arrow.DrawView;
import app.arrow.SignaturePad;
import app.arrow.GridState;
import app.arrow.LettersPanel;
import app.arrow.PathData;
import app.arrow.ShapeView;
import app.dialogs.ConnectionUtil;
import app.dialogs.LetterHeadApi;
import app.files.FileCopier;
import app.fonts.FontDialogFragment;
import app.letterhead.controls.LabeledValueView;
import app.letterhead.controls.SliderBar;
import app.letterhead.export.TemplateFragment;
import app.letterhead.export.ToolsFragment;
import app.letterhead.listeners.AccentButtonsOnShowListener;
import app.letterhead.listeners.TemplateConfirmListener;
import app.letterhead.listeners.ActivityHolder;
import app.letterhead.export.LetterHeadFiller;
import app.letterhead.listeners.ButtonColors;
import app.letterhead.listeners.ButtonTintOnShowListener;
import app.letterhead.listeners.CloseClickListener;
import app.letterhead.listeners.ConfirmListener;
import app.letterhead.listeners.DeletedFolderFilter;
import app.letterhead.listeners.DeletedMarkerFilter;
import app.letterhead.listeners.DialogButtonColorizer;
import app.letterhead.listeners.DialogButtonTintOnShowListener;
import app.letterhead.listeners.DismissAndNavigateListener;
import app.letterhead.listeners.DismissHandler;
import app.letterhead.listeners.DrawCallback;
import app.letterhead.listeners.FontSelectionListener;
import app.letterhead.listeners.GridSizeDialogListener;
import app.letterhead.listeners.ImagePathCallback;
import app.letterhead.listeners.ImageSourceCallback;
import app.letterhead.listeners.JsonUtils;
import app.letterhead.listeners.LoadStickersClickListener;
import app.letterhead.listeners.MarkerPositionListener;
import app.letterhead.listeners.PreferencesHolder;
import app.letterhead.listeners.QuoteResultRunnable;
import app.letterhead.listeners.RestoreStateRunnable;
import app.letterhead.listeners.RewardAdClickListener;
import app.letterhead.listeners.RunnableCallback;
import app.letterhead.listeners.SaveDialog;
import app.letterhead.listeners.SaveProjectClickListener;
import app.letterhead.listeners.SaveQuoteClickListener;
import app.letterhead.listeners.ClearAssetsClickListener;
import app.letterhead.listeners.ActivityHolderListener;
import app.letterhead.listeners.SeekBarValueListener;
import app.letterhead.listeners.ShowAdClickListener;
import app.letterhead.listeners.StickerLoadCallback;
import app.letterhead.listeners.TemplateLoadCallback;
import app.letterhead.listeners.ViewUtils;
import app.letterhead.ui.BackgroundAdapter;
import app.letterhead.ui.StickerAdapter;
import app.letterhead.ui.TemplateAdapter;
import app.reward.BannerAdLoader;
import app.reward.RewardAdManager;
import app.undo.EditHistory;
import app.undo.HistoryActions;
import app.undo.HistoryType;
import canvas.CanvasBounds;
import crop.CropBundle;
import cropstate.CropOptions;
import cropstate.ImageSource;
import db.TaskRunner;
import editor.AutosaveFileFilter;
import editor.AutosaveSelectListener;
import editor.BackgroundLoadCallback;
import editor.BitmapTrimmer;
import editor.CameraGrantedAction;
import editor.CanvasItem;
import editor.CropResultListener;
import editor.LayersHiddenListener;
import editor.ProjectFiles;
import crop.RatioLockRunnable;
import editor.StickerLabelClickListener;
import editor.StorageGrantedAction;
import app.fontdata.FontIdList;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import org.json.JSONException;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import app.arrow.ShapeItem;
import text.TextItem;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Editor screen for a letterhead design. Toolbar and panel buttons reach it through doActionFor,
 * and reset() closes every open editing overlay and panel again. It owns the canvas, layers panel,
 * edit history and autosave handler, loads and saves projects as data.qc files under the "Project
 * Save" storage, downloads backgrounds, stickers and template files into package storage, and
 * renders the layered canvas to an image file.
 */
@SuppressWarnings("CatchMayIgnoreException")
public class LetterHeadMainActivity extends AppCompatActivity
        implements LetterHeadLayersHolder.ButtonsListener, EditHistory.Host,
        LayersPanel.LetterHeadCanvasListener, GuideCanvasView.Listener {
    /**
     * Static, so every instance shares it. doActionFor reads the canvas size and the zoom widget
     * from it when placing new or copied items, SaveImageTask reads the on-screen canvas size and
     * image sizing in onActivityResult reads it too.
     */
    public static CanvasBounds canvasBounds;
    /**
     * Log tag of the reward callbacks set up in onCreate.
     */
    public final String className = getClass().getSimpleName();
    public LettersPanel lettersPanel;
    public RelativeLayout canvasContainer;
    public LetterHeadNoiseBg noiseBackground;
    public LetterHeadStripesBg stripesBg;
    public ShapeView shapeView;
    /**
     * The LayersPanel that holds the text and shape items, keyed by id in its texts and shapes
     * maps. onCreate builds it with the application context and adds it to canvasFrame first, so
     * the overlays added after it draw above it.
     */
    public LayersPanel canvasView;
    public LetterHeadZoomWidget zoomWidget;
    public LetterHeadZoomButton zoomButton;
    public ShimmerFrameLayout shimmerLayout;
    public ImageView stickerDoneButton;
    public TextView signatureHint;
    public Dialog shareDialog;
    /**
     * The download progress dialog of the three download tasks.
     */
    public Dialog downloadDialog;
    /**
     * Like bezierView and shapeView, an overlay added to canvasFrame in onCreate and hidden until
     * a shape of the matching type is edited; doActionFor hands it the current shape through
     * savedState, and reset() hides it and clears that link again.
     */
    public ArrowView arrowView;
    /**
     * Main-thread Handler made in onCreate. autoSaveTask runs on it: onResume posts it, it reposts
     * itself after each run, and onPause, onStop and onDestroy remove it, so autosaves happen only
     * between a resume and the next pause.
     */
    public Handler handler;
    public BezierView bezierView;
    public VignetteView vignetteView;
    public LetterHeadBackgroundImageHolder backgroundHolder;
    public GridState gridState;
    public ConstraintLayout rootLayout;
    public SignaturePad signaturePad;
    public GuideCanvasView guideView;
    /**
     * The remove-colour tool's picker over the canvas; pick mode starts only while it is set.
     */
    public ColorPickOverlay colorPickOverlay;
    public DrawView drawView;
    /**
     * The bottom tools tabs, added under "fragment_tools".
     */
    public ToolsFragment toolsFragment;
    public ConstraintLayout contentLayout;
    public File cameraFile;
    /**
     * Set by openOptionPanel when it slides and dims a visible layers panel, cleared by
     * hideSidePanel; reset() reads it to decide whether the panel must slide back.
     */
    public boolean layersPanelShifted;
    /**
     * Read when a rewarded ad closes: 2 downloads and applies pendingTemplate through
     * prepareTemplate, 1 hides the watermark and exports through the static saveProject. It starts
     * at 1.
     */
    public int currentMode = 1;
    /**
     * Built with this activity as its Host. Items report creates, edits and deletes to it through
     * the LayersPanel callbacks; beginGroup() followed by keepGoing = false brackets several
     * records so one undo takes them back together.
     */
    public EditHistory historyManager = new EditHistory(this);
    /**
     * Page and background settings: size, crop mode, crop rectangle, rotation, flips and source
     * image. onCreate replaces this null with CropOptions(1, 1, -1) before anything reads it, and
     * saveBackgroundState and restoreBackgroundState copy it to and from a Bundle.
     */
    public CropOptions backgroundState = null;
    /**
     * The page size, the same object as backgroundState.
     */
    public CropOptions pageSize = null;
    /**
     * Each option panel that openOptionPanel adds is recorded here weakly, so a panel already gone
     * can be collected; reset() removes the ones still alive and empties the list.
     */
    public List<WeakReference<Fragment>> fragmentRefs = new ArrayList<>();
    /**
     * Stays 10 until onCreate reads R.dimen.layers_layout_width; the layers panel is moved to
     * minus this value to put it out of view.
     */
    public float layersPanelWidth = 10.0F;
    /**
     * The control id of the latest doActionFor call, written before any branch runs; it starts at
     * 1000.
     */
    public int lastActionId = 1000;
    /**
     * Inverted each time control 2 opens the quotes browser.
     */
    public boolean flipped = false;
    public boolean toolsHidden = false;
    public List<LetterHeadCategoryStickerModel.Dir> stickerDirs = new ArrayList<>();
    /**
     * Delay between autosaves in milliseconds, 25000 ms being 25 seconds; it is used both for the
     * first post in onResume and for each repost.
     */
    public long autoSaveInterval = 25000L;
    /**
     * Writes a timestamped autosave through autoSaveDocument. Because the same Runnable object is
     * posted each time, handler.removeCallbacks in stopAutoSaveTask can cancel the pending run.
     */
    public Runnable autoSaveTask = new Runnable() {
        @Override
        public void run() {
            autoSaveDocument();
            // It runs again every autoSaveInterval while the editor is shown.
            handler.postDelayed(this, autoSaveInterval);
        }
    };
    public ImageButton closeButton;
    public View.OnTouchListener sideMenuTouchListener;
    public LetterHeadLayersHolder layersHolder;
    public LinearLayout layersLayout;
    public ConstraintLayout backgroundLoadingLayout;
    public View toolsPanel = null;
    public View topBar = null;
    public View exitFullscreenButton = null;
    public View bottomNavBar;
    public FrameLayout canvasFrame;
    public Retrofit apiClient;
    public HttpLoggingInterceptor httpLogger;
    public OkHttpClient httpClient;
    public LetterHeadApi apiService;
    public Call<List<LetterHeadTemplate>> templatesCall;
    public Call<List<LetterHeadCategoryStickerModel>> stickerCategoriesCall;
    public Call<List<LetterHeadCategoryBGModel>> backgroundCategoriesCall;
    /**
     * The design to show once the first layout is done. onCreate takes it from the restored
     * instance state unless that carries invalidBundle; when set, the posted setup restores it
     * instead of loading the intent's project. onSaveInstanceState rebuilds it from the current
     * canvas.
     */
    public Bundle savedState = null;
    public BottomSheetDialog stickerSheet;
    public BottomSheetDialog bottomSheetDialog;
    public BottomSheetDialog optionsSheet;
    public PreferencesHolder preferencesHolder;
    /**
     * Read from the preferences key exitedByUser with a default of true, and written true when the
     * user confirms leaving. When true and no usable state was restored, onCreate clears presets
     * and text styles picked by its filters together with the cache and autosave folders, in the
     * background.
     */
    public boolean exitedByUser = true;
    /**
     * onBackPressed shows the stop-operation dialog only while this is negative; it starts at
     * 1000.
     */
    public int dimensionLimit = 1000;
    /**
     * Cleared each time the sticker sheet opens.
     */
    public boolean hasChanges = false;
    public LinearLayout importStickerLayout;
    public TextView stickerLabel;
    public TextView retryText;
    public RecyclerView stickerList;
    public ShimmerFrameLayout stickerShimmer;
    public ConstraintLayout emptyStickerState;
    public ConstraintLayout offlineStickerState;
    public StickerAdapter stickerAdapter;
    public List<LetterHeadCategoryStickerModel> stickerCategories = new ArrayList<>();
    public RecyclerView backgroundList;
    public ConstraintLayout backgroundContainer;
    public BackgroundAdapter backgroundAdapter;
    public List<LetterHeadCategoryBGModel> backgroundCategories = new ArrayList<>();
    public List<LetterHeadCategoryBGModel.Dir> backgroundDirs = new ArrayList<>();
    public List<LetterHeadTemplate> templates = new ArrayList<>();
    public TemplateAdapter templateAdapter;
    /**
     * Base file name of the exported image; SaveImageTask appends .png or .jpg, and the static
     * saveProject replaces it with a unique export name before exporting.
     */
    public String imageName = "Fest_Post";
    public OnUserEarnedRewardListener rewardEarnedListener;
    public RewardAdListener rewardListener;
    public ShimmerFrameLayout templateShimmer;
    public ShimmerFrameLayout backgroundShimmer;
    public RecyclerView templateList;
    public ConstraintLayout templateEmptyLayout;
    public ImageView watermarkView;
    public ImageView backgroundIcon;
    public boolean fullscreen = false;
    /**
     * The template that waits for a rewarded ad. confirmApplyTemplate stores pendingTemplate, and
     * the reward-closed callback passes both fields to prepareTemplate when currentMode is 2.
     */
    public int pendingTemplateIndex = -1;
    public LetterHeadTemplate pendingTemplate;
    public ArrayList<String> autosaveNames;
    /**
     * False until the effects button is first tapped. While true, a touch on content_sub deselects
     * that button and slides the layers panel out.
     */
    public boolean effectsTabActive;
    /**
     * Filled together by listDirectoryContents: categoryNames gets each entry's absolute path and
     * assetNames its name at the same index, so the two lists stay parallel.
     */
    public ArrayList<String> categoryNames = new ArrayList<>();
    public ArrayList<String> assetNames = new ArrayList<>();
    /**
     * The folder part of the latest template file TemplateDownloadTask handled, for example
     * "tmplA/res" for a file inside a res folder.
     */
    public String assetFolder;
    /**
     * "bg", "sticker" or "template", set by the matching download task in onPreExecute before the
     * progress dialog is shown.
     */
    public String downloadKind;
    /**
     * The cache name of the download in progress: the URL's parent folder name, an underscore and
     * the file name, so ".../flowers/rose.png" gives "flowers_rose.png".
     */
    public String downloadName;
    /**
     * Each download task sets this false when it starts and checks it after every read; once it is
     * true, the loop closes its streams, deletes the partly written file and reports failure.
     */
    public boolean cancelled = false;
    /**
     * The seven launchers are registered in onCreate through registerLauncher, as the Activity
     * Result API needs registration before the activity starts; each forwards its result to
     * onActivityResult with its fixed request code.
     */
    public ActivityResultLauncher<Intent> projectLauncher, galleryLauncher, resizeLauncher, replaceLauncher,
            backgroundLauncher, stickerLauncher, cameraLauncher;

    /**
     * Routes a toolbar or panel control id through several groups: the background snapshot, the
     * autosave, discard and storage ids, the ids for a multiple selection, then either a new text
     * (1) or the background, selected-shape and selected-text ids. The groups are tested one after
     * another rather than as one chain, so an id listed in two groups, such as 36, 37 or -84, is
     * checked in each of them. Last, the top bar controls are shown or hidden by the sign of the
     * id.
     */
    public void doActionFor(int controlID, EditHistory.ElementType actionState) {
        EditHistory.ElementType textType = EditHistory.ElementType.text;
        Log.e("MainActivityTag", " 222 doActionFor i :: " + controlID + " --- componentType ::" + actionState);
        this.lastActionId = controlID;
        // Before a background change, the current background is copied into a Bundle and recorded
        // as a bg_action entry, so undo can bring the page back to how it was before this control
        // ran.
        if (actionState == EditHistory.ElementType.bg) {
            Bundle bundle = new Bundle();
            this.saveBackgroundState(bundle);
            this.historyManager.recordEdit(bundle, HistoryType.bg_action, "");
        }
        if (controlID == 77) {
            // The same folder autoSaveDocument writes to; each autosave is a subfolder named by
            // its save time in seconds.
            final String autoSavesPath = Environment.getExternalStorageDirectory().getAbsoluteFile() + "/Quotes/autosave";
            String[] fileList = new File(autoSavesPath).list(new AutosaveFileFilter(this, autoSavesPath));

            // list() gives null when the folder is missing or unreadable and an empty array when
            // no entry passes the filter; both cases show the no-autosave toast.
            if (fileList != null && fileList.length != 0) {
                // Names of equal length made only of digits sort like the numbers they hold, so
                // the reverse order puts the newest autosave first.
                Arrays.sort(fileList, Collections.reverseOrder());
                String[] dateList = new String[fileList.length];
                for (int filesCount = 0; filesCount < fileList.length; filesCount++) {
                    // autosave folders are named after their time in seconds
                    long mills = Long.parseLong(fileList[filesCount]) * 1000L;
                    // dateList is built index for index from fileList, so the row the user taps
                    // has the same index as the folder AutosaveSelectListener opens.
                    dateList[filesCount] = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.getDefault()).format(new Date(mills));
                }
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                alertBuilder.setTitle(R.string.available_autosaves);
                // The listener gets the folder path and the sorted names, which is how a tapped
                // row leads back to its autosave folder.
                alertBuilder.setItems(dateList, new AutosaveSelectListener(this, autoSavesPath, fileList, alertBuilder));
                AlertDialog alertDialog = alertBuilder.create();
                alertDialog.setOnShowListener(new AccentButtonsOnShowListener(this, alertDialog));
                alertDialog.show();
            } else {
                this.showToast(this.getString(R.string.no_autosave));
            }
        } else if (controlID == 75) {
            this.getSupportFragmentManager();
            // The callback is handed to DiscardChangesDialog together with false; the dialog
            // decides when to run it.
            ActivityFlagCallback proceed = new ActivityFlagCallback(this, false);
            new DiscardChangesDialog(this, false, proceed).show();
        } else if (controlID == 76) {
            // StorageGrantedAction runs only after the storage permission is granted; on denial
            // checkStoragePermission shows a toast instead.
            this.checkStoragePermission(new StorageGrantedAction(this));
        }

        // For a multi-selection from the layers panel, 71 and 72 call applyToSelected with false
        // and true; any other id opens its option panel with no references.
        if (actionState == EditHistory.ElementType.multiple) {
            if (controlID == 71) {
                this.canvasView.applyToSelected(null, false);
            } else if (controlID == 72) {
                this.canvasView.applyToSelected(null, true);
            } else {
                openOptionPanel(controlID, actionState, null);
            }

            // Clicking the selection button afterwards runs layersSelectClick, which flips
            // layersHolder.editable and so leaves selection mode once the action is done.
            this.findViewById(R.id.layers_layout_selection).performClick();
        }

        // Control 1 adds a new text item and selects it. It is the one id that skips the
        // background, shape and text groups below and also the tools visibility step at their end.
        if (controlID == 1) {
            LayersPanel panel = this.canvasView;
            // The new text takes the colour backgroundHolder.getContrastColor() returns for the
            // current background.
            int textColor = this.backgroundHolder.getContrastColor();
            // lastTextId is raised before use, so the new key differs from the keys already handed
            // out; the item is stored, given the same id and then selected.
            panel.lastTextId++;
            String textName = LayersPanel.randomName(5);
            Context context = panel.getContext();
            TextItem textItem = new TextItem(context, textColor, textName);
            panel.texts.put(panel.lastTextId, textItem);
            textItem.itemId = panel.lastTextId;
            // Clearing the shape selection first leaves the new text as the one selected item.
            panel.selectShape(-1);
            panel.selectText(panel.lastTextId);
            // With the panel as touch and release listener, drags and releases on the item reach
            // LayersPanel.
            textItem.setTouchEventListener(panel);
            textItem.setReleaseListener(panel);
            // The text is centred across and its top sits 1 px above the middle. For example, a
            // 200 px wide text on a 1000 x 800 canvas gives x = 400 and y = 399.
            textItem.setX(canvasBounds.getCanvasWidth() / 2.0F - textItem.width / 2.0F);
            textItem.setY(canvasBounds.getCanvasHeight() / 2.0F - 1.0F);
            panel.addView(textItem);
            // The creation is recorded only when the panel has a component listener; that listener
            // is this activity, cast back to reach historyManager.
            LayersPanel.LetterHeadCanvasListener listener = panel.componentListener;
            if (listener != null) {
                ((LetterHeadMainActivity) listener).historyManager.recordCreate(textName, textType);
            }
        } else {
            if (controlID == 40 || controlID == 41 || controlID == 42 || controlID == 53 || controlID == 54
                    || controlID == 55 || controlID == 56) {
                openOptionPanel(controlID, actionState, null);
            } else if (controlID == 39) {
                // Control 39 turns the page a quarter turn and swaps its sides: rotation 270
                // becomes (270 + 90) % 360 = 0, and an 800 x 600 page becomes 600 x 800.
                CropOptions cropOptions = this.backgroundState;
                cropOptions.rotation = (cropOptions.rotation + 90) % 360;
                int width = cropOptions.width;
                cropOptions.width = cropOptions.height;
                cropOptions.height = width;
                // refreshCrop(true) passes to applyEditState(true), which marks the canvas
                // modified and fits the frame to the swapped sides.
                refreshCrop(true);
            } else if (controlID == 66) {
                // Control 66 reopens the background crop dialog with the current source, a copy of
                // the crop rectangle, the rotation and the circle and flip flags, so the user
                // starts from the crop now applied.
                ImageSource imageSource = this.backgroundState.getSource();
                RectF cropRect = this.backgroundState.getCropRectOrCopy(true);
                CropOptions cropOptions = this.backgroundState;
                int rotation = cropOptions.rotation;
                boolean flippedHorizontally = cropOptions.circle;
                boolean flippedVertically = cropOptions.flipX;
                boolean freeStyle = cropOptions.flipY;
                ImageCropDialog cropDialog = new ImageCropDialog(this,
                        imageSource, cropRect, rotation, flippedHorizontally, true, flippedVertically, freeStyle, false);
                // With the ratio locked, the lock is applied in a post on cropPreview, so it runs
                // after the preview is laid out, and the lock button is shown selected.
                if (this.backgroundState.ratioLocked) {
                    View cropView = cropDialog.cropPreview;
                    if (cropView != null) {
                        cropView.post(new RatioLockRunnable(cropDialog, true));
                        cropDialog.lockButton.setSelected(true);
                    }
                }
                // CropResultListener receives the crop the user confirms.
                cropDialog.cropListener = new CropResultListener(this);
                cropDialog.show();
            } else if (controlID == 33 || controlID == 43) {
                openOptionPanel(controlID, actionState, null);
            } else if (controlID == 58) {
                // Control 58 sets aspect mode 0 and re-fits the page through updateCanvasRatio,
                // which calls applyEditState(true).
                this.backgroundState.setAspectMode(0);
                updateCanvasRatio();
            } else if (controlID == -30 || controlID == -31) {
                openOptionPanel(controlID, actionState, null);
            } else if (controlID == -60) {
                openOptionPanel(controlID, actionState, null);
            } else if (controlID == -82) {
                openOptionPanel(controlID, actionState, null);
            } else if (controlID == -84) {
                openOptionPanel(controlID, actionState, null);
            } else if (controlID == 31) {
                // Control 31 picks a gallery image with request 13; onActivityResult crops it to
                // the page size and hands the path to ImagePathCallback.
                pickGalleryImage(13);
            } else if (controlID == 34) {
                // A picture from the gallery becomes a new image item (request 20).
                pickGalleryImage(20);
            } else if (controlID == 87) {
                // Control 87 opens the crop editor for the selected image item; openImageEditor
                // does nothing when no shape is selected.
                openImageEditor();
            } else if (controlID == 65) {
                // Control 65 opens the canvas size dialog. With the ratio locked it starts from
                // ratioWidth x ratioHeight as they stand.
                CropOptions cropOptions = this.backgroundState;
                int width = cropOptions.ratioWidth;
                int height = cropOptions.ratioHeight;
                if (!cropOptions.ratioLocked) {
                    int mCropWidth = cropOptions.width;
                    int mCropHeight = cropOptions.height;
                    // With the ratio unlocked, the longer side is scaled to EditorConfig.imageSize
                    // and the other side keeps its proportion, truncated by the int cast. For
                    // example, 800 x 600 with a size of 2000 gives 2000 x 1500.
                    height = (int) ((float) (EditorConfig.imageSize * mCropHeight) / Math.max(mCropWidth, mCropHeight));
                    width = (int) ((float) (EditorConfig.imageSize * mCropWidth) / Math.max(mCropWidth, mCropHeight));
                }
                LetterHeadBackgroundImageHolder holder = (LetterHeadBackgroundImageHolder) canvasBounds.backgroundHolder;
                if (holder != null) {
                    holder.getCurrentBitmap();
                }
                // ActivityCallbackImpl receives the size chosen in CanvasSizeDialog.
                ActivityCallbackImpl callback = new ActivityCallbackImpl(this);
                new CanvasSizeDialog(this, width, height, callback).show();
            } else if (controlID == 32) {
                // Control 32 asks for the camera and storage permissions and then runs
                // CameraGrantedAction.
                checkCameraPermission(new CameraGrantedAction(this));
            } else if (controlID == 2) {
                // Control 2 opens the quotes browser under request 12; the override of
                // startActivityForResult also puts 12 into the intent's requestCode extra.
                Intent quotesIntent = new Intent(this, LetterHeadQuotesBrowser.class);
                startActivityForResult(quotesIntent, 12);
                this.flipped = !this.flipped;
            }

            // The shape ids below act only while a shape is selected, that is while
            // selectedShapeId is not -1.
            LayersPanel shapesPanel = this.canvasView;
            int selectedShapeId = shapesPanel.selectedShapeId;
            if (selectedShapeId != -1) {
                // These ids open their option panel for the selected shape. 22 is in the list only
                // for a shape of type 1, and for it the sticker sheet opens instead of a panel.
                if (controlID == 38 || controlID == 25 || controlID == 46 || controlID == 63 || controlID == 61
                        || controlID == 27 || controlID == 62 || controlID == 35 || controlID == 52 || controlID == 85
                        || controlID == 36 || controlID == 57 || controlID == 91 || controlID == 59 || controlID == 37
                        || controlID == -83
                        || (controlID == 22 && shapesPanel.shapes.get(selectedShapeId).getShapeType() == 1)) {
                    if (controlID == 22) {
                        this.showStickerSheet(22);
                    } else {
                        this.openOptionPanel(controlID, actionState, null);
                    }
                } else if (controlID == 51) {
                    openOptionPanel(controlID, actionState, null);
                } else if (controlID == 22
                        && canvasView.shapes.get(canvasView.selectedShapeId).getShapeType() == 2) {
                    pickGalleryImage(21);
                } else if (controlID == -88
                        && canvasView.shapes.get(canvasView.selectedShapeId).getShapeType() == 4) {
                    bezierView.page = canvasView.getCurrentShape();
                    openOptionPanel(-82, actionState, null);
                } else if (controlID == -90 && canvasView.getCurrentShape().getShapeType() == 6) {
                    arrowView.savedState = canvasView.getCurrentShape();
                    openOptionPanel(-84, actionState, null);
                } else if (controlID == -89 && canvasView.getCurrentShape().getShapeType() == 5) {
                    shapeView.savedState = canvasView.getCurrentShape();
                    openOptionPanel(-60, actionState, null);
                } else if (controlID == 67) {
                    showTextStyleDialog();
                } else if (controlID == 23) {
                    // Control 23 clears the selection and unselects the tools fragment's active
                    // button when the fragment exists.
                    canvasView.clearSelection();
                    ToolsFragment tools = this.toolsFragment;
                    if (tools != null) {
                        tools.activeButton.setSelected(false);
                    }
                } else if (controlID == 24) {
                    // Control 24 duplicates the selected shape from its saved state under the next
                    // shape id and a new random name, selects the copy alone and places it at the
                    // zoom widget's view origin, or at 0,0 when canvasBounds holds no zoom widget.
                    LayersPanel canvas = this.canvasView;
                    canvas.lastShapeId++;
                    String shapeName = LayersPanel.randomName(5);
                    Context context = canvas.getContext();
                    Bundle shapeState = canvas.shapes.get(canvas.selectedShapeId).saveState();
                    ShapeItem shapeCopy = new ShapeItem(context, shapeState, true, shapeName);
                    canvas.shapes.put(canvas.lastShapeId, shapeCopy);
                    shapeCopy.itemId = canvas.lastShapeId;
                    canvas.selectText(-1);
                    canvas.selectShape(canvas.lastShapeId);
                    shapeCopy.setTouchEventListener(canvas);
                    shapeCopy.setReleaseListener(canvas);
                    LetterHeadZoomWidget zoom = (LetterHeadZoomWidget) canvasBounds.zoomWidget;
                    PointF viewOrigin;
                    if (zoom != null) {
                        viewOrigin = zoom.getViewOrigin();
                    } else {
                        viewOrigin = new PointF(0.0F, 0.0F);
                    }
                    shapeCopy.setX(viewOrigin.x);
                    shapeCopy.setY(viewOrigin.y);
                    canvas.addView(shapeCopy);
                    LayersPanel.LetterHeadCanvasListener listener = canvas.componentListener;
                    if (listener != null) {
                        ((LetterHeadMainActivity) listener).historyManager.recordCreate(shapeName, EditHistory.ElementType.shape);
                    }
                } else if (controlID == 28) {
                    // Control 28 raises the selected shape to the top of the drawing order.
                    LayersPanel canvas = this.canvasView;
                    ShapeItem sticker = canvas.shapes.get(canvas.selectedShapeId);
                    if (canvas.componentListener != null) {
                        String tag = sticker.reference;
                        canvas.indexOfChild(sticker);
                    }

                    sticker.bringToFront();

                    // The layers list is laid out again so its order follows the new child order.
                    LayersPanel.LetterHeadCanvasListener listener = canvas.layersListener;
                    if (listener != null) {
                        ((LetterHeadLayersHolder) listener).layoutLayers(true);
                    }
                    canvas.invalidate();
                } else if (controlID == 45) {
                    canvasView.toggleShapeState();
                } else if (controlID == 81) {
                    // Control 81 opens EraseDialog on the shape's current bitmap and path masks;
                    // ActivityHolderListener receives the edited result.
                    PathData masks = canvasView.getCurrentShape().getBmpPathMasks();
                    Bitmap bitmap = canvasView.getCurrentShape().getCurrBitmap();
                    ActivityHolderListener maskListener = new ActivityHolderListener(this);
                    new EraseDialog(this,
                            masks,
                            bitmap, maskListener).show();
                }
            }

            LayersPanel textsPanel = this.canvasView;
            int selectedTextId = textsPanel.selectedTextId;
            // The text ids below act only while a text is selected.
            if (selectedTextId != -1) {
                AlertDialog dialog;
                // Control 3 edits the selected text's string in TextEditDialog;
                // ActivityTextEditCallback receives the new text.
                if (controlID == 3) {
                    LayersPanel panel = this.canvasView;
                    String currentText = panel.texts.get(panel.selectedTextId).text;
                    ActivityTextEditCallback editCallback = new ActivityTextEditCallback(this);
                    dialog = new TextEditDialog(this, currentText, editCallback);
                    dialog.show();
                } else if (controlID == 0) {
                    textsPanel.clearSelection();
                } else if (controlID == 8) {
                    // Control 8 opens the font dialog with the item's font list;
                    // FontSelectionListener receives the choice.
                    FontDialogFragment fontDialog = new FontDialogFragment();
                    LayersPanel textPanel = this.canvasView;
                    String currentText = textPanel.texts.get(textPanel.selectedTextId).text;
                    LayersPanel fontPanel = this.canvasView;
                    FontIdList fonts = fontPanel.texts.get(fontPanel.selectedTextId).getFonts();
                    fontDialog.selectedFont = currentText;
                    fontDialog.fonts = fonts;
                    fontDialog.listener = new FontSelectionListener(this);
                    FragmentManager supportFragmentManager = this.getSupportFragmentManager();
                    fontDialog.show(supportFragmentManager, "item_font_dialog");
                } else if (controlID == 14) {
                    // Control 14 duplicates the selected text the same way control 24 duplicates a
                    // shape: new id, new random name, the copy selected alone, placed at the view
                    // origin and recorded as created.
                    textsPanel.lastTextId++;
                    String textName = LayersPanel.randomName(5);
                    Context context = textsPanel.getContext();
                    Bundle textState = textsPanel.texts.get(textsPanel.selectedTextId).saveState();
                    TextItem textCopy = new TextItem(context, textState, true, textName);
                    textsPanel.texts.put(textsPanel.lastTextId, textCopy);
                    textCopy.itemId = textsPanel.lastTextId;
                    textsPanel.selectShape(-1);
                    textsPanel.selectText(textsPanel.lastTextId);
                    textCopy.setTouchEventListener(textsPanel);
                    textCopy.setReleaseListener(textsPanel);
                    LetterHeadZoomWidget zoom = (LetterHeadZoomWidget) canvasBounds.zoomWidget;
                    PointF viewOrigin;
                    if (zoom != null) {
                        viewOrigin = zoom.getViewOrigin();
                    } else {
                        viewOrigin = new PointF(0.0F, 0.0F);
                    }

                    textCopy.setX(viewOrigin.x);
                    textCopy.setY(viewOrigin.y);
                    textsPanel.addView(textCopy);
                    LayersPanel.LetterHeadCanvasListener listener = textsPanel.componentListener;
                    if (listener != null) {
                        ((LetterHeadMainActivity) listener).historyManager.recordCreate(textName, textType);
                    }
                } else if (controlID == 26) {
                    TextItem textItem = textsPanel.texts.get(selectedTextId);
                    if (textsPanel.componentListener != null) {
                        String tag = textItem.reference;
                        textsPanel.indexOfChild(textItem);
                    }
                    textItem.bringToFront();
                    LayersPanel.LetterHeadCanvasListener listener = textsPanel.layersListener;
                    if (listener != null) {
                        ((LetterHeadLayersHolder) listener).layoutLayers(true);
                    }
                    textsPanel.invalidate();
                } else if (controlID == 44) {
                    textsPanel.toggleTextState();
                } else if (controlID == 5 || controlID == 6 || controlID == 4 || controlID == 49 || controlID == 50
                        || controlID == 7 || controlID == 9 || controlID == 10 || controlID == 20 || controlID == -84
                        || controlID == 11 || controlID == 12 || controlID == -60 || controlID == 13
                        || controlID == 47 || controlID == 92 || controlID == 48 || controlID == 64 || controlID == 15
                        || controlID == -16 || controlID == 17 || controlID == 18 || controlID == 19 || controlID == 86
                        || controlID == 36 || controlID == 37) {
                    openOptionPanel(controlID, actionState, null);
                } else if (controlID != 78) {
                    if (controlID == 80) {
                        // Control 80 asks before saving the selected text's style;
                        // SaveQuoteClickListener writes it on yes.
                        TextItem textItem = textsPanel.getCurrentText();
                        if (textItem != null) {
                            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                            alertBuilder.setTitle(R.string.confirm_operation);
                            alertBuilder.setMessage(R.string.save_text_style);
                            alertBuilder.setNegativeButton(android.R.string.cancel, null);
                            alertBuilder.setPositiveButton(android.R.string.yes, new SaveQuoteClickListener(this, textItem));
                            AlertDialog alertDialog = alertBuilder.create();
                            alertDialog.setOnShowListener(new DialogButtonColorizer(this, alertDialog));
                            alertDialog.show();
                        }
                    } else if (controlID == 79) {
                        // Control 79 opens the list of saved text styles.
                        ActivityCallbackImpl stylesCallback = new ActivityCallbackImpl(this);
                        dialog = new TextStylesDialog(this, stylesCallback);
                        dialog.show();
                    }
                }
            }

            // Ids of 0 or more show the top bar controls and negative ids hide them, so -82 hides
            // them while 40 shows them.
            setToolsVisible(controlID >= 0);
        }
    }

    /**
     * Ends whatever editing overlay or option panel is open and returns to the plain tools. The
     * selected item loses its touch and release listeners, the drawing overlays are hidden and
     * cleared, the option panel's back stack entry is popped, the tools fragment is shown again
     * and the tracked option fragments are removed. openOptionPanel calls it before replacing a
     * panel, and onBackPressed while a panel is open.
     */
    public void reset() {
        if (this.canvasView.getSelectedComponent() != null) {
            CanvasItem selected = this.canvasView.getSelectedComponent();
            selected.touchEventListener = null;
            selected.releaseListener = null;
        }
        // Hiding and resetting the bezier overlay discards any curve in progress.
        this.bezierView.setVisibility(View.GONE);
        this.bezierView.reset();
        this.arrowView.setVisibility(View.GONE);
        // The arrow overlay's shape is deselected and both its shape and host links are cleared,
        // so a later panel starts with no target.
        ArrowView arrowView = this.arrowView;
        ShapeItem arrowShape = arrowView.savedState;
        if (arrowShape != null) {
            arrowShape.deselect();
        }
        arrowView.savedState = null;
        arrowView.host = null;
        // Strokes are cleared and the pad redrawn only when it holds any.
        this.signaturePad.setVisibility(View.GONE);
        if (!signaturePad.strokes.isEmpty()) {
            signaturePad.strokes.clear();
            signaturePad.invalidate();
        }

        this.signatureHint.setVisibility(View.GONE);

        // The shape overlay loses its shape, bounds and target item in the same way.
        this.shapeView.setVisibility(View.GONE);
        ShapeView shapeView = this.shapeView;
        shapeView.shape = null;
        shapeView.bounds = null;
        ShapeItem shape = shapeView.savedState;
        if (shape != null) {
            shape.deselect();
        }
        shapeView.savedState = null;
        // The letters panel and the grid overlay are reset as well.
        this.lettersPanel.clear();
        this.gridState.reset();
        // The transaction begun here is committed after the pop below, so it shows the tools and
        // removes the panel on top of the popped state.
        FragmentManager manager = this.getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Popping at once undoes the transaction openOptionPanel put on the back stack. The pop
        // and both commits sit in try blocks because the fragment manager throws once state has
        // been saved, and one failed step must not stop the rest of the reset.
        try {
            manager.popBackStackImmediate();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // openOptionPanel hid the tools fragment; it is shown again here.
        Fragment tools = manager.findFragmentByTag("fragment_tools");
        if (tools != null) {
            transaction.show(tools);
        }

        LetterHeadControlsFragment optionPanel = (LetterHeadControlsFragment) manager.findFragmentByTag("option_expand");
        if (optionPanel != null) {
            transaction.remove(optionPanel);
        }

        try {
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A second transaction removes the option fragments still reachable through fragmentRefs.
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        FragmentTransaction removal = fragmentManager.beginTransaction();
        for (WeakReference<Fragment> reference : this.fragmentRefs) {
            Fragment fragment = reference.get();
            if (fragment != null) {
                removal.remove(fragment);
            }
        }

        try {
            removal.commit();
        } catch (Exception e) {
        }

        this.fragmentRefs.clear();
        // The layers panel slides back only if an option panel shifted it.
        if (this.layersPanelShifted) {
            this.hideSidePanel();
        }

        // The tools come back only when toolsHidden is set.
        if (this.toolsHidden) {
            this.setToolsVisible(true);
        }
    }

	/**
	 * Shows or hides the layers side panel. In both cases its delete, edit and merge buttons are
	 * hidden and the selection button shows the off icon, so the panel never opens in selection
	 * mode.
	 */
	public void setLayersPanelVisible(boolean visible) {
		findViewById(R.id.layers_layout_delete).setVisibility(View.GONE);
		findViewById(R.id.layers_layout_edit).setVisibility(View.GONE);
		findViewById(R.id.layers_layout_merge).setVisibility(View.GONE);
		ImageButton v = findViewById(R.id.layers_layout_selection);
		v.setImageResource(R.drawable.layers_select_off);
		if (visible) {
			// The panel starts offset by layersPanelWidth and fully transparent, and it is rebuilt with
			// selection mode off.
			layersLayout.setX(-1.0f * layersPanelWidth);
			layersLayout.setAlpha(0);
			layersLayout.setVisibility(View.VISIBLE);
			LetterHeadLayersHolder layers = layersHolder;
			layers.editable = false;
			layers.needsRebuild = true;
			layers.rebuildLayers();
			// With the panel now visible, hideSidePanel animates it from minus layersPanelWidth to
			// x 0 and alpha 1 over 200 ms, which is the slide-in; it also clears
			// layersPanelShifted.
			hideSidePanel();
		} else {
			// Hiding slides it to minus its width while fading out over 200 ms;
			// LayersHiddenListener handles the end of the animation.
			layersLayout.animate().x(-1.0f * layersPanelWidth).setDuration(200).alpha(0).setListener(new LayersHiddenListener(this)).start();
		}
	}

	/**
	 * Shows the LetterHeadControlsFragment for control editFor in place of the tools. The fragment
	 * reads editFor, type and references from its arguments; references may be null.
	 */
	public final void openOptionPanel(int editFor, EditHistory.ElementType type, ArrayList<String> references) {
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.setCustomAnimations(R.anim.letterhead_enter, R.anim.letterhead_exit,
				R.anim.letterhead_popenter, R.anim.letterhead_popexit);
		// An option panel already shown is closed through reset() before the new one is added, so
		// the new panel replaces it.
		LetterHeadControlsFragment secondary = (LetterHeadControlsFragment) manager.findFragmentByTag("option_expand");
		if (secondary != null) {
			reset();
		}
		// The tools fragment is hidden, not removed, so reset() can show it again with its state.
		Fragment oldFragment = manager.findFragmentByTag("fragment_tools");
		if (oldFragment != null) {
			transaction.hide(oldFragment);
		}
		Fragment fragment = new LetterHeadControlsFragment();
		Bundle args = new Bundle(2);
		args.putInt("editFor", editFor);
		args.putSerializable("type", type);
		args.putStringArrayList("references", references);
		fragment.setArguments(args);
		// Recorded weakly so reset() can remove it later without keeping it alive.
		fragmentRefs.add(new WeakReference<>(fragment));
		// Added under the tag option_expand with a back stack entry; onBackPressed looks for the
		// tag, and reset() pops the entry.
		transaction.add(R.id.toolsPanel, fragment, "option_expand");
		transaction.addToBackStack(null);

		// A commit failure is printed, and the layers panel below is left as it is.
		try {
			transaction.commit();
		} catch (Exception e) {
            e.printStackTrace();
            return;
		}
		// The layers panel is shifted by the close button's width and dimmed to half alpha.
		// layersPanelShifted is set only when the panel was visible.
		if (layersLayout.getVisibility() == View.VISIBLE) {
			// For example, a 300 px wide panel with a 48 px close button moves to x -252, leaving
			// the button in view.
			layersLayout.animate().x(-1.0f * (layersPanelWidth - closeButton.getWidth())).setDuration(200).alpha(0.5f).setListener(null).start();
			layersPanelShifted = true;
		}
	}

    /**
     * Reads a data.qc file as JSON and turns it into a Bundle through JsonUtils.parse. A missing
     * file returns null at once; a read or JSON error is printed and leaves the object null, and a
     * failing parse also ends in null, so callers test the result for null.
     */
    public Bundle loadBundleFromFile(String path) {
        Bundle json = null;
        FileInputStream fis;
        try {
            fis = new FileInputStream(path);
        } catch (FileNotFoundException e) {
            return json;
        }
        JSONObject jsonObject = null;
        // try-with-resources closes the reader and with it the FileInputStream under it.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(fis))) {
            StringBuffer buffer = new StringBuffer();
            int read;
            char[] chars = new char[1024];
            // Chunks of up to 1024 chars are appended until read reports the end of the file.
            while ((read = reader.read(chars)) > 0) {
                buffer.append(chars, 0, read);
            }
            jsonObject = new JSONObject(buffer.toString());
        } catch (Exception e) {
        	e.printStackTrace();
        }
        try {
            json = JsonUtils.parse(jsonObject);
        } catch (Exception e) {
        }
        return json;
    }

	/**
	 * Built once on first call. The same HttpClient is kept in httpClient and shared by every
	 * later call.
	 */
	public Retrofit getApiClient() {
		if (apiClient == null) {
			httpLogger = new HttpLoggingInterceptor();
			// BASIC logs the request and response lines without headers or bodies.
			httpLogger.setLevel(HttpLoggingInterceptor.Level.BASIC);
			OkHttpClient.Builder builder = new OkHttpClient.Builder();
			builder.addInterceptor(httpLogger);
			httpClient = builder.build();
			Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
			retrofitBuilder.client(httpClient);
			// The base URL comes from the content_server_url string resource, and the Gson
			// converter turns the JSON replies into the model lists.
			retrofitBuilder.baseUrl(getString(R.string.content_server_url));
			GsonConverterFactory converterFactory = GsonConverterFactory.create();
			retrofitBuilder.addConverterFactory(converterFactory);
			apiClient = retrofitBuilder.build();
		}
		return apiClient;
	}

	/**
	 * Names match case-insensitively, and any unmatched name clicks imageButton. "BG" only
	 * deselects the background button. Nothing happens while toolsFragment is null.
	 */
	public void selectTool(String tool) {
		if (tool.equalsIgnoreCase("Text")) {
			if (toolsFragment != null) {
				toolsFragment.textButton.performClick();
			}
		} else if (tool.equalsIgnoreCase("Sticker")) {
			if (toolsFragment != null) {
				toolsFragment.showShapeTab();
			}
		} else if (tool.equalsIgnoreCase("BG")) {
			if (toolsFragment != null) {
				toolsFragment.backgroundButton.setSelected(false);
			}
		} else {
			if (toolsFragment != null) {
				toolsFragment.imageButton.performClick();
			}
		}
	}

	/**
	 * The sheet opens only when no shape is current or controlId is 22. Otherwise the shape tab is
	 * shown instead.
	 */
	public void showStickerSheet(int controlId) {
		if (canvasView.getCurrentShape()==null || controlId == 22) {
			hasChanges = false;
			stickerSheet = new BottomSheetDialog(this, R.style.CustomBottomSheetDialogTheme);
			stickerSheet.setContentView(R.layout.letterhead_sticker_bottom_sheet_persistent);
			importStickerLayout = stickerSheet.findViewById(R.id.import_img_sticker);
			stickerDoneButton = stickerSheet.findViewById(R.id.sticker_done);
			stickerLabel = stickerSheet.findViewById(R.id.materialTextViewSticker);
			retryText = stickerSheet.findViewById(R.id.btn_internet_retry);
			stickerList = stickerSheet.findViewById(R.id.rv_category_dataSticker);
			emptyStickerState = stickerSheet.findViewById(R.id.data_not_foundSticker);
			offlineStickerState = stickerSheet.findViewById(R.id.no_internetSticker);
			stickerShimmer = stickerSheet.findViewById(R.id.shimmer_view_containerSticker);
			if (controlId == 22) {
				importStickerLayout.setVisibility(View.GONE);
			}
			// With no current shape, an asset image at misc/empty, 60 dp square at 0,0, is added
			// to the canvas before the sheet shows.
			if (canvasView.getCurrentShape() == null) {
				ImageSource src = new ImageSource();
				src.assetFolder = true;
				src.sourceType = 2;
				src.path = "misc/empty";
				int lastShapeId = canvasView.lastShapeId;
				canvasView.addImage(1, src, true, 0.0F, 0.0F, dpToPx(60), dpToPx(60));
			}
        	// The adapter is built over stickerDirs, the list the activity keeps for sticker
        	// entries.
        	stickerAdapter = new StickerAdapter(this, stickerDirs, new ActivityHolder(this, 1));
        	stickerList.setItemAnimator(new DefaultItemAnimator());
        	stickerList.setAdapter(stickerAdapter);
        	stickerList.setHasFixedSize(true);
        	// Import, title, done and retry each get their own listener; retry runs loadStickers
        	// again.
        	importStickerLayout.setOnClickListener(new DismissAndNavigateListener(this));
        	stickerLabel.setOnClickListener(new StickerLabelClickListener(this));
        	stickerDoneButton.setOnClickListener(new CloseClickListener(this));
        	retryText.setOnClickListener(new LoadStickersClickListener(this));
        	// The sticker categories are requested each time the sheet opens.
        	loadStickers();
        	// The dismiss handler receives the same controlId value that opened the sheet.
        	stickerSheet.setOnDismissListener(new DismissHandler(this, controlId));
        	stickerSheet.show();
		} else if (canvasView.getCurrentShape() != null){
			if (toolsFragment != null) {
				toolsFragment.showShapeTab();
			}
		}
	}

    /**
     * Reloads the template list inside the tools fragment; nothing happens while the fragment or
     * its template list does not exist.
     */
    public void refreshToolsPanel() {
        ToolsFragment tools = (ToolsFragment) getSupportFragmentManager().findFragmentByTag("fragment_tools");
        if (tools != null) {
            TemplateFragment listManager = tools.templateFragment;
            if (listManager != null) {
                listManager.refresh();
            }
        }
    }

	/**
	 * Writes each text and shape child of canvasView into one nested Bundle under "text" or
	 * "shape" plus its child index, in drawing order. For children [text, shape, another view,
	 * text] the ids are text0, shape1 and text3: other views are skipped and leave a gap in the
	 * numbers. objectsIds keeps that order, which restoreObjectsState uses for stacking.
	 */
	public void saveObjectsState(Bundle savedState) {
		RelativeLayout origin = canvasView;
		Objects.requireNonNull(origin);
		Bundle bundle = new Bundle();
		ArrayList<String> objectsIds = new ArrayList<>();
		for (int i = 0; i < origin.getChildCount(); i++) {
			if (origin.getChildAt(i) instanceof TextItem) {
				bundle.putBundle("text" + i, ((TextItem) origin.getChildAt(i)).saveState());
				objectsIds.add("text" + i);
			} else if (origin.getChildAt(i) instanceof ShapeItem) {
				bundle.putBundle("shape" + i, ((ShapeItem) origin.getChildAt(i)).saveState());
				objectsIds.add("shape" + i);
			}
		}
		if (objectsIds.isEmpty()) {
			bundle.putBoolean("objectsSkipEmpty", true);
		}
		savedState.putBundle("objectsBundle", bundle);
		savedState.putStringArrayList("objectsIds", objectsIds);
		// The selected item's reference is kept so restoreObjectsState can select it again.
		savedState.putString("objectsSelectedReference", canvasView.getSelectedReference());
	}

	/**
	 * Copies the page settings, colour adjustments and effect layers into savedState under the
	 * keys restoreBackgroundState reads. The effects' on and off flags come from the effect views'
	 * visibility.
	 */
	public final void saveBackgroundState(Bundle savedState) {
		savedState.putInt("bgType", backgroundState.cropMode);
		savedState.putInt("bgWidth", backgroundState.width);
		savedState.putInt("bgHeight", backgroundState.height);
		// The value under bgColor is backgroundState.maxSize; restoreBackgroundState puts it back
		// into maxSize.
		savedState.putInt("bgColor", backgroundState.maxSize);
		savedState.putInt("bgActualWidth", backgroundState.actualWidth);
		savedState.putInt("bgActualHeight", backgroundState.actualHeight);
		savedState.putBoolean("bgPhotoForcedDim", backgroundState.forcedDim);
		savedState.putBundle("bgPhotoCrop", CropBundle.encode(backgroundState.getCropRect(), backgroundState.rotation, backgroundState.flipX, backgroundState.flipY, backgroundState.circle));
		savedState.putBundle("bgPhotoSrc", backgroundState.getSource().toBundle());
		// bgPhotoV2 marks this layout, with source and crop as nested bundles, so
		// restoreBackgroundState takes its second branch.
		savedState.putBoolean("bgPhotoV2", true);
		savedState.putString("bgGradientV2", backgroundState.getFrameOptions().serialize());
		savedState.putInt("bgRotation", backgroundState.rotation);
		savedState.putBoolean("effectVignetteEnabled", vignetteView.getVisibility() == View.VISIBLE);
		savedState.putInt("effectVignetteColor", vignetteView.getVignetteColor());
		savedState.putInt("effectVignetteAlpha", vignetteView.getVignetteColorAlpha());
		savedState.putBoolean("effectNoiseEnabled", noiseBackground.getVisibility() == View.VISIBLE);
		savedState.putInt("effectNoiseVal2", noiseBackground.getNumberToRepeat());
		savedState.putInt("effectNoiseAlpha", noiseBackground.getEffectAlpha());
		savedState.putBoolean("effectStripesEnabled", stripesBg.getVisibility() == View.VISIBLE);
		savedState.putInt("effectStripesAlpha", stripesBg.getEffectAlpha());
		savedState.putInt("effectStripesVal2", stripesBg.getNumberToRepeat());
		savedState.putInt("effectBrightnessVal", backgroundHolder.getBrightness());
		savedState.putInt("effectContrastVal", backgroundHolder.getContrast());
		savedState.putInt("effectHueVal", backgroundHolder.getHue());
		savedState.putInt("effectSaturationVal", backgroundHolder.getSaturation());
		ToolsFragment tools = (ToolsFragment) getSupportFragmentManager().findFragmentByTag("fragment_tools");
		// The tab shown in the tools fragment, or 0 when there is none; onCreate hands it to the
		// new tools fragment as currTab.
		savedState.putInt("currTab", tools != null ? tools.viewPager.getCurrentItem() : 0);
	}

	/**
	 * Rebuilds the canvas items from the Bundle saveObjectsState wrote and then restores the
	 * selection. Each id gives a new TextItem or ShapeItem made from its nested bundle, stored
	 * under the next free id with a new random name and wired to the panel for touch and release.
	 * Ids that name neither kind are skipped.
	 */
	public void restoreObjectsState(Bundle restoredState) {
		String selectedReference;
		LayersPanel origin = canvasView;
		Bundle bundle = restoredState.getBundle("objectsBundle");
		ArrayList<String> objectsIds = restoredState.getStringArrayList("objectsIds");
		Objects.requireNonNull(origin);
		if (objectsIds != null) {
			for (String id : objectsIds) {
                CanvasItem item;
				if (id.contains("shape")) {
					origin.lastShapeId++;
					ShapeItem mShape = new ShapeItem(origin.getContext(), bundle.getBundle(id), false, LayersPanel.randomName(5));
                    item = mShape;
                    ((Map) origin.shapes).put(origin.lastShapeId, item);
                    mShape.itemId = origin.lastShapeId;
                    mShape.setTouchEventListener(origin);
                    mShape.setReleaseListener(origin);
				} else if (id.contains("text")) {
					origin.lastTextId++;
					TextItem mText = new TextItem(origin.getContext(), bundle.getBundle(id), false, LayersPanel.randomName(5));
                    item = mText;
                    ((Map) origin.texts).put(origin.lastTextId, item);
                    mText.itemId = origin.lastTextId;
                    mText.setTouchEventListener(origin);
                    mText.setReleaseListener(origin);
				} else {
					continue;
				}
                // The item goes to the position of its id in objectsIds, so the saved drawing
                // order returns: text0, shape1 and text3 are added at 0, 1 and 2.
                origin.addView(item, objectsIds.indexOf(id));
			}
		}
		// Without objectsSelectedReference, the ids under shapesSelectedId and textsSelectedId are
		// used; getInt gives 0 for a missing key, so two zeros mean nothing is selected.
		if ((selectedReference = restoredState.getString("objectsSelectedReference")) == null) {
			int shapeId = restoredState.getInt("shapesSelectedId");
			int textId = restoredState.getInt("textsSelectedId");
			if (shapeId != 0 || textId != 0) {
				canvasView.selectShape(shapeId);
				canvasView.selectText(textId);
			} else {
				canvasView.selectShape(-1);
				canvasView.selectText(-1);
			}
		} else if (!selectedReference.equals("0")) {
			// A reference other than "0" is searched in texts and then in shapes; each search
			// stops at its first match and stays -1 when none matches, and both results are
			// applied.
			LayersPanel panel = canvasView;
			int text = -1;
			for (Map.Entry<Integer, TextItem> entrySet : panel.texts.entrySet()) {
				int key = entrySet.getKey();
				if (panel.texts.get(key).reference.equals(selectedReference)) {
					text = panel.texts.get(key).itemId;
					break;
				}
			}
			int shape = -1;
			for (Map.Entry<Integer, ShapeItem> entrySet2 : panel.shapes.entrySet()) {
				int key2 = entrySet2.getKey();
				if (panel.shapes.get(key2).reference.equals(selectedReference)) {
					shape = panel.shapes.get(key2).itemId;
					break;
				}
			}
			panel.selectShape(shape);
			panel.selectText(text);
		} else {
			canvasView.selectShape(-1);
			canvasView.selectText(-1);
		}
		LayersPanel view = canvasView;
		// The quick tools show when a text or a shape ended up selected.
		updateQuickToolsVisibility(view.selectedTextId != -1 || view.selectedShapeId != -1);
	}

	/**
	 * Copies a Bundle from saveBackgroundState back into backgroundState, the effect views and the
	 * colour adjustments. A null Bundle changes nothing, which lets onRestoreState(null) only
	 * re-fit the frame. Missing keys fall back to defaults: type 1, a 1 x 1 page and white under
	 * bgColor.
	 */
	public void restoreBackgroundState(Bundle restoredState) {
		CropOptions bState;
		if (restoredState != null) {
			int type = restoredState.getInt("bgType", 1);
			int width = restoredState.getInt("bgWidth", 1);
			int height = restoredState.getInt("bgHeight", 1);
			int color = restoredState.getInt("bgColor", Color.WHITE);
			String gradientString = restoredState.getString("bgGradientV2");
			// bgGradientV2 holds the fill spec as one string; without it the fill is rebuilt from
			// the gradient type, start and end colours, which default to light and dark grey.
			PatternDrawables.FillSpec gradient = gradientString == null ? new PatternDrawables.FillSpec(restoredState.getInt("bgGradientType", 1), restoredState.getInt("bgGradientStart", Color.LTGRAY), restoredState.getInt("bgGradientEnd", Color.DKGRAY)) : new PatternDrawables.FillSpec(gradientString);
			int rotation = restoredState.getInt("bgRotation", 0);
			if (!restoredState.getBoolean("bgPhotoV2")) {
				// Older saves keep only the photo path instead of a source bundle
				bState = backgroundState;
				String photoPath = restoredState.getString("bgPhotoPath");
				// Type 3 becomes crop mode 4 in this branch, and the crop is reset to the full
				// 0..100 rectangle with no flip and a 1 x 1 actual size.
				int newType = type == 3 ? 4 : type;
				bState.width = width;
				bState.height = height;
				bState.rotation = rotation;
				bState.maxSize = color;
				bState.frameOptions = gradient;
				bState.setCropMode(newType);
				bState.cropRect = new RectF(0.0f, 0.0f, 100.0f, 100.0f);
				bState.flipX = false;
				bState.actualWidth = 1;
				bState.actualHeight = 1;
				bState.forcedDim = false;
				// A non-empty path becomes the source only for types 4 and 3; with any other type
				// the source stays as it was. An empty or missing path clears the source.
				if (photoPath != null && !photoPath.isEmpty()) {
					if (type == 4) {
						bState.setSource(new ImageSource(photoPath));
					} else if (type == 3) {
						bState.setSource(new ImageSource(photoPath, false));
					}
				} else {
					bState.setSource(new ImageSource());
				}
			} else {
				// This branch takes the source and the crop rectangle, flips and circle flag from
				// their nested bundles.
				ImageSource source = new ImageSource(restoredState.getBundle("bgPhotoSrc"));
				CropBundle cropData = new CropBundle(restoredState.getBundle("bgPhotoCrop"));
				bState = backgroundState;
				int actualWidth = restoredState.getInt("bgActualWidth");
				int actualHeight = restoredState.getInt("bgActualHeight");
				boolean isForcedDim = restoredState.getBoolean("bgPhotoForcedDim");
				RectF cropRect = cropData.rect;
				boolean flipX = cropData.flipX;
				boolean flipY = cropData.flipY;
				boolean invert = cropData.invert;
				bState.maxSize = color;
				bState.frameOptions = gradient;
				bState.setCropMode(type);
				bState.rotation = rotation;
				bState.cropRect = cropRect;
				bState.flipX = flipX;
				bState.width = width;
				bState.height = height;
				bState.actualWidth = actualWidth;
				bState.actualHeight = actualHeight;
				bState.forcedDim = isForcedDim;
				bState.flipY = flipY;
				bState.circle = invert;
				bState.setSource(source);
			}
			// Defaults for missing keys: vignette black at alpha 170, noise 7 at alpha 50, stripes
			// 10 at alpha 90; each effect stays off unless its flag was stored.
			vignetteView.setVignetteColor(restoredState.getInt("effectVignetteColor", Color.BLACK));
			vignetteView.setVignetteAlpha(restoredState.getInt("effectVignetteAlpha", 170));
			noiseBackground.setNumberToRepeat(restoredState.getInt("effectNoiseVal2", 7));
			noiseBackground.setEffectAlpha(restoredState.getInt("effectNoiseAlpha", 50));
			stripesBg.setEffectAlpha(restoredState.getInt("effectStripesAlpha", 90));
			stripesBg.setNumberToRepeat(restoredState.getInt("effectStripesVal2", 10));
            boolean vVisible = restoredState.getBoolean("effectVignetteEnabled", false);
            boolean nVisible = restoredState.getBoolean("effectNoiseEnabled", false);
            boolean sVisible = restoredState.getBoolean("effectStripesEnabled", false);
            vignetteView.setVisibility(vVisible ? View.VISIBLE : View.GONE);
            noiseBackground.setVisibility(nVisible ? View.VISIBLE : View.GONE);
            stripesBg.setVisibility(sVisible ? View.VISIBLE : View.GONE);
			LetterHeadBackgroundImageHolder letterHeadBackgroundImageHolder = backgroundHolder;
			int b = restoredState.getInt("effectBrightnessVal", 0);
			int c = restoredState.getInt("effectContrastVal", 0);
			int s = restoredState.getInt("effectSaturationVal", 0);
			int h = restoredState.getInt("effectHueVal", 0);
			// The four adjustments are set as fields and applied with one updateColorFilter call,
			// so the filter is rebuilt once rather than four times.
			letterHeadBackgroundImageHolder.brightness = b;
			letterHeadBackgroundImageHolder.contrast = c;
			letterHeadBackgroundImageHolder.saturation = s;
			letterHeadBackgroundImageHolder.hue = h;
			letterHeadBackgroundImageHolder.updateColorFilter();
        }
	}

	/**
	 * Renders the page frame from canvasBounds into a bitmap of the canvas size and scales it so
	 * the longer side is 256 px. A 1000 x 800 canvas gives factors 0.256 and 0.32; the smaller
	 * wins and the thumbnail is 256 x 204, the int cast dropping 204.8 to 204. With no frame a 1 x
	 * 1 RGB_565 bitmap is returned.
	 */
	public Bitmap createThumbnail() {
		Bitmap bitmap;
		Bitmap result;
		int frameCount = canvasBounds.frame != null ? 1 : 0;
		if (frameCount == 0) {
			result = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
		} else {
			bitmap = Bitmap.createBitmap(canvasBounds.getCanvasWidth(), canvasBounds.getCanvasHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas();
			canvas.setBitmap(bitmap);
			canvasBounds.frame.draw(canvas);
			float widthRatio = 256.0f / (float) bitmap.getWidth();
			float heightRatio = 256.0f / (float) bitmap.getHeight();
			float scaleRatio = Math.min(widthRatio, heightRatio);
			int width = (int) ((float) bitmap.getWidth() * scaleRatio);
			int height = (int) ((float) bitmap.getHeight() * scaleRatio);
			result = Bitmap.createScaledBitmap(bitmap, width, height, true);
		}
		return result;
	}

// ============ DATA LOADING ============

    public final void loadTemplates() {
        // Online, the empty and content layouts are hidden, the shimmer runs and the templates
        // request goes out on a newly created API service; TemplateLoadCallback handles the reply.
        // Offline, the shimmer stops and hides, the list and content are hidden and the empty
        // layout shows.
        if (ConnectionUtil.isConnected(this)) {
            if (templateEmptyLayout.getVisibility() == View.VISIBLE) {
                templateEmptyLayout.setVisibility(View.GONE);
            }
            if (contentLayout.getVisibility() == View.VISIBLE) {
                contentLayout.setVisibility(View.GONE);
            }

            templateShimmer.startShimmer();
            apiService = getApiClient().create(LetterHeadApi.class);
            // Each load replaces apiService and the stored call. The templates call is kept in
            // templatesCall.
            templatesCall = apiService.getTemplates("YOUR_API_KEY");
            templatesCall.enqueue(new TemplateLoadCallback(this));
        } else {
            if (templateShimmer.isShimmerStarted()) {
                templateShimmer.setVisibility(View.GONE);
                templateShimmer.stopShimmer();
            }
            templateList.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
            if (templateEmptyLayout.getVisibility() == View.GONE) {
                templateEmptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Handles the top bar buttons by view id: back, grid guides, undo, share and save.
     */
    public void actionButtonClicked(View source) {
        switch (source.getId()) {
            case R.id.action_back:
                onBackPressed();
                break;
            case R.id.action_grid:
                // The grid button flips the guides' visibility.
                guideView.setGuidesVisible(!guideView.guidesVisible);
                break;
            case R.id.action_undo:
                // Undo goes through HistoryActions with this activity.
                HistoryActions.undo(this);
                break;
            case R.id.action_share:
                // A new dialog is built on every share tap, replacing any earlier one held in
                // shareDialog.
                shareDialog = new Dialog(LetterHeadMainActivity.this, R.style.DialogThemeRate);
                shareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                shareDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                shareDialog.getWindow().setDimAmount(0.7f);
                shareDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                shareDialog.setCancelable(true);
                shareDialog.setCanceledOnTouchOutside(true);
                shareDialog.setContentView(R.layout.pro_save_dialog);

                String txt = "Watch Ad to save \n Letterhead without watermark";
                SpannableString ss = new SpannableString(txt);
                StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
                ss.setSpan(boldSpan, 0, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // Makes "Watch Ad" bold

                // Let's pick out some views now

                TextView descriptionText = shareDialog.findViewById(R.id.txt_title);
                ConstraintLayout rewardButton = shareDialog.findViewById(R.id.without_watermark);
                FrameLayout adFreeButton = shareDialog.findViewById(R.id.with_watermark);

                descriptionText.setText(ss);

                // Button click callbacks

                rewardButton.setOnClickListener(new RewardAdClickListener(this));
                // The watermark-free button goes to RewardAdClickListener and the other one to
                // ShowAdClickListener.
                adFreeButton.setOnClickListener(new ShowAdClickListener(this));

                shareDialog.show();
                break;
            case R.id.action_save:
                // The project is saved under the typed name; the names already saved are offered.
                AutoCompleteTextView nameInput = new AutoCompleteTextView(this);
                nameInput.setId(R.id.project_name);
                // The names already in the Project Save folder are offered as completions; list()
                // gives null when that folder does not exist, and then no suggestions are set.
                String[] projects = new File(LetterHeadStorageUtils.storeToPackage(this, "Project Save")).list();
                if (projects != null) {
                    nameInput.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, projects));
                }
                // SaveProjectClickListener reads the typed name from nameInput when OK is tapped.
                new AlertDialog.Builder(this).setTitle(R.string.save_project).setView(nameInput)
                        .setPositiveButton(android.R.string.ok, new SaveProjectClickListener(this, nameInput))
                        .setNegativeButton(android.R.string.cancel, null).show();
                break;
        }
    }

    /**
     * The background counterpart of loadTemplates: online it hides backgroundContainer and the
     * loading layout, starts the shimmer and enqueues the background request with
     * BackgroundLoadCallback; offline it hides the list and shows backgroundContainer.
     */
    public final void loadBackgrounds() {
        if (ConnectionUtil.isConnected(this)) {
            if (backgroundContainer.getVisibility() == View.VISIBLE) {
                backgroundContainer.setVisibility(View.GONE);
            }
            if (backgroundLoadingLayout.getVisibility() == View.VISIBLE) {
                backgroundLoadingLayout.setVisibility(View.GONE);
            }

            backgroundShimmer.startShimmer();

            apiService = getApiClient().create(LetterHeadApi.class);
            backgroundCategoriesCall = apiService.getBackgrounds("YOUR_API_KEY");
            backgroundCategoriesCall.enqueue(new BackgroundLoadCallback(this,true));
        } else {
            if (backgroundShimmer.isShimmerStarted()) {
                backgroundShimmer.setVisibility(View.GONE);
                backgroundShimmer.stopShimmer();
            }
            backgroundList.setVisibility(View.GONE);
            backgroundLoadingLayout.setVisibility(View.GONE);
            if (backgroundContainer.getVisibility() == View.GONE) {
                backgroundContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Same pattern for the sticker sheet: online it hides the offline and empty states and
     * enqueues the sticker request with StickerLoadCallback; offline it shows offlineStickerState.
     * It uses the views showStickerSheet looks up, so it runs after the sheet's views are found.
     */
    public final void loadStickers() {
        if (ConnectionUtil.isConnected(this)) {
            if (offlineStickerState.getVisibility() == View.VISIBLE) {
                offlineStickerState.setVisibility(View.GONE);
            }
            if (emptyStickerState.getVisibility() == View.VISIBLE) {
                emptyStickerState.setVisibility(View.GONE);
            }
            stickerShimmer.startShimmer();

            apiService = getApiClient().create(LetterHeadApi.class);
            stickerCategoriesCall = apiService.getStickers("YOUR_API_KEY");
            stickerCategoriesCall.enqueue(new StickerLoadCallback(this,true));
        } else {
            if (stickerShimmer.isShimmerStarted()) {
                stickerShimmer.setVisibility(View.GONE);
                stickerShimmer.stopShimmer();
            }
            stickerList.setVisibility(View.GONE);
            emptyStickerState.setVisibility(View.GONE);
            if (offlineStickerState.getVisibility() == View.GONE) {
                offlineStickerState.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Records the present state of each referenced item as one history group before a bulk change,
     * so a single undo returns them all. Texts go in as text_action and shapes as shape_action;
     * references that match no item are passed over.
     */
    public void reselectObjects(ArrayList<String> selectedReferences) {
        historyManager.beginGroup();
        for (String ref : selectedReferences) {
            CanvasItem item = canvasView.findItem(ref);
            if (item == null)
                item = canvasView.findItem(ref);
            if (item instanceof TextItem) {
                TextItem text = (TextItem) item;
                historyManager.recordEdit(text.saveState(), HistoryType.text_action, text.reference);
            } else if (item instanceof ShapeItem) {
                ShapeItem shape = (ShapeItem) item;
                historyManager.recordEdit(shape.saveState(), HistoryType.shape_action, shape.reference);
            }
        }
        // Setting keepGoing to false closes the group opened by beginGroup.
        historyManager.keepGoing = false;
    }

    /**
     * Switches the background and the layers panel to draw at renderScale, or back to normal
     * drawing when renderScaleEnabled is false.
     */
    public void setRenderScale(boolean renderScaleEnabled, float renderScale) {
        backgroundHolder.renderScaleEnabled = renderScaleEnabled;
        backgroundHolder.renderScale = renderScale;
        // Dropping the cached background bitmap makes the holder build it again at the new scale.
        backgroundHolder.bitmap = null;
        canvasView.setRenderMode(renderScaleEnabled, renderScale);
        // A collection is requested because SaveImageTask allocates its large render bitmap right
        // after calling this.
        Runtime.getRuntime().gc();
        System.gc();
    }

    // Grid options

    public void gridOptionsClick(View sourceView) {
        // Handles the grid settings buttons by view id.
        switch (sourceView.getId()) {
            case R.id.grid_reset:
                // GridSizeDialogListener reads the inflated reset layout when OK is tapped.
                LinearLayout resetRoot = (LinearLayout) LayoutInflater.from(getApplicationContext()).inflate(R.layout.letterhead_grid_reset, null);
                DialogInterface.OnClickListener gridSizeListener = new GridSizeDialogListener(this, resetRoot);
                AlertDialog dialog = new AlertDialog.Builder(this)
                        .setView(resetRoot)
                        .setPositiveButton(android.R.string.ok, gridSizeListener)
                        .setNegativeButton(android.R.string.cancel, null)
                        .create();
                dialog.setOnShowListener(new ButtonTintOnShowListener(this, dialog));
                dialog.show();
                break;
            case R.id.grid_add_h:
                // A new horizontal or vertical guide is added and the view redrawn.
                guideView.horizontalGuides.addLine();
                guideView.invalidate();
                break;
            case R.id.grid_add_v:
                guideView.verticalGuides.addLine();
                guideView.invalidate();
                break;
            case R.id.grid_rem:
                // Removing needs a selected guide. When no guide is selected after the removal,
                // the guides are toggled, put back at 0.25, 0.50 and 0.75 in both directions and
                // hidden.
                if (guideView.selectedGuide != null) {
                    guideView.lineFor(guideView.selectedGuide).removeGuide(guideView.selectedGuide, true);
                    if (guideView.selectedGuide != null) {
                        guideView.invalidate();
                    } else {
                        guideView.setGuidesVisible(!guideView.guidesVisible);
                        guideView.horizontalGuides.setPositions(0.25f, 0.50f, 0.75f);
                        guideView.verticalGuides.setPositions(0.25f, 0.50f, 0.75f);
                        guideView.setGuidesVisible(false);
                    }
                }
                break;
            case R.id.grid_snap:
                guideView.setSnap(!guideView.snapEnabled);
                break;
            case R.id.grid_settings:
                // ^= true flips settingsVisible and yields the new value; the listener is this
                // activity, which shows or hides grid_setting_holder to match.
                boolean showing = guideView.settingsVisible ^= true;
                GuideCanvasView.Listener gridListener = guideView.listener;
                if (gridListener != null) {
                    ((LetterHeadMainActivity) gridListener).setGridSettingsVisible(showing);
                }
                guideView.invalidate();
                break;
            case R.id.grid_pos:
                LinearLayout posDialogRoot = new LinearLayout(getApplicationContext());
                posDialogRoot.setBackgroundResource(R.drawable.rounded_gray_bg);
                posDialogRoot.setOrientation(LinearLayout.VERTICAL);
                posDialogRoot.setGravity(Gravity.START);

                LinearLayout.LayoutParams dialogViewLayoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialogViewLayoutParams.topMargin = dialogViewLayoutParams.bottomMargin = dpToPx(5);
                dialogViewLayoutParams.leftMargin = dialogViewLayoutParams.rightMargin = dpToPx(16);

                // The marker position, a fraction from 0 to 1, is shown as a whole percent by
                // truncation: 0.375 becomes 37.
                int posInt = (int) (guideView.getCurrentMarkerPosition() * 100);

                LabeledValueView posLabel =
                        new LabeledValueView(getApplicationContext(), getString(R.string.controls_position), true, posInt,
                                2);
                SliderBar posBar = new SliderBar(getApplicationContext(), 0, 100, posInt);

                posLabel.setPadding(0, dpToPx(10), 0, 0);

                posDialogRoot.addView(posLabel, dialogViewLayoutParams);
                posDialogRoot.addView(posBar, dialogViewLayoutParams);

                // The label follows the slider through SeekBarValueListener, and
                // MarkerPositionListener reads the slider when OK is tapped.
                posBar.setNotifyValueChange(new SeekBarValueListener(this, posLabel));
                DialogInterface.OnClickListener posListener = new MarkerPositionListener(this, posBar);

                AlertDialog posDlg = new AlertDialog.Builder(this)
                        .setView(posDialogRoot)
                        .setPositiveButton(android.R.string.ok, posListener)
                        .setNegativeButton(android.R.string.cancel, null)
                        .create();

                posDlg.setOnShowListener(new DialogButtonTintOnShowListener(this, posDlg));
                posDlg.show();
                break;
        }
    }

    /**
     * Applies a state Bundle to the page: background first, then the frame sized to the page, then
     * the items in a post so they are added after the resized frame is laid out. A null Bundle
     * keeps the background and only re-fits the frame, which is how applyEditState(true) uses it.
     */
    public void onRestoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            savedInstanceState.getString("projectDir");
        }

        // restoreBackgroundState must run before the fit below, because the fit uses the width and
        // height it sets.
        this.restoreBackgroundState(savedInstanceState);
        canvasView.pageWidth = backgroundState.width;

        final Bundle keptState = savedInstanceState;
        float containerHeight, containerWidth;

        // Without the container both sides count as 1 px.
        containerHeight = canvasContainer != null ? canvasContainer.getHeight() : 1;
        containerWidth = canvasContainer != null ? canvasContainer.getWidth() : 1;

        // The page is fitted inside the container with its ratio kept. A 1080 x 1500 container and
        // a 2480 x 3508 page give min(0.4355, 0.4276) = 0.4276, so the frame becomes 1060 x 1500.
        float scaleFactor = Math.min(containerWidth / (float) backgroundState.width, containerHeight / (float) backgroundState.height);
        float frameHeight = scaleFactor * (float) backgroundState.height;
        float frameWidth = scaleFactor * (float) backgroundState.width;

        canvasFrame.getLayoutParams().height = (int) frameHeight;
        canvasFrame.getLayoutParams().width = (int) frameWidth;

        canvasFrame.requestLayout();

        canvasFrame.post((new Runnable() {
            @Override
            public void run() {
                if (keptState != null)
                    restoreObjectsState(keptState);
            }
        }));
    }

    /**
     * Opens the crop dialog for the selected shape with its source, crop rectangle, rotation,
     * circle and flip flags. Does nothing when no shape is selected.
     */
    public final void openImageEditor() {

        // The id is captured now; the callback looks the shape up again by it and gives up if it
        // is gone by then.
        final int index = canvasView.selectedShapeId;

        if (index != -1) {

            final ShapeItem selectedItem = canvasView.shapes.get(index);
            ImageCropDialog cropDialog =
                    new ImageCropDialog(LetterHeadMainActivity.this, selectedItem.getImageSource(), new
                            RectF(selectedItem.cropBounds), selectedItem.getBitmapInRotation(), selectedItem.circle, true, selectedItem.flippedHorizontal, selectedItem.flippedVertical, false);
            cropDialog.cropListener = (new ImageCropDialog.CropListener() {
                @Override
                public void onCropped(RectF bounds, int rotation, boolean flipped, boolean flippedHorizontal, boolean flippedVertical, int[] selectedLayerPosition) {
                    ShapeItem currentItem = canvasView.shapes.get(index);
                    if (currentItem == null) return;

                    // Confirming without any change records nothing and leaves the item as it is.
                    boolean propertyUnchanged =
                            currentItem.cropBounds.equals(bounds) &&
                                    currentItem.rotation == rotation &&
                                    currentItem.circle == flipped &&
                                    currentItem.flippedHorizontal == flippedHorizontal &&
                                    currentItem.flippedVertical == flippedVertical;

                    if (!propertyUnchanged) {
                        // The old state goes into history before any field changes, so undo
                        // returns to it.
                        recordShapeAction(currentItem);
                        int[] dim = currentItem.getCurrBitmapDimensions();
                        Rect orientedBounds = currentItem.cropToRect(bounds, dim[0], dim[1]);
                        // A rotation of 90 or 270 counts as sideways. The cropped area is scaled
                        // to fit the box the item had, its sides swapped when the old rotation was
                        // sideways, and the result is swapped again when the new rotation is
                        // sideways. A 200 x 100 item at rotation 0 with a 400 x 200 px crop and
                        // new rotation 90: scale min(200/400, 100/200) = 0.5 gives 200 x 100, so
                        // the item becomes 100 x 200.
                        boolean sideways = ((rotation / 90) % 2) != 0;
                        boolean wasSideways = ((currentItem.rotation / 90) % 2) != 0;
                        float boxWidth = wasSideways ? currentItem.height : currentItem.width;
                        float boxHeight = wasSideways ? currentItem.width : currentItem.height;
                        float wd = orientedBounds.width();
                        float hd = orientedBounds.height();
                        float scale = Math.min(boxWidth / wd, boxHeight / hd);
                        wd = wd * scale;
                        hd = hd * scale;
                        // Update the display dimensions, keeping them at least the minimum sizes.
                        currentItem.width = Math.max(sideways ? hd : wd, currentItem.minWidth);
                        currentItem.height = Math.max(sideways ? wd : hd, currentItem.minHeight);
                        // Update properties
                        currentItem.cropBounds = bounds;
                        currentItem.circle = flipped;
                        currentItem.rotation = rotation;
                        currentItem.flippedHorizontal = flippedHorizontal;
                        currentItem.flippedVertical = flippedVertical;
                        currentItem.updateLayout();
                        currentItem.requestLayout();

                    }
                }
            });
            cropDialog.show();
        }
    }

    /** The quick delete action under the page deletes the selected item. */
    public void quickDeleteClicked(View view) {
        canvasView.deleteLayer(EditHistory.ElementType.unspecified, canvasView.getSelectedReference(), true);
    }

    /**
     * Runs the layers panel buttons. The selection button toggles selection mode on the layer
     * rows; merge, delete and edit act on the checked layers and first need at least one checked.
     */
    public void layersSelectClick(View sourceView) {
        if (sourceView.getId() == R.id.layers_layout_selection) {

            layersHolder.editable = !layersHolder.editable;
            // Only LetterHeadLayerObject rows get the new mode; other children of the holder are
            // passed over.
            for (int i = 0; i < layersHolder.getChildCount(); i++) {
                if (!(layersHolder.getChildAt(i) instanceof LetterHeadLayerObject)) continue;
                ((LetterHeadLayerObject) layersHolder.getChildAt(i)).setSelectionMode(layersHolder.editable);
            }

            // The delete, edit and merge buttons are visible only in selection mode.
            if (layersHolder.editable) {
                findViewById(R.id.layers_layout_delete).setVisibility(View.VISIBLE);
                findViewById(R.id.layers_layout_edit).setVisibility(View.VISIBLE);
                findViewById(R.id.layers_layout_merge).setVisibility(View.VISIBLE);
                ((ImageButton) findViewById(R.id.layers_layout_selection)).setImageResource(R.drawable.layers_select_on);
            } else {
                findViewById(R.id.layers_layout_delete).setVisibility(View.GONE);
                findViewById(R.id.layers_layout_edit).setVisibility(View.GONE);
                findViewById(R.id.layers_layout_merge).setVisibility(View.GONE);
                ((ImageButton) findViewById(R.id.layers_layout_selection)).setImageResource(R.drawable.layers_select_off);
            }

            return;
        }

        final ArrayList selected = layersHolder.getSelectedReferences();

        // With no checked layers a toast explains and nothing runs.
        if (selected.size() <= 0) {
            Toast.makeText(getApplicationContext(), R.string.no_selection, Toast.LENGTH_SHORT).show();
            return;
        }

        switch (sourceView.getId()) {
            case R.id.layers_layout_merge:
                // Merging needs two or more layers; with one a toast explains.
                if (selected.size() <= 1) {
                    showToast(getString(R.string.merge_one_object));
                    break;
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(getString(R.string.confirm_operation))
                            .setMessage(getString(R.string.merge_layers))
                            .setNegativeButton(android.R.string.cancel, null)
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // The merge runs as one history group, so the deletes and the
                                    // new image are undone together.
                                    historyManager.beginGroup();
                                    try {
                                        // Render the selected layers at double scale and crop to their content
                                        Bitmap bitmap = Bitmap.createBitmap((int) (canvasView.getWidth() * 2.0F),
                                                (int) (canvasView.getHeight() * 2.0F), Bitmap.Config.ARGB_8888);
                                        // The canvas is scaled by 2, so drawing at the panel's
                                        // size fills the double-size bitmap.
                                        Canvas canvas = new Canvas(bitmap);
                                        canvas.scale(2.0F, 2.0F);
                                        // The panel is hidden while it draws only the isolated
                                        // selection at double scale. Normal mode, the whole page
                                        // and visibility come back below, and also on a failure.
                                        canvasView.setVisibility(View.INVISIBLE);
                                        canvasView.setRenderMode(true, 2.0F);
                                        canvasView.isolateItems(selected, true);
                                        canvasView.draw(canvas);
                                        // A -1 on any edge from findContentBounds is treated as
                                        // failure; throwing sends it to the catch below, which
                                        // restores the panel.
                                        Rect bounds = BitmapTrimmer.findContentBounds(bitmap);
                                        if (bounds.right == -1 || bounds.left == -1 || bounds.top == -1 || bounds.bottom == -1) {
                                            throw new Exception();
                                        }
                                        // The crop keeps only the drawn area, and it is saved as a
                                        // new project file named from drawingMerged.
                                        Bitmap merged = BitmapTrimmer.crop(bitmap, bounds);
                                        File file = ProjectFiles.getProjectFile(canvasView.getContext(), ProjectFiles.newFileName("drawingMerged"));
                                        ProjectFiles.saveBitmap(merged, file, 1);
                                        // The originals are deleted before normal drawing is
                                        // restored and the merged image is added in their place.
                                        canvasView.deleteItems(selected);
                                        canvasView.setRenderMode(false, 1.0F);
                                        canvasView.isolateItems(null, false);
                                        canvasView.setVisibility(View.VISIBLE);
                                        // The render was at double scale, so the bounds are halved
                                        // to place the image: left 100, top 60 and 400 x 200 give
                                        // an image at 50, 30 of 200 x 100.
                                        canvasView.addImage(3, new ImageSource(file.getPath()), false, bounds.left / 2.0F, bounds.top / 2.0F,
                                                bounds.width() / 2.0F, bounds.height() / 2.0F);
                                    } catch (Throwable e) {
                                        canvasView.setRenderMode(false, 1.0F);
                                        canvasView.isolateItems(null, false);
                                        canvasView.setVisibility(View.VISIBLE);
                                        Toast.makeText(canvasView.getContext(), R.string.error_merge, Toast.LENGTH_SHORT).show();
                                    }
                                    // The group closes whether the merge worked or not.
                                    historyManager.keepGoing = false;
                                }
                            });
                    final AlertDialog confirmDialog = builder.create();
                    // Both dialog buttons are tinted with the accent colour when it shows.
                    confirmDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialogInterface) {
                            Button btn = confirmDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                            ButtonColors.setButtonColor(LetterHeadMainActivity.this, R.color.colorAccent, btn);
                            Button btn1 = confirmDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                            ButtonColors.setButtonColor(LetterHeadMainActivity.this, R.color.colorAccent, btn1);
                        }
                    });
                    confirmDialog.show();
                }
                break;
            case R.id.layers_layout_delete:
                // Deleting the checked layers is one history group, undone in one step.
                historyManager.beginGroup();
                canvasView.deleteItems(selected);
                historyManager.keepGoing = false;
                break;
            case R.id.layers_layout_edit:
                int[] xy = new int[]{0, 0};
                sourceView.getLocationInWindow(xy);
                // The checked layers are locked or unlocked together (72 and 71 of doActionFor).
                new AlertDialog.Builder(this).setItems(new String[]{getString(R.string.layer_lock), getString(R.string.layer_unlock)}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // recorded as one history group, so that an undo takes it back
                        reselectObjects(selected);
                        doActionFor(which == 0 ? 72 : 71, EditHistory.ElementType.multiple);
                    }
                }).show();
                break;
        }
    }

    /**
     * Keeps the template in pendingTemplate and asks the user to confirm; TemplateConfirmListener
     * gets the index and acts on OK.
     */
    public final void confirmApplyTemplate(int index, LetterHeadTemplate template) {
        this.pendingTemplate = template;
        ViewUtils.showConfirmDialog(this,
                getResources().getString(R.string.confirm_operation_new),
                getResources().getString(R.string.confirmation_apply_template),
                "OK", "CANCEL", new TemplateConfirmListener(this, index));
    }

    /**
     * Saves the design for recreation. On API 24 and above the Bundle is parcelled into a private
     * file with a random six-character name and only that name goes into outState under
     * persistedState; below 24 the Bundle goes into outState directly.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The held state is the design as it stands now.
        this.savedState = new Bundle();
        saveObjectsState(this.savedState);
        saveBackgroundState(this.savedState);
        Bundle out = outState;
        // out is a separate Bundle only on API 24 and above, which decides the branch below.
        if (Build.VERSION.SDK_INT >= 24) {
            out = new Bundle();
        }
        if (this.savedState != null) {
            out.putAll(this.savedState);
        } else {
            out.putBoolean("invalidBundle", true);
        }
        // Newer platforms limit the saved state size, so the real state goes to a private file
        if (out != outState) {
            // Earlier state files are deleted first, so the private files hold only the one
            // written here.
            for (String fileName : fileList()) {
                deleteFile(fileName);
            }
            String filename = ViewUtils.randomString(6);
            Parcel parcel = Parcel.obtain();
            // Parcel.marshall turns the written Bundle into bytes; onCreate reads them back with
            // unmarshall and readBundle.
            parcel.writeBundle(out);

            try (FileOutputStream fileOutput = openFileOutput(filename, Context.MODE_PRIVATE)) {
                fileOutput.write(parcel.marshall());
                fileOutput.flush();
            } catch (Exception e) {
                e.printStackTrace();
            }

            parcel.recycle();
            // outState carries only the file name; onCreate looks it up before calling super.
            outState.putString("persistedState", filename);
        }

        super.onSaveInstanceState(outState);
    }

    /**
     * Takes back the newest text, shape or background history entry, scanning from the end and
     * stopping at the first match, and refreshes the undo state. For entries [create, text_action,
     * bg_action, create] it removes bg_action, the third. onBackPressed calls it when back closes
     * an option panel.
     */
    public void removeEffectHistory() {
        EditHistory history = this.historyManager;
        int size = history.entries.size();
        while (--size >= 0) {
            HistoryType type = (HistoryType) history.entries.get(size).getSerializable("histType");
            if (type == HistoryType.text_action || type == HistoryType.shape_action
                    || type == HistoryType.bg_action) {
                history.entries.remove(size);
                history.updateUndoState();
                break;
            }
        }
    }

    /**
     * Builds the editor. State from a persistedState file is read before super.onCreate, so the
     * fragment manager and the rest of setup see the restored Bundle; then the view stack,
     * fragments and listeners are created, and the first load is posted until after layout.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            String filename = savedInstanceState.getString("persistedState");
            // savedInstanceState is set to null first, so a read failure goes on as a fresh start.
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

        // The private files are deleted after reading, the one just read among them;
        // onSaveInstanceState writes a new one the next time.
        for (String nextFile : fileList()) {
            deleteFile(nextFile);
        }

        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            this.cameraFile = (File) savedInstanceState.getSerializable("currPath");
        }
        preferencesHolder = new PreferencesHolder(this.getApplicationContext());
        exitedByUser = preferencesHolder.preferences.getBoolean("exitedByUser", true);
        // A Bundle marked invalidBundle is not used; then, if the last exit was confirmed by the
        // user, leftovers from earlier sessions are cleared in the background.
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
                        // DeletedFolderFilter and DeletedMarkerFilter choose which preset folders
                        // and text styles to delete; the cache and autosave folders go completely.
                        String[] presets = presetsDir.list(new DeletedFolderFilter(activity, presetsPath));
                        if (presets != null) {
                            for (String name : presets) {
                                LetterHeadMainActivity.deleteRecursively(new File(presetsPath + File.separator + name));
                            }
                        }
                        String[] textStyles = textStylesDir.list(new DeletedMarkerFilter(activity, textStylesPath));
                        if (textStyles != null) {
                            for (String name : textStyles) {
                                LetterHeadMainActivity.deleteRecursively(new File(textStylesPath + File.separator + name));
                            }
                        }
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
        this.rewardEarnedListener = new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(RewardItem rewardItem) {
                Log.e(className, "onCloseRewardClick: 11");
            }
        };
        // When a rewarded ad closes, the share dialog goes and the pending action runs by
        // currentMode. If the ad fails, the watermark is shown and the export runs anyway.
        RewardAdManager.loadRewardedAd(this, R.string.reward_ad_id, this.rewardListener = new RewardAdListener() {
            @Override
            public void onRewardClosed() {
                Log.e(className, "onCloseRewardClick: 1");
                if (shareDialog != null && shareDialog.isShowing()) {
                    shareDialog.dismiss();
                }
                Log.e(className, "onCloseRewardClick: 1");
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
                if (shareDialog != null && shareDialog.isShowing()) {
                    shareDialog.dismiss();
                }
                watermarkView.setVisibility(View.VISIBLE);
                saveProject(LetterHeadMainActivity.this);
            }
        });

        this.toolsPanel = this.findViewById(R.id.toolsPanel);
        this.topBar = this.findViewById(R.id.main_topBar);

        this.exitFullscreenButton = this.findViewById(R.id.exit_fscreen);

        // The fullscreen toggle. Entering hides the top bar and tools and zooms the frame to fill
        // the root layout; leaving resets the zoom and brings the bars back.
        this.exitFullscreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LetterHeadMainActivity.this.fullscreen) {
                    LetterHeadMainActivity.this.zoomWidget.resetZoom(false);
                    LetterHeadMainActivity.this.topBar.setVisibility(View.VISIBLE);
                    LetterHeadMainActivity.this.topBar.animate().y(0.0F).alpha(1.0F).setListener(null);
                    LetterHeadMainActivity.this.toolsPanel.setVisibility(View.VISIBLE);
                    LetterHeadMainActivity.this.toolsPanel.animate().alpha(1.0F).setListener(null);
                } else {
                    LetterHeadMainActivity.this.topBar.animate().y((float) (LetterHeadMainActivity.this.topBar.getHeight() * -1)).alpha(0.0F).setDuration(150L).setListener(null);
                    LetterHeadMainActivity.this.exitFullscreenButton.setAlpha(0.0F);
                    LetterHeadMainActivity.this.exitFullscreenButton.setVisibility(View.VISIBLE);
                    LetterHeadMainActivity.this.toolsPanel.animate().alpha(0.0F).setListener(null);
                    LetterHeadMainActivity.this.topBar.setVisibility(View.GONE);
                    LetterHeadMainActivity.this.toolsPanel.setVisibility(View.GONE);
                    // The zoom is the smaller of the two ratios so the whole frame stays in view:
                    // a 1080 x 2200 root and a 1060 x 1500 frame give min(1.019, 1.467) = 1.019.
                    float scaleX = (float) LetterHeadMainActivity.this.rootLayout.getWidth() / (float) LetterHeadMainActivity.this.canvasFrame.getWidth();
                    float scaleY = (float) LetterHeadMainActivity.this.rootLayout.getHeight() / (float) LetterHeadMainActivity.this.canvasFrame.getHeight();
                    LetterHeadMainActivity.this.zoomWidget.setZoomLevel(Math.min(scaleX, scaleY));
                    LetterHeadMainActivity.this.exitFullscreenButton.animate().alpha(1.0F).setListener(null);
                }

                LetterHeadMainActivity.this.fullscreen = !LetterHeadMainActivity.this.fullscreen;
            }
        });
        this.rootLayout = this.findViewById(R.id.content);
        this.canvasFrame = this.findViewById(R.id.workingArea);
        this.canvasContainer = this.findViewById(R.id.previewPanel);
        this.bottomNavBar = this.findViewById(R.id.preview);
        this.backgroundHolder = this.findViewById(R.id.bg_holder);
        // backgroundState and pageSize name the same CropOptions, so a change through one shows
        // through the other.
        this.backgroundState = new CropOptions(1, 1, -1);
        this.pageSize = this.backgroundState;
        // The launchers are registered here, during onCreate, as registerForActivityResult
        // requires.
        this.projectLauncher = registerLauncher(12);
        this.galleryLauncher = registerLauncher(13);
        this.cameraLauncher = registerLauncher(16);
        this.backgroundLauncher = registerLauncher(19);
        this.resizeLauncher = registerLauncher(20);
        this.replaceLauncher = registerLauncher(21);
        this.stickerLauncher = registerLauncher(45);
        this.backgroundHolder.setUsedImage(this.backgroundState);

        // The LayersPanel is made with the application context, as are the overlays below.
        canvasView = new LayersPanel(this.getApplicationContext());

        this.zoomWidget = this.findViewById(R.id.zoom_widget);
        if (this.zoomWidget != null) {
            this.zoomWidget.setChild(this.canvasFrame);
        }

        // Undo starts disabled, since nothing has been recorded yet.
        setUndoEnabled(Boolean.FALSE);

        this.zoomButton = this.findViewById(R.id.zoom_button);
        // The zoom button is told of zoom changes; its listener resets the zoom or turns zooming
        // on and off, showing zoom_enable_info while zooming is on.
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
                    ConstraintLayout zoomInfo = LetterHeadMainActivity.this.findViewById(R.id.zoom_enable_info);
                    zoomInfo.setVisibility(View.VISIBLE);
                } else {
                    ConstraintLayout zoomInfo = LetterHeadMainActivity.this.findViewById(R.id.zoom_enable_info);
                    zoomInfo.setVisibility(View.GONE);
                }

            }
        });
        // The static canvasBounds is refreshed with this instance's frame, zoom widget, scroll
        // view, layers panel and background holder; doActionFor, onActivityResult and
        // SaveImageTask read sizes and the zoom widget from it.
        canvasBounds = new CanvasBounds(this.canvasFrame, this.zoomWidget);
        canvasBounds.scrollView = this.findViewById(R.id.layers_holder_scroll);
        canvasBounds.layersPanel = this.canvasView;
        canvasBounds.backgroundHolder = this.backgroundHolder;
        this.layersHolder = this.findViewById(R.id.layers_holder);
        this.layersHolder.setButtonsListener(this);
        this.canvasView.setLayersListener(this.layersHolder);
        this.layersLayout = this.findViewById(R.id.layers_layout);
        this.closeButton = this.findViewById(R.id.layers_layout_handle);
        if (this.closeButton != null) {
            this.closeButton.setOnTouchListener(this.sideMenuTouchListener);
            // The handle at the foot of the layers panel closes it, as the layers button does.
            this.closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    findViewById(R.id.effectsTabButton1).performClick();
                }
            });
        }

        // From here on the layers panel's hidden offset is the real panel width.
        this.layersPanelWidth = this.getResources().getDimension(R.dimen.layers_layout_width);
        this.bezierView = new BezierView(this.getApplicationContext());

        this.zoomWidget.attachedViews.add(this.bezierView);

        this.arrowView = new ArrowView(this.getApplicationContext());

        this.guideView = new GuideCanvasView(this.getApplicationContext());
        this.guideView.setControlsListener(this);
        this.guideView.setVisibility(View.GONE);
        // canvasBounds.controlsPanel is the guide view, which has this activity as its listener
        // for grid settings.
        canvasBounds.controlsPanel = this.guideView;


        this.signaturePad = new SignaturePad(this.getApplicationContext(), Color.BLACK, 10);
        this.lettersPanel = new LettersPanel(this.getApplicationContext());
        this.gridState = new GridState(this.getApplicationContext());
        this.shapeView = new ShapeView(this.getApplicationContext());
        this.bezierView.setVisibility(View.GONE);
        this.arrowView.setVisibility(View.GONE);
        this.signaturePad.setVisibility(View.GONE);
        this.shapeView.setVisibility(View.GONE);

        this.lettersPanel.reset();
        this.gridState.reset();
        // The hint is a TextView built here with the bundled font, centred on a light grey
        // background; reset() hides it.
        signatureHint = new TextView(this);
        signatureHint.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/sfprotext_regular.ttf"));
        signatureHint.setText("Draw signature here");
        signatureHint.setGravity(Gravity.CENTER);
        signatureHint.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._10sdp));
        signatureHint.setTextColor(getResources().getColor(R.color.draw_hint_text_color));
        signatureHint.setBackgroundColor(getResources().getColor(R.color.lightGray));

        signatureHint.setVisibility(View.GONE);
        // The order of addView sets the stacking in canvasFrame: the layers panel at the bottom,
        // then the bezier, arrow, hint, signature, shape, letters and grid overlays, with the draw
        // view and guide view added further down on top.
        this.canvasFrame.addView(this.canvasView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        this.canvasFrame.addView(this.bezierView);
        this.canvasFrame.addView(this.arrowView);
        this.canvasFrame.addView(signatureHint);
        this.canvasFrame.addView(this.signaturePad);
        this.canvasFrame.addView(this.shapeView);
        this.canvasFrame.addView(this.lettersPanel);
        this.canvasFrame.addView(this.gridState);
        this.drawView = new DrawView(this.getApplicationContext());
        this.drawView.setVisibility(View.GONE);

        this.noiseBackground = this.findViewById(R.id.noise);
        this.vignetteView = this.findViewById(R.id.vignette);
        this.backgroundIcon = this.findViewById(R.id.background_icon);
        this.stripesBg = this.findViewById(R.id.stripes);
        this.handler = new Handler();
        this.canvasFrame.addView(this.drawView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        this.canvasFrame.addView(this.guideView);
        // Tools and option fragments left from before a recreation are removed and a fresh tools
        // fragment is added, with the saved tab passed as currTab.
        FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction transactionTools = fm.beginTransaction();
        this.toolsFragment = new ToolsFragment();
        Bundle data = new Bundle(1);
        if (savedInstanceState != null) {
            data.putInt("currTab", savedInstanceState.getInt("currTab"));
        }

        this.toolsFragment.setArguments(data);
        ToolsFragment oldTools = (ToolsFragment) fm.findFragmentByTag("fragment_tools");
        LetterHeadControlsFragment oldOptions = (LetterHeadControlsFragment) fm.findFragmentByTag("option_expand");
        if (oldTools != null) {
            transactionTools.remove(oldTools);
        }

        if (oldOptions != null) {
            transactionTools.remove(oldOptions);
        }

        transactionTools.add(R.id.toolsPanel, this.toolsFragment, "fragment_tools");

        try {
            transactionTools.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.backgroundState.listener = new BackgroundCropListener();
        this.canvasView.setSelectionListener(this);
        // Posted so the container has its size when the page is fitted. A held savedState wins
        // over the project file named by the intent's json_path extra, whose folder is loaded
        // without a confirmation.
        this.rootLayout.post(new Runnable() {
            @Override
            public void run() {
                LetterHeadMainActivity.this.refreshToolsPanel();
                // A recreated editor shows the design that it held, not the file that it opened.
                if (savedState != null) {
                    LetterHeadMainActivity.this.onRestoreState(savedState);
                    return;
                }

                String templatesPath = LetterHeadMainActivity.this.getIntent().getStringExtra("json_path");
                templatesPath = new File(templatesPath).getParent();
                LetterHeadMainActivity.this.restoreProjectData(templatesPath, true);
            }
        });
        watermarkView = findViewById(R.id.ivTemplateThumbnailWatermark);
        View contentSubView = findViewById(R.id.content_sub);
        // The touch listener returns false, so the touch still goes on to the views below.
        contentSubView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (effectsTabActive) {
                    findViewById(R.id.effectsTabButton1).setSelected(false);
                    LetterHeadMainActivity.this.setLayersPanelVisible(false);
                }
                return false;
            }
        });
        ImageButton effectButton = this.findViewById(R.id.effectsTabButton1);
        effectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                effectsTabActive = true;

                // The panel is shown when it is not visible and hidden when it is, with the
                // button's selected state matching.
                boolean isSideMenuOpen = layersLayout.getVisibility() != View.VISIBLE;
                if (isSideMenuOpen) {
                    findViewById(R.id.effectsTabButton1).setSelected(true);
                } else {
                    findViewById(R.id.effectsTabButton1).setSelected(false);
                }
                setLayersPanelVisible(isSideMenuOpen);
            }
        });
    }

    /**
     * Fills autosaveNames and clears effectsTabActive before onCreate runs.
     */
    public LetterHeadMainActivity() {
        new ArrayList<>();
        autosaveNames = new ArrayList<>();
        effectsTabActive = false;
    }

    /**
     * Converts dp to pixels with the display density, truncated by the cast: 60 dp at density 2.0
     * gives 120 px, at 1.5 gives 90.
     */
    public int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, this.getResources().getDisplayMetrics());
    }


    /**
     * True while historyManager has an entry to undo; applyPresetProject and restoreProjectData
     * ask for confirmation only then.
     */
    public boolean canUndo() {
        return this.historyManager.canUndo();
    }

    /**
     * The background icon is fully opaque and enabled only for crop mode 4, and half transparent
     * and disabled for any other mode.
     */
    public final void updateBackgroundIcon() {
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
        // A null Bundle returns null, which the project loaders then test.
        if (rootBundle == null) {
            return null;
        } else if (dir.contains("/autosave/")) {
            return rootBundle;
        } else {
            Set<String> keyedValues = rootBundle.keySet();


            for (String key : keyedValues) {
                Object value = rootBundle.get(key);
                // Nested bundles are remapped in place by recursion, so the item bundles inside
                // objectsBundle are reached.
                if (value instanceof Bundle) {
                    this.remapBundlePaths(rootBundle.getBundle(key), dir, mode);
                } else if (key.equals("imgSrcPath") || key.equals("textsIntervalsFont")) {
                    String path = rootBundle.getString(key);
                    if (path != null && !path.isEmpty()) {
                        String resDir = File.separator + "res" + File.separator;
                        // Mode 1 acts on an imgSrcPath whose imgSrcSourceType is local_file and on
                        // a font path not starting with fonts; mode 2 acts on either key when the
                        // path contains /res/.
                        if (key.equals("imgSrcPath") && (mode == 1 && "local_file".equals(rootBundle.getString("imgSrcSourceType")) || mode == 2 && path.contains(resDir)) || key.equals("textsIntervalsFont") && (mode == 2 && path.contains(resDir) || mode == 1 && !path.startsWith("fonts"))) {
                            File source = new File(path);

                            try {
                                String res;
                                // Mode 1 copies the file into dir/res under a unique name and
                                // stores the new absolute path.
                                if (mode == 1) {
                                    File newPath = new File(dir + resDir, ViewUtils.uniqueName(""));
                                    this.copyRecursively(source, newPath);
                                    res = newPath.getAbsolutePath();
                                } else {
                                    res = dir + resDir + source.getName();
                                }

                                // The key is overwritten in the same Bundle; if the copy throws,
                                // the old path stays.
                                rootBundle.putString(key, res);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

            // The same Bundle object is returned, changed in place.
            return rootBundle;
        }
    }

    /**
     * Deletes a file or a folder with its content, depth first. It returns false as soon as one
     * entry can't be deleted, leaving the rest in place, and false for null.
     */
    public static boolean deleteRecursively(File file) {
        if (file != null && file.exists() && file.isDirectory()) {
            String[] children = file.list();
            int count = children.length;

            for (int index = 0; index < count; ++index) {
                String fileName = children[index];
                boolean success = deleteRecursively(new File(file, fileName));
                if (!success) {
                    return false;
                }
            }
        }

        if (file != null) {
            return file.delete();
        } else {
            return false;
        }
    }

    /**
     * Reaches super.onBackPressed from listeners, passing over this class's override and its
     * confirmations.
     */
    public static void callSuperOnBackPressed(LetterHeadMainActivity activity) {
        activity.callSuperOnBackPressed();
    }

    /**
     * Same as callSuperOnBackPressed; the stop-operation dialog calls this one.
     */
    public static void callSuperOnBackPressedDirect(LetterHeadMainActivity activity) {
        activity.callSuperOnBackPressed();
    }

    /**
     * Clears the storage directories named assets and Quotes. Called when the editor is left and
     * after an export succeeds; an IOException is printed.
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

    /**
     * Lists the entries of dir into categoryNames as paths and assetNames as names. It returns
     * categoryNames itself, the same list object on each call, cleared first; a null or missing
     * folder leaves it empty.
     */
    public final ArrayList<String> listDirectoryContents(File dir) {
        categoryNames.clear();
        assetNames.clear();

        if (dir == null || !dir.exists()) {
            return categoryNames;
        }

        File[] files = dir.listFiles();
        if (files != null && files.length > 0) {
            for (int i = 0; i < files.length; i++) {
                categoryNames.add(files[i].getAbsolutePath());
                assetNames.add(new File(files[i].getAbsolutePath()).getName());
            }
        }
        return categoryNames;
    }

    /**
     * Shows the grid settings row and marks its button selected, or hides and unmarks them.
     */
    public void setGridSettingsVisible(boolean visible) {
        findViewById(R.id.grid_setting_holder).setVisibility(visible ? View.VISIBLE : View.GONE);
        findViewById(R.id.grid_settings).setSelected(visible);
    }

    /**
     * Loads a project folder's data.qc as a preset. It clears the layers list, canvas and history,
     * fits the frame to the page size held before loading and posts RestoreStateRunnable with the
     * data. Confirmation is asked only when there is something to undo and addToHistory is true.
     */
    public void applyPresetProject(final String projectDir, boolean addToHistory) {
        final Runnable r = new Runnable() {
            @Override
            public void run() {
                Bundle data = loadBundleFromFile(projectDir + "/data.qc");
                // Paths under /res/ are pointed at this folder before use; a missing or unreadable
                // file ends here with nothing changed.
                data = remapBundlePaths(data, projectDir, 2);
                if (data == null) return;

                layersHolder.reset();
                setLayersPanelVisible(false);
                canvasView.clearObjects();

                historyManager.entries.size();
                // The history is emptied, so the loaded project can't be undone back into the
                // previous one.
                historyManager.entries.clear();
                historyManager.updateUndoState();

                // An autosave folder is not stored as projectDir.
                if (!projectDir.contains("/autosave/")) {
                    data.putString("projectDir", projectDir);
                }
                data.getString("projectDir");

                // Fit the page into the container, keeping its aspect ratio.
                float containerHeight = canvasContainer != null ? canvasContainer.getHeight() : 1.0F;
                float containerWidth = canvasContainer != null ? canvasContainer.getWidth() : 1.0F;
                // The fit uses pageSize as it was before the new data is applied;
                // RestoreStateRunnable runs after this layout pass with the loaded Bundle.
                float scale = Math.min(containerWidth / pageSize.width, containerHeight / pageSize.height);
                float frameHeight = pageSize.height * scale;
                float frameWidth = scale * pageSize.width;
                canvasFrame.getLayoutParams().height = (int) frameHeight;
                canvasFrame.getLayoutParams().width = (int) frameWidth;
                canvasFrame.requestLayout();
                canvasFrame.post(new RestoreStateRunnable(LetterHeadMainActivity.this, data));

                // applyEditState(false) only refreshes the bottom bar.
                applyEditState(false);

                if (zoomWidget != null) {
                    zoomWidget.setExpanded(true);
                }
            }
        };
        if (!canUndo() || addToHistory == false) {
            r.run();
            return;
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.operation_confirmation));
        builder.setMessage(getString(R.string.confirmation_apply_preset));
        builder.setPositiveButton(getApplicationContext().getString(android.R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                r.run();
            }
        });
        builder.setNegativeButton(getApplicationContext().getString(android.R.string.no), null);
        final AlertDialog alert = builder.create();
        alert.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Button button = alert.getButton(AlertDialog.BUTTON_NEGATIVE);
                ButtonColors.setButtonColor(LetterHeadMainActivity.this, R.color.colorAccent, button);

                Button buttonPos = alert.getButton(AlertDialog.BUTTON_POSITIVE);
                ButtonColors.setButtonColor(LetterHeadMainActivity.this, R.color.colorAccent, buttonPos);
            }
        });
        alert.show();
    }

    /**
     * Same steps as applyPresetProject, except that onRestoreState applies the data at once,
     * fitting the frame to the loaded page and adding the items in a later post. onCreate calls it
     * with addToHistory false, so no dialog appears then.
     */
    public void restoreProjectData(final String projectDir, boolean addToHistory) {
        final Runnable r = new Runnable() {
            @Override
            public void run() {
                Bundle data = loadBundleFromFile(projectDir + "/data.qc");
                data = remapBundlePaths(data, projectDir, 2);
                if (data == null) return;

                layersHolder.reset();
                setLayersPanelVisible(false);
                canvasView.clearObjects();

                historyManager.entries.size();
                historyManager.entries.clear();
                historyManager.updateUndoState();

                if (!projectDir.contains("/autosave/")) {
                    data.putString("projectDir", projectDir);
                }
                onRestoreState(data);
                applyEditState(false);

                if (zoomWidget != null) {
                    zoomWidget.setExpanded(true);
                }
            }
        };
        if (!canUndo() || addToHistory == false) {
            r.run();
            return;
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(LetterHeadMainActivity.this);
        builder.setTitle(getString(R.string.operation_confirmation));
        builder.setMessage(getString(R.string.confirmation_apply_preset));
        builder.setPositiveButton(getApplicationContext().getString(android.R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                r.run();
            }
        });
        builder.setNegativeButton(getApplicationContext().getString(android.R.string.no), null);
        final AlertDialog alert = builder.create();
        alert.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Button button = alert.getButton(AlertDialog.BUTTON_NEGATIVE);
                ButtonColors.setButtonColor(LetterHeadMainActivity.this, R.color.colorAccent, button);

                Button buttonPos = alert.getButton(AlertDialog.BUTTON_POSITIVE);
                ButtonColors.setButtonColor(LetterHeadMainActivity.this, R.color.colorAccent, buttonPos);
            }
        });
        alert.show();
    }

    public void hideSidePanel() {
        // layersPanelShifted is cleared even when the panel is not visible and no animation runs.
        layersPanelShifted = false;
        // Slides the panel back to x 0 at full alpha over 200 ms, undoing the shift from
        // openOptionPanel.
        if (layersLayout.getVisibility() == View.VISIBLE) {
            layersLayout.animate().x(0).alpha(1).setDuration(200).setListener(null).start();
        }
    }

    public void showToast(String msg) {
        Toast toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Asks for storage permission and then opens a picker for any image, with the launcher chosen
     * by code: 12 project, 13 gallery, 16 camera, 19 background, 20 resize, 21 replace, 45
     * sticker. The result comes back to onActivityResult under that code; other codes open
     * nothing.
     */
    public void pickGalleryImage(final int code) {
        checkStoragePermission(new Runnable() {
            @Override
            public void run() {
                Log.e("MainActivityTag", "doPickGalleryImage : " + code);
                Intent photoPickerIntent = new Intent();

                photoPickerIntent.setType("image/*");
                photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);

                // Code 12 launches here and then reaches the default return of the switch below.
                if (code == 12) {
                    projectLauncher.launch(photoPickerIntent, null);
                }
                ActivityResultLauncher<Intent> launcher;
                if (code == 13) {
                    launcher = galleryLauncher;
                } else if (code != 16) {
                    if (code != 45) {
                        switch (code) {
                            case 19:
                                break;
                            case 20:
                                resizeLauncher.launch(photoPickerIntent, null);
                                return;
                            case 21:
                                replaceLauncher.launch(photoPickerIntent, null);
                                return;
                            default:
                                return;
                        }
                    }
                    // Code 45 continues to the sticker launcher; 19 to the background one.
                    if (code == 19) {
                        launcher = backgroundLauncher;
                    } else {
                        // Sticker requests do nothing when no object is selected.
                        if (canvasView.selectedShapeId == -1) {
                            return;
                        }
                        launcher = stickerLauncher;
                    }
                } else {
                    launcher = cameraLauncher;
                }
                launcher.launch(photoPickerIntent, null);
            }
        });
    }

    /**
     * Snapshots a shape before a change as a shape_action entry; null is ignored.
     */
    public void recordShapeAction(ShapeItem shape) {
        if (shape != null) {
            historyManager.recordEdit(shape.saveState(), HistoryType.shape_action, shape.reference);
        }
    }

    /**
     * Snapshots a text before a change as a text_action entry; null is ignored.
     */
    public void recordTextAction(TextItem object) {
        if (object != null) {
            historyManager.recordEdit(object.saveState(), HistoryType.text_action, object.reference);
        }
    }

    /**
     * Saves the design as a named project under Project Save. The state is captured on the calling
     * thread, written as data.qc in the background, and the thumbnail and UI refresh run back on
     * the main thread. When the write fails the project folder is deleted and a toast reports it.
     */
    public void saveProject(final String projectDir) {
        String saveRoot = LetterHeadStorageUtils.storeToPackage(this, "Project Save");
        final File projectDirFile = new File(saveRoot + "/" + projectDir);
        File projectFile = new File(projectDirFile, "data.qc");
        // An older data.qc is deleted first; other files in the folder are kept.
        projectFile.delete();
        final Bundle data = new Bundle();
        // The state is read from the views here, on the main thread, before the background task
        // starts.
        saveObjectsState(data);
        saveBackgroundState(data);
        TaskRunner.execute(new TaskRunner.BackgroundTask() {
            @Override
            public void run() {
                boolean success = false;
                try {
                    writeProjectData(data, projectDir);
                    success = true;
                } catch (Exception exc) {
                    success = false;
                }
                final boolean finalSuccess = success;
                // The thumbnail is drawn on the main thread, since createThumbnail draws the page
                // frame view.
                TaskRunner.runOnMainThread(new TaskRunner.MainThreadTask() {
                    @Override
                    public void run() {
                        canvasView.invalidate();
                        try {
                            String projectPath = LetterHeadStorageUtils.storeToPackage(LetterHeadMainActivity.this, "Project Save") + "/" + projectDir;
                            try (FileOutputStream thumb = new FileOutputStream(new File(projectPath, "thumb"))) {
                                createThumbnail().compress(Bitmap.CompressFormat.JPEG, 100, thumb);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
                // On failure the whole project folder is removed.
                if (!finalSuccess) {
                    deleteRecursively(projectDirFile);
                }
                TaskRunner.runOnMainThread(new TaskRunner.MainThreadTask() {
                    @Override
                    public void run() {
                        Context ctx = getApplicationContext();
                        if (ctx != null) {
                            if (!finalSuccess) {
                                Toast.makeText(getApplicationContext(), getString(R.string.error_saving), Toast.LENGTH_SHORT).show();
                            }
                            refreshToolsPanel();
                            canvasFrame.post(new Runnable() {
                                @Override
                                public void run() {
                                    canvasView.refresh();
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    /**
     * Writes state as JSON into Project Save/projectDir/data.qc. Before writing, remapBundlePaths
     * in mode 1 copies local images and fonts into the project's res folder, so the saved paths
     * point inside the project. JSON and IO errors pass to the caller, which deletes the folder.
     */
    public void writeProjectData(Bundle state, String projectDir) throws JSONException, IOException {
        File projectDirFile = new File(LetterHeadStorageUtils.storeToPackage(this, "Project Save") + "/" + projectDir);
        File projectFile = new File(LetterHeadStorageUtils.storeToPackage(this, "Project Save") + "/" + projectDir + "/data.qc");
        File resourceDir = new File(LetterHeadStorageUtils.storeToPackage(this, "Project Save") + "/" + projectDir + "/res");
        projectDirFile.mkdirs();
        ViewUtils.ensureDirectory(new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + LetterHeadStorageUtils.storeToPackage(this, "Project Save")));

        state = remapBundlePaths(state, projectDirFile.getAbsolutePath(), 1);
        String dataJSON = JsonUtils.toJson(state).toString();
        try (BufferedWriter bw = new BufferedWriter(new FileWriter(projectFile))) {
            bw.write(dataJSON);
        }
    }

    /**
     * Copies the content behind uri into a new temp file in 1 KB chunks and returns its path, or
     * null when opening or copying fails.
     */
    public String importImageFromUri(Uri uri) {
        Context context = getApplicationContext();
        String folderName = ViewUtils.folderName("imported");
        File tmpFile = ViewUtils.createTempFile(this, folderName);
        try {
            InputStream is = context.getContentResolver().openInputStream(uri);
            BufferedInputStream bis = null;
            if (is != null) {
                bis = new BufferedInputStream(is);
            }
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(tmpFile, false));
            try {
                byte[] buf = new byte[1024];
                int count;
                while ((count = bis.read(buf)) != -1) {
                    bos.write(buf, 0, count);
                }
                bos.close();
                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                bos.close();
                if (is != null) {
                    is.close();
                }
                tmpFile = null;
            } catch (Throwable t) {
                bos.close();
                if (is != null) {
                    is.close();
                }
                throw t;
            }
        } catch (Throwable t) {
            // Failures before the copy starts (the image can't be opened) return null too.
            tmpFile = null;
        }

        return tmpFile != null ? tmpFile.getPath() : null;
    }

    /**
     * Adds a sticker from its cached file in .sticker, or downloads it first. For a cached file
     * the image is fitted into a 60 dp box with its ratio kept: a 300 x 150 sticker with a 120 px
     * box becomes 120 x 60.
     */
    public final void loadStickerImage(LetterHeadCategoryStickerModel.Dir dir, float canvasWidth, float canvasHeight) {
        String stickerUrl = dir.getUrl();
        File stickerFile = LetterHeadStorageUtils.storeToPackageDirectory(this, ".sticker", new File(stickerUrl).getParentFile().getName() + "_" + new File(stickerUrl).getName());
        if (!stickerFile.exists()) {
            new StickerDownloadTask(stickerUrl, canvasWidth, canvasHeight).execute();
        } else {
            int kind = ShapeItem.DEFAULT_LAYER_TYPE;
            canvasView.addImage(1, new ImageSource(stickerFile.getAbsolutePath()), true, (int) (dpToPx(60) * canvasWidth / Math.max(canvasWidth, canvasHeight)), (int) (dpToPx(60) * canvasHeight / Math.max(canvasWidth, canvasHeight)));
        }
    }

    /**
     * Removes the pending autosave run from the handler.
     */
    public final void stopAutoSaveTask() {
        handler.removeCallbacks(autoSaveTask);
    }

    /**
     * Starts the camera app writing into a new file in package storage. A toast shows when no
     * camera app takes the intent or the file can't be made.
     */
    public void launchCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            Uri imagePath = null;
            File photoFile = null;
            try {
                photoFile = createCameraImageFile();
            } catch (Exception ex) {
                photoFile = null;
            }
            if (photoFile != null) {
                // The file is shared through the app's FileProvider authority as the EXTRA_OUTPUT
                // URI.
                imagePath = FileProvider.getUriForFile(this, "galsalor.letterheadmaker.letterheaddesigner.provider", photoFile);
                takePictureIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imagePath);
                takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // Grant flags cover the intent's data and ClipData URIs, not extras, so on API 21
                // and below the output URI is also put into ClipData with read and write grants.
                if (Build.VERSION.SDK_INT <= 21) {
                    takePictureIntent.setClipData(ClipData.newRawUri("", imagePath));
                    takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                // Request 16; onActivityResult reads the picture from cameraFile rather than from
                // the result intent.
                startActivityForResult(takePictureIntent, 16);
            } else {
                showToast(getString(R.string.error_get_image));
            }
        } else {
            showToast(getString(R.string.error_get_camera));
        }
    }

    /**
     * Shows or hides the controls inside the top bar.
     */
    public void setToolsVisible(boolean visible) {
        setViewVisibilityRecursive(visible, this.topBar);

        // toolsHidden always holds the opposite of the tools' visibility.
        this.toolsHidden = !visible;
    }

    /**
     * Sets the visibility of the leaf views under view, not of the groups themselves. The zoom
     * button's whole subtree and the grid button keep their visibility.
     */
    public void setViewVisibilityRecursive(boolean visible, View view) {
        if (view == null) {
            return;
        }
        if (view instanceof ViewGroup) {
            if (view.getId() != R.id.zoom_button) {
                ViewGroup vg = (ViewGroup) view;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    setViewVisibilityRecursive(visible, vg.getChildAt(i));
                }
            }
        } else {
            if (view.getId() != R.id.action_grid) {
                view.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Handles picker results. A cancelled result ends here; otherwise the work is posted to
     * canvasView so it runs on the main thread after pending layout. Requests 13 and 16 crop a new
     * background, 19 and 45 crop an image for DrawCallback, 20 adds an image item and 21 replaces
     * the selected one.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_CANCELED) return;

        // The camera result may carry no intent, so request 16 also goes on when cameraFile is
        // set.
        if (data != null || cameraFile != null && requestCode == 16) {
            canvasView.post(new Runnable() {
                @Override
                public void run() {
                    final LetterHeadMainActivity editor = LetterHeadMainActivity.this;
                    final int reqCode = requestCode;
                    final int resCode = resultCode;
                    final Intent resultData = data;
                    if (resCode == 12) {
                        QuoteResultRunnable runnable = new QuoteResultRunnable(editor, resultData);
                        if (editor.canvasView.selectedTextId != -1) {
                            ViewUtils.showConfirmDialog(editor,
                                    editor.getResources().getString(R.string.add_quote_title),
                                    editor.getResources().getString(R.string.question_use_text),
                                    "CREATE NEW",
                                    "OK",
                                    new RunnableCallback(editor, runnable));
                        } else {
                            editor.doActionFor(1, EditHistory.ElementType.unspecified);
                            runnable.run();
                        }

                    }
                    if (reqCode == 13) {
                        Uri uri = resultData.getData();
                        String path = editor.importImageFromUri(uri);
                        Bitmap bitmap = BitmapFactory.decodeFile(path);
                        // The file is decoded once to check that it is an image; a failed decode
                        // or a zero size shows a toast. The test bitmap is recycled at once.
                        if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
                            Toast.makeText(editor, "Image not supported", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        bitmap.recycle();
                        ImageSource src = new ImageSource();
                        src.setPath(path);
                        ImageCropDialog cropDialog = new ImageCropDialog(editor, src, null, 0, false, false, false, false, true);
                        // The crop dialog gets the page's width and height, so the picture is
                        // cropped to the page's shape.
                        cropDialog.setCropSize(editor.backgroundState.width, editor.backgroundState.height);
                        cropDialog.cropListener = new ImagePathCallback(editor, path);
                        cropDialog.show();
                        return;
                    } else if (reqCode == 16) {
                        // The camera picture is read from the file launchCamera created and kept
                        // in cameraFile.
                        String path = editor.cameraFile.getPath();
                        Bitmap bitmap = BitmapFactory.decodeFile(path);
                        if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
                            Toast.makeText(editor, "Image not supported", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        bitmap.recycle();
                        ImageSource src = new ImageSource();
                        src.setPath(path);
                        ImageCropDialog cropDialog = new ImageCropDialog(editor, src, null, 0, false, false, false, false, true);
                        cropDialog.setCropSize(editor.backgroundState.width, editor.backgroundState.height);
                        cropDialog.cropListener = new ImageSourceCallback(editor, path);
                        cropDialog.show();
                        return;
                    } else if (reqCode == 19 || reqCode == 45) {
                        // 19 and 45 share the crop dialog with the circle button hidden; isTop
                        // tells DrawCallback which of the two it was.
                        boolean isTop = reqCode == 19;
                        String path = editor.importImageFromUri(resultData.getData());
                        ImageCropDialog cropDialog = new ImageCropDialog(editor, new ImageSource(path), new RectF(0.0f, 0.0f, 100.0f, 100.0f), 0, false, true, false, false, false);
                        cropDialog.showCircleButton(false);
                        cropDialog.cropListener = new DrawCallback(editor, isTop, path);
                        cropDialog.show();
                        return;
                    } else if (reqCode == 20) {
                        String path = editor.importImageFromUri(resultData.getData());
                        ImageSource imageSource = new ImageSource();
                        imageSource.setPath(path);
                        try {
                            int[] backgroundSize = ViewUtils.getImageSize(path);
                            // The image is sized so its longer side fits 75% of the longer canvas
                            // side. A 1000 x 800 canvas gives 750; a 1500 x 1000 image gives
                            // min(0.5, 0.75) = 0.5 and is added at 750 x 500.
                            float dim = (int) (Math.max(canvasBounds.getCanvasHeight(), canvasBounds.getCanvasWidth()) * 0.75f);
                            float factor = Math.min(dim / backgroundSize[0], dim / backgroundSize[1]);
                            editor.canvasView.addImage(2,
                                    imageSource,
                                    true, 0.0f, 0.0f, (int) (backgroundSize[0] * factor), (int) (backgroundSize[1] * factor));
                        } catch (Exception e) {
                            return;
                        }
                        try {
                            // The crop editor then opens for the selected shape.
                            editor.openImageEditor();
                        } catch (Exception e) {
                            // ignored, the image has already been added
                        }
                    } else if (reqCode == 21) {
                        final String imagePath = editor.importImageFromUri(resultData.getData());
                        ImageSource imageSource = new ImageSource();
                        imageSource.setPath(editor.importImageFromUri(resultData.getData()));
                        try {
                            final int[] backgroundSize = ViewUtils.getImageSize(imagePath);
                            float dim = (int) (0.75f * Math.max(canvasBounds.getCanvasHeight(), canvasBounds.getCanvasWidth()));
                            float factor = Math.min(dim / backgroundSize[0],
                                    dim / backgroundSize[1]);
                            // The selected shape is recorded before its image is replaced, so undo
                            // can bring back the old picture.
                            editor.recordShapeAction(editor.canvasView.getCurrentShape());
                            editor.canvasView.replaceImage(2, imageSource, true,  (int) (backgroundSize[0] * factor),(int) (backgroundSize[1] * factor));
                        } catch (Exception e) {
                            return;
                        }
                        try {
                            editor.openImageEditor();
                        } catch (Exception e) {
                            // ignored, the image has already been replaced
                        }
                    }
                }
            });
        }
    }

    /**
     * Back with an empty back stack asks whether to leave; on yes, exitedByUser is stored true so
     * the next onCreate clears old files, the activity goes back through super and storage is
     * cleared. While an option panel is open, back removes the latest effect history entry unless
     * the intent has sub_category_name, and closes the panel through reset().
     */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            ViewUtils.showConfirmDialog(this, getResources().getString(R.string.confirm_operation_new), getResources().getString(R.string.exit_confirm_new), "YES", "NO", new ConfirmListener() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onConfirm() {
                    SharedPreferences.Editor editor = LetterHeadMainActivity.this.preferencesHolder.preferences.edit();
                    editor.putBoolean("exitedByUser", true);
                    editor.apply();
                    LetterHeadMainActivity.callSuperOnBackPressed(LetterHeadMainActivity.this);
                    LetterHeadMainActivity.this.clearStorageDirectoryForNotSavedImages();
                }
            });
            return;
        }
        if (dimensionLimit < 0) {
            TextView textView = new TextView(this);
            textView.setTextColor(getResources().getColor(R.color.black));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._6sdp));
            textView.setText(R.string.confirm_operation_new);
            int dimen = (int) getResources().getDimension(R.dimen._10sdp);
            textView.setPadding(dimen, dimen, dimen, dimen);
            textView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/sfprotext_regular.ttf"));

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
            alertDialogBuilder.setCustomTitle(textView);
            alertDialogBuilder.setMessage(R.string.confirm_stop_op)
                    .setPositiveButton(getApplicationContext().getString(android.R.string.yes),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    LetterHeadMainActivity.callSuperOnBackPressedDirect(LetterHeadMainActivity.this);
                                    clearStorageDirectoryForNotSavedImages();
                                }
                            })
                    .setNegativeButton(getApplicationContext().getString(android.R.string.no), null);

            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        } else if (getSupportFragmentManager().findFragmentByTag("option_expand") != null) {
            if (!getIntent().hasExtra("sub_category_name")) {
                removeEffectHistory();
           }
            reset();
        } else {
            // Otherwise the back stack pops as usual and storage is cleared.
            super.onBackPressed();
            clearStorageDirectoryForNotSavedImages();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.letterhead_menu_main, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopAutoSaveTask();
    }

    /**
     * The menu key is consumed so it does nothing; other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_MENU) {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * Autosave stops on pause, stop and destroy; onResume starts it again.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopAutoSaveTask();
    }

    @Override
    public void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
    }

    /**
     * Each resume posts one autosave run after autoSaveInterval; onPause removes it, so runs don't
     * pile up across resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        handler.postDelayed(autoSaveTask, autoSaveInterval);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        stopAutoSaveTask();
    }

    /**
     * Crossfades between the quick tools hint and the quick actions, 250 ms out and 150 ms in, and
     * enables edit and delete only while the actions show. Nothing happens if any of the four
     * views is missing.
     */
    public final void updateQuickToolsVisibility(boolean show) {
        View quickToolsText = findViewById(R.id.quick_tools_text);
        View quickToolsActions = findViewById(R.id.quick_tools_actions);
        View quickToolsEdit = findViewById(R.id.quick_edit_action);
        View quickToolsRemove = findViewById(R.id.quick_delete_action);
        if (show && quickToolsText != null && quickToolsActions != null && quickToolsEdit != null && quickToolsRemove != null) {
            quickToolsText.animate()
                    .alpha(0.0f)
                    .scaleY(0.5f)
                    .setDuration(250)
                    .start();
            quickToolsActions.animate()
                    .alpha(1.0f)
                    .scaleY(1.0f)
                    .setDuration(150)
                    .start();
            quickToolsEdit.setEnabled(true);
            quickToolsRemove.setEnabled(true);
        } else if (quickToolsText != null && quickToolsActions != null && quickToolsEdit != null && quickToolsRemove != null) {
            quickToolsActions.animate()
                    .alpha(0.0f)
                    .scaleY(0.5f)
                    .setDuration(250)
                    .start();
            quickToolsText.animate()
                    .alpha(1.0f)
                    .scaleY(1.0f)
                    .setDuration(150)
                    .start();
            quickToolsEdit.setEnabled(false);
            quickToolsRemove.setEnabled(false);
        }
    }


    /**
     * Redraws the background holder and sets the highlight colour on the bottom bar.
     */
    public void refreshBottomBar() {
        backgroundHolder.invalidate();
        bottomNavBar.setBackgroundColor(getResources().getColor(R.color.main_bottom_navigation_high_light_bg));
    }

    /**
     * With changed true, the canvas is marked modified and onRestoreState(null) re-fits the frame
     * to the page size; the bottom bar is refreshed either way.
     */
    public void applyEditState(boolean changed) {
        if (changed) {
            canvasView.modified = true;
            onRestoreState(null);
        }
        refreshBottomBar();
    }

    /**
     * Each request started through this method also travels in the intent as the requestCode
     * extra, for the called activity to read.
     */
    @Override
    public void startActivityForResult(Intent intent, int reqCode) {
        intent.putExtra("requestCode", reqCode);
        super.startActivityForResult(intent, reqCode);
    }

    /**
     * Writes the current design into a new autosave folder named by the time in seconds. Old
     * folders are removed first: with 12 listed, 12 - 10 = 2 are deleted from the front of the
     * sorted list before the new one is written. A successful write leaves a valid marker file; a
     * failed one deletes its folder.
     */
    public void autoSaveDocument() {
        boolean saved;
        // Delete old autosaves so that only the 10 newest ones are kept
        final String[] folders;
        final long timestamp = System.currentTimeMillis() / 1000;
        final String folderName = Long.toString(timestamp);
        File filesDir = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/Quotes/autosave");
        File saveDir = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/Quotes/autosave/" + folderName);
        FilenameFilter folderFilter = new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return dir.isDirectory() && !name.equals(".nomedia");
            }
        };
        folders = filesDir.list(folderFilter);
        // folders.length - 10 is zero or less with ten or fewer folders, and then nothing is
        // deleted.
        final int deleteCount = (folders != null) ? folders.length - 10 : 0;
        if (deleteCount > 0) {
            // The names are second counts of equal length, so sorting them as strings puts the
            // oldest first.
            Arrays.sort(folders);
            for (int i = 0; i < deleteCount; i++) {
                final File toDelete = new File(filesDir, folders[i]);
                deleteRecursively(toDelete);
            }
        }
        final File fileToSave =  new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/Quotes/autosave/" + folderName + "/data.qc");
        try {
            final Bundle stateBundle = new Bundle();
            saveObjectsState(stateBundle);
            saveBackgroundState(stateBundle);
            saveDir.mkdirs();

            File autosaveDir = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/Quotes/autosave");
            ViewUtils.prepareDirectory(autosaveDir);
            String stateJson = JsonUtils.toJson(stateBundle).toString();
            try (BufferedWriter output = new BufferedWriter(new FileWriter(fileToSave))) {
                output.write(stateJson);
            }
            saved = true;
        } catch (Exception e) {
            saved = false;
        }

        // The valid marker is written only after the JSON has been written out.
        if (saved) {
            ViewUtils.createMarkerFile(saveDir, "valid");

        } else {
            deleteRecursively(saveDir);
        }
    }

    /**
     * Enables undo at full alpha or disables it at half alpha, animated over 100 ms.
     */
    public void setUndoEnabled(Boolean enabled) {
        View undoButton = findViewById(R.id.action_undo);
        if (enabled) {
            undoButton.setEnabled(true);
            undoButton.animate().alpha(1.0f).setDuration(100).setListener(null).start();
            return;
        }
        undoButton.setEnabled(false);
        undoButton.animate().alpha(0.5f).setDuration(100).setListener(null).start();
    }

    /**
     * Sets a downloaded background, using the cached copy in .bg when it exists and
     * BackgroundDownloadTask otherwise. The cache name follows the same folder_file rule as
     * stickers, which the task also uses.
     */
    public final void downloadBackground(LetterHeadCategoryBGModel.Dir backgroundDir) {
        String downloadUrl = backgroundDir.getUrl();
        File backgroundFile = LetterHeadStorageUtils.storeToPackageDirectory(this, ".bg"
                , new File(downloadUrl).getParentFile().getName() + "_" + new File(downloadUrl).getName());
        if (!backgroundFile.exists()) {
            new BackgroundDownloadTask(downloadUrl).execute(new Void[0]);
        } else {
            // The whole image is used with crop 0..100 and rotation 0; applyEditState(true)
            // re-fits the frame, and the icon is updated for the new mode.
            this.backgroundState.setImage(this, backgroundFile.getAbsolutePath(), new RectF(0.0f, 0.0f, 100.0f, 100.0f), 0);
            applyEditState(true);
            updateBackgroundIcon();
        }
    }

    /**
     * Asks for camera and image reading together: READ_MEDIA_IMAGES from API 33,
     * READ_EXTERNAL_STORAGE before. The runnable runs only when both are granted; a denial shows a
     * toast.
     */
    public void checkCameraPermission(final Runnable todoAfterGranting) {
        TedPermission.Builder permission = TedPermission.create();

        permission.setPermissionListener(new PermissionListener() {

            @Override
            public void onPermissionGranted() {
                if (todoAfterGranting != null)
                    todoAfterGranting.run();
            }

            @Override
            public void onPermissionDenied(List<String> deniedPermissions) {
                Toast.makeText(LetterHeadMainActivity.this, R.string.permission_denied, Toast.LENGTH_SHORT).show();
            }
        });
        permission.setDeniedMessage(R.string.denied_message_);

        String storagePermission = Build.VERSION.SDK_INT >= 33 ?
                Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        permission.setPermissions(Manifest.permission.CAMERA,
                storagePermission).check();
    }

    /**
     * Same as checkCameraPermission without the camera permission.
     */
    public void checkStoragePermission(final Runnable todoAfterGranting) {
        TedPermission.Builder permission = TedPermission.create();
        permission.setPermissionListener(new PermissionListener() {

            @Override
            public void onPermissionGranted() {
                if (todoAfterGranting != null)
                    todoAfterGranting.run();
            }

            @Override
            public void onPermissionDenied(List<String> deniedPermissions) {
                Toast.makeText(LetterHeadMainActivity.this, R.string.permission_denied, Toast.LENGTH_SHORT).show();
            }
        });
        permission.setDeniedMessage(R.string.denied_message);

        String storagePermission = Build.VERSION.SDK_INT >= 33 ?
                Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        permission.setPermissions(storagePermission).check();
    }

    /**
     * Copies a file or folder tree to dest, creating folders as needed and throwing IOException
     * when one can't be made. Files are copied in 1 KB chunks, and dest is returned.
     */
    public File copyRecursively(File src, File dest) throws IOException {
        if (src.isDirectory()) {
            if (!dest.exists()) {
                if (!dest.mkdirs()) {
                    throw new IOException("Cannot create dir " + dest.getAbsolutePath());
                }
            }

            String files[] = src.list();
            for (String file : files) {
                File srcFile;
                File destFile;
                srcFile = new File(src, file);
                destFile = new File(dest, file);
                copyRecursively(srcFile, destFile);
            }
        } else {
            File parent = dest.getParentFile();
            if (parent != null) {
                if (!parent.exists()) {
                    if (!parent.mkdirs()) {
                        throw new IOException("Cannot create dir " + parent.getAbsolutePath());
                    }
                }
            }

            try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            }
        }
        return dest;
    }

    /**
     * Names the picture CAMERA_ plus the local time as yyyyMMdd_HHmmss and .jpg, in the Quotes
     * folder, and keeps it in cameraFile for onActivityResult.
     */
    public final File createCameraImageFile() {
        String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "CAMERA_" + timestamp + ".jpg";

        cameraFile = LetterHeadStorageUtils.storeToPackageDirectory(this, "Quotes", imageFileName);
        return cameraFile;
    }

    /**
     * Downloads one background image into the .bg folder with the progress dialog, then sets it as
     * the page background. completedCount and totalCount are both 1, so the dialog shows 1/1.
     */
    public class BackgroundDownloadTask extends AsyncTask<Void, Integer, Boolean> {
        public LetterHeadMainActivity activity = LetterHeadMainActivity.this;
        public File backgroundFile = null;
        public int completedCount;
        public int totalCount;
        public String url;
        public boolean success;

        public BackgroundDownloadTask(String url) {
            this.completedCount = 1;
            this.totalCount = 1;
            this.success = true;
            this.url = url;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            LetterHeadMainActivity letterHeadMainActivity = LetterHeadMainActivity.this;
            letterHeadMainActivity.downloadKind = "bg";
            LetterHeadMainActivity.showProgressDialog(letterHeadMainActivity);
        }

        @Override
        public Boolean doInBackground(Void... params) {
            try {
                LetterHeadMainActivity.this.cancelled = false;
                try {
                    LetterHeadMainActivity letterHeadMainActivity = LetterHeadMainActivity.this;
                    StringBuilder sb = new StringBuilder();
                    sb.append(new File(this.url).getParentFile().getName());
                    sb.append("_");
                    sb.append(new File(this.url).getName());
                    letterHeadMainActivity.downloadName = sb.toString();
                    // The target file is the cache path downloadBackground checks, so a finished
                    // download is reused next time.
                    this.backgroundFile = LetterHeadStorageUtils.storeToPackageDirectory(LetterHeadMainActivity.this, ".bg", LetterHeadMainActivity.this.downloadName);
                    // This first connection is opened only to learn the length for the percentage;
                    // the data is read from a second stream.
                    URLConnection openConnection = new URL(this.url).openConnection();
                    openConnection.connect();
                    int contentLength = openConnection.getContentLength();
                    InputStream bufferedInputStream = new BufferedInputStream(new URL(this.url).openStream(), 4096);
                    OutputStream fileOutputStream = new FileOutputStream(this.backgroundFile.getAbsolutePath());
                    byte[] buffer = new byte[4096];
                    long downloaded = 0;
                    while (true) {
                        int read = bufferedInputStream.read(buffer);
                        // Cancellation is checked after each read; a cancelled download is closed
                        // and deleted and returns false.
                        if (read == -1 || LetterHeadMainActivity.this.cancelled) {
                            fileOutputStream.flush();
                            fileOutputStream.close();
                            bufferedInputStream.close();
                            if (LetterHeadMainActivity.this.cancelled) {
                                this.backgroundFile.delete();
                                this.success = false;
                                return Boolean.valueOf(this.success);
                            }
                            break;
                        } else {
                            downloaded += (long) read;
                            if (contentLength > 0) {
                                // Computed in long so downloaded * 100 cannot overflow int on large files,
                                // e.g. 2048 of 8192 bytes gives 25.
                                publishProgress(new Integer[]{Integer.valueOf((int) ((downloaded * 100) / ((long) contentLength)))});
                            }
                            fileOutputStream.write(buffer, 0, read);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // A part left on disk would be taken as the whole file next time.
                    this.backgroundFile.delete();
                    // BackgroundDownloadFail runs on the main thread to report the failure.
                    TaskRunner.runOnMainThread(new BackgroundDownloadFail(this));
                    this.success = false;
                    return Boolean.valueOf(this.success);
                }
                return Boolean.valueOf(this.success);
            } catch (Exception e) {
                return Boolean.valueOf(false);
            }
        }

        @Override
        public void onProgressUpdate(Integer[] values) {
            super.onProgressUpdate(values);
            LetterHeadMainActivity.updateDownloadProgress(LetterHeadMainActivity.this, this.completedCount, this.totalCount, values[0].intValue());
        }

        /**
         * On success the image becomes the background with the whole area and no rotation, and the
         * dialog closes. On failure the counts are set to 1 and 0.
         */
        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result.booleanValue()) {
                LetterHeadMainActivity.this.backgroundState.setImage(LetterHeadMainActivity.this, this.backgroundFile.getAbsolutePath(), new RectF(0.0f, 0.0f, 100.0f, 100.0f), 0);
                LetterHeadMainActivity.this.applyEditState(true);
                LetterHeadMainActivity.this.updateBackgroundIcon();
                LetterHeadMainActivity.dismissDialog(LetterHeadMainActivity.this);
                return;
            }
            this.completedCount = 1;
            this.totalCount = 0;
        }
    }

    /**
     * Renders the page into an image file. doInBackground scales the layers up to at least the
     * target size, draws them into one bitmap, scales that to the exact target and compresses it;
     * onPostExecute scans the file into the media store and opens the preview two seconds later.
     */
    public class SaveImageTask extends AsyncTask<Void, Integer, Boolean> {
        public LetterHeadMainActivity activity = LetterHeadMainActivity.this;
        public Canvas canvas;

        public Bitmap scaledBitmap;
        public int targetWidth;
        public int targetHeight;
        public Bitmap.CompressFormat format;
        public File savedFile;

        public SaveImageTask(int targetWidth, int targetHeight, Bitmap.CompressFormat compressFormat, SaveDialog saveDialog, boolean flag, String fileName) {
            this.targetWidth = targetWidth;
            this.targetHeight = targetHeight;
            this.format = compressFormat;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Boolean doInBackground(Void... params) {
            try {
                int canvasWidth = canvasBounds.getCanvasWidth();
                int canvasHeight = canvasBounds.getCanvasHeight();
                Bitmap.Config config = Bitmap.Config.ARGB_8888;
                // The scale is the larger of the two target-to-canvas ratios and at least 1. A
                // 1060 x 1500 canvas and a 2480 x 3508 target give max(2.3396, 2.3387) = 2.3396,
                // so the bitmap is 2480 x 3509 before the final scaling to 2480 x 3508.
                float scale = Math.max(1.0f, Math.max(((float) this.targetWidth) / ((float) canvasWidth), ((float) this.targetHeight) / ((float) canvasHeight)));
                LetterHeadMainActivity.this.setRenderScale(true, scale);
                Bitmap bitmap = null;
                try {
                    // An allocation failure such as running out of memory is caught and leaves
                    // bitmap null.
                    bitmap = Bitmap.createBitmap((int) (((float) canvasWidth) * scale), (int) (((float) canvasHeight) * scale), config);
                } catch (Throwable e) {
                }
                // When the bitmap cannot be allocated, the preview is restored at scale 1.0 on the
                // main thread, which shows the message, and the save reports failure.
                if (bitmap == null) {
                    LetterHeadMainActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String message = LetterHeadMainActivity.this.getString(R.string.error_render_size);
                            AlertDialog alert = new AlertDialog.Builder(LetterHeadMainActivity.this).setMessage(message).setPositiveButton(android.R.string.ok, null).create();
                            alert.setOnShowListener(new ButtonColorOnShowListener(SaveImageTask.this, alert));
                            alert.show();
                            LetterHeadMainActivity.this.setRenderScale(false, 1.0f);
                            LetterHeadMainActivity.this.canvasFrame.setVisibility(View.VISIBLE);
                            LetterHeadMainActivity.this.refreshBottomBar();
                            LetterHeadMainActivity.this.canvasView.refreshLayers();
                        }
                    });
                    return Boolean.valueOf(false);
                }
                this.canvas = new Canvas(bitmap);
                this.canvas.scale(scale, scale);
                this.scaledBitmap = bitmap;
                // Draw order sets stacking: background, noise, stripes, layers, freehand drawing,
                // then the watermark on top.
                LetterHeadMainActivity.this.backgroundHolder.draw(this.canvas);
                if (LetterHeadMainActivity.this.noiseBackground.getVisibility() == View.VISIBLE) {
                    LetterHeadMainActivity.this.noiseBackground.draw(this.canvas);
                }
                if (LetterHeadMainActivity.this.stripesBg.getVisibility() == View.VISIBLE) {
                    LetterHeadMainActivity.this.stripesBg.draw(this.canvas);
                }
                LetterHeadMainActivity.this.canvasView.draw(this.canvas);
                if (LetterHeadMainActivity.this.drawView.getVisibility() == View.VISIBLE) {
                    LetterHeadMainActivity.this.drawView.draw(this.canvas);
                }
                if (LetterHeadMainActivity.this.watermarkView.getVisibility() == View.VISIBLE) {
                    LetterHeadMainActivity.this.watermarkView.draw(this.canvas);
                }
                StringBuilder sb = new StringBuilder();
                sb.append(LetterHeadMainActivity.this.imageName);
                sb.append(this.format == Bitmap.CompressFormat.PNG ? ".png" : ".jpg");
                // The file name is imageName with .png or .jpg, in the folder named by the
                // app_folder_name string.
                this.savedFile = LetterHeadStorageUtils.storeToPackageDirectory(LetterHeadMainActivity.this, LetterHeadMainActivity.this.getResources().getString(R.string.app_folder_name), sb.toString());
                try {
                    // Fall back to the unscaled bitmap when scaling to the target size fails.
                    try {
                        Bitmap targetBitmap = Bitmap.createScaledBitmap(this.scaledBitmap, this.targetWidth, this.targetHeight, true);
                        try (FileOutputStream fileOutputStream = new FileOutputStream(this.savedFile)) {
                            targetBitmap.compress(this.format, 100, fileOutputStream);
                        }
                    } catch (Throwable e) {
                        try (FileOutputStream fileOutputStream = new FileOutputStream(this.savedFile)) {
                            this.scaledBitmap.compress(this.format, 100, fileOutputStream);
                        }
                    }
                    // True once either of the two writes has finished.
                    return Boolean.valueOf(true);
                } catch (Throwable e) {
                    return Boolean.valueOf(false);
                }
            } catch (Exception e) {
                return Boolean.valueOf(false);
            }
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result.booleanValue()) {
                try {
                    // After a successful save, temporary storage is cleared, the file is scanned
                    // with its MIME type so galleries list it, and OpenPreviewRunnable runs 2000
                    // ms later on the main looper. An error there goes to SaveErrorUpdate; a
                    // failed render dismisses the share dialog.
                    LetterHeadMainActivity.this.clearStorageDirectoryForNotSavedImages();
                    MediaScannerConnection.scanFile(LetterHeadMainActivity.this, new String[]{this.savedFile.getAbsolutePath()}, new String[]{this.format == Bitmap.CompressFormat.PNG ? "image/png" : "image/jpeg"}, null);
                    new Handler(Looper.getMainLooper()).postDelayed(new OpenPreviewRunnable(this), 2000);
                } catch (Throwable t) {
                    TaskRunner.runOnMainThread(new SaveErrorUpdate(this, t));
                }
            } else if (LetterHeadMainActivity.this.shareDialog != null) {
                LetterHeadMainActivity.this.shareDialog.dismiss();
            }
        }
    }

    /**
     * Downloads one sticker into the .sticker folder with the progress dialog and adds it to the
     * canvas inside a 60 dp box.
     */
    public class StickerDownloadTask extends AsyncTask<Void, Integer, Boolean> {
        public LetterHeadMainActivity activity = LetterHeadMainActivity.this;
        public int completedCount;
        public File stickerFile = null;
        public int totalCount;
        public String url;
        public boolean success;
        public float scaleWidth;
        public float scaleHeight;

        /**
         * width and height are the sticker's size; only their ratio is used.
         */
        public StickerDownloadTask(String url, float width, float height) {
            this.completedCount = 1;
            this.totalCount = 1;
            this.success = true;
            this.url = url;
            this.scaleWidth = width;
            this.scaleHeight = height;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            LetterHeadMainActivity letterHeadMainActivity = LetterHeadMainActivity.this;
            letterHeadMainActivity.downloadKind = "sticker";
            LetterHeadMainActivity.showProgressDialog(letterHeadMainActivity);
        }

        @Override
        public Boolean doInBackground(Void... params) {
            try {
                // The same cancel, progress and cleanup rules as BackgroundDownloadTask apply
                // here.
                LetterHeadMainActivity.this.cancelled = false;
                try {
                    StringBuilder sb = new StringBuilder();
                    sb.append(new File(this.url).getParentFile().getName());
                    sb.append("_");
                    sb.append(new File(this.url).getName());
                    LetterHeadMainActivity.this.downloadName = sb.toString();
                    this.stickerFile = LetterHeadStorageUtils.storeToPackageDirectory(LetterHeadMainActivity.this, ".sticker", LetterHeadMainActivity.this.downloadName);
                    URLConnection openConnection = new URL(this.url).openConnection();
                    openConnection.connect();
                    int contentLength = openConnection.getContentLength();
                    InputStream bufferedInputStream = new BufferedInputStream(new URL(this.url).openStream(), 4096);
                    OutputStream fileOutputStream = new FileOutputStream(this.stickerFile.getAbsolutePath());
                    byte[] buffer = new byte[4096];
                    long downloaded = 0;
                    while (true) {
                        int read = bufferedInputStream.read(buffer);
                        if (read == -1 || LetterHeadMainActivity.this.cancelled) {
                            fileOutputStream.flush();
                            fileOutputStream.close();
                            bufferedInputStream.close();
                            if (LetterHeadMainActivity.this.cancelled) {
                                this.stickerFile.delete();
                                this.success = false;
                                return Boolean.valueOf(this.success);
                            }
                            break;
                        } else {
                            downloaded += (long) read;
                            if (contentLength > 0) {
                                publishProgress(new Integer[]{Integer.valueOf((int) ((downloaded * 100) / ((long) contentLength)))});
                            }
                            fileOutputStream.write(buffer, 0, read);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // A part left on disk would be taken as the whole file next time.
                    this.stickerFile.delete();
                    // StickerDownloadFail runs on the main thread to report the failure.
                    TaskRunner.runOnMainThread(new StickerDownloadFail(this));
                    this.success = false;
                    return Boolean.valueOf(this.success);
                }
                return Boolean.valueOf(this.success);
            } catch (Exception e) {
                return Boolean.valueOf(false);
            }
        }

        @Override
        public void onProgressUpdate(Integer[] values) {
            super.onProgressUpdate(values);
            LetterHeadMainActivity.updateDownloadProgress(LetterHeadMainActivity.this, this.completedCount, this.totalCount, values[0].intValue());
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result.booleanValue()) {
                LayersPanel layersPanel = LetterHeadMainActivity.this.canvasView;
                int layerType = ShapeItem.DEFAULT_LAYER_TYPE;
                ImageSource imageSource = new ImageSource(this.stickerFile.getAbsolutePath());
                // Fit the sticker into a 60dp box while keeping its aspect ratio.
                int boxWidth = LetterHeadMainActivity.this.dpToPx(60);
                // The longer side gets the full box: a 300 x 150 sticker with a 120 px box gives
                // 120 x 60.
                float width = this.scaleWidth;
                int stickerWidth = (int) (((float) boxWidth) * width / Math.max(width, this.scaleHeight));
                int boxHeight = LetterHeadMainActivity.this.dpToPx(60);
                float height = this.scaleHeight;
                layersPanel.addImage(1, imageSource, true, stickerWidth, (int) (((float) boxHeight) * height / Math.max(this.scaleWidth, height)));
                LetterHeadMainActivity.dismissDialog(LetterHeadMainActivity.this);
                return;
            }
            this.completedCount = 1;
            this.totalCount = 0;
        }
    }

    /**
     * Downloads the files of a template, skipping files already stored, into assets with a copy in
     * assets1, then applies the template's data.qc through LetterHeadFiller.
     */
    public class TemplateDownloadTask extends AsyncTask<Void, Integer, Boolean> {
        public LetterHeadMainActivity activity = LetterHeadMainActivity.this;
        public int completedCount;
        public String jsonPath;
        public int totalCount;
        public ArrayList<String> urls;
        public boolean success;

        /**
         * totalCount is the number of URLs; completedCount starts at 1 and rises after each URL,
         * so the dialog reads 1/7, 2/7 and so on for seven files.
         */
        public TemplateDownloadTask(ArrayList<String> urls) {
            this.completedCount = 1;
            this.totalCount = 0;
            this.success = true;
            this.urls = urls;
            this.totalCount = urls.size();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            LetterHeadMainActivity letterHeadMainActivity = LetterHeadMainActivity.this;
            letterHeadMainActivity.downloadKind = "template";
            LetterHeadMainActivity.showProgressDialog(letterHeadMainActivity);
        }

        @Override
        public Boolean doInBackground(Void... params) {
            try {
                LetterHeadMainActivity.this.cancelled = false;
                for (String address : this.urls) {
                    // A file in a res folder keeps its template name in the path:
                    // .../tmplA/res/logo.png goes to assets/tmplA/res/logo.png, while
                    // .../tmplA/data.qc goes to assets/tmplA/data.qc.
                    String templateName = new File(address).getParentFile().getParentFile().getName();
                    String folder = new File(address).getParentFile().getName();
                    if (folder.equalsIgnoreCase("res")) {
                        folder = templateName + "/" + folder;
                    }
                    String fileName = new File(address).getName();
                    File storeToPackageDirectory = LetterHeadStorageUtils.storeToPackageDirectory(LetterHeadMainActivity.this, "assets/" + folder, fileName);
                    LetterHeadMainActivity.this.assetFolder = folder;
                    // Files already present are not downloaded again.
                    if (!storeToPackageDirectory.exists()) {
                        try {
                            URL url = new URL(address);
                            URLConnection openConnection = url.openConnection();
                            openConnection.connect();
                            int contentLength = openConnection.getContentLength();
                            long downloaded = 0;
                            InputStream bufferedInputStream = new BufferedInputStream(url.openStream(), 4096);
                            OutputStream fileOutputStream = new FileOutputStream(storeToPackageDirectory.getAbsolutePath());
                            byte[] buffer = new byte[4096];
                            while (true) {
                                int read = bufferedInputStream.read(buffer);
                                // Cancellation breaks the read loop; the partly written file is
                                // then deleted and the task returns false.
                                if (read == -1 || LetterHeadMainActivity.this.cancelled) {
                                    fileOutputStream.flush();
                                    fileOutputStream.close();
                                    bufferedInputStream.close();
                                    break;
                                } else {
                                    downloaded += (long) read;
                                    if (contentLength > 0) {
                                        publishProgress(new Integer[]{Integer.valueOf((int) ((downloaded * 100) / ((long) contentLength)))});
                                    }
                                    fileOutputStream.write(buffer, 0, read);
                                }
                            }
                            if (LetterHeadMainActivity.this.cancelled) {
                                storeToPackageDirectory.delete();
                                this.success = false;
                                return Boolean.valueOf(this.success);
                            }
                        } catch (Exception e) {
                            // A part left on disk would be taken as the whole file next time.
                            storeToPackageDirectory.delete();
                            TaskRunner.runOnMainThread(new TemplateDownloadFail(this));
                            this.success = false;
                            return Boolean.valueOf(this.success);
                        }
                    }
                    // After a cancel, the data.qc path and the copy are skipped.
                    if (!LetterHeadMainActivity.this.cancelled) {
                        // The data.qc path is what onPostExecute hands to LetterHeadFiller.
                        if (fileName.equalsIgnoreCase("data.qc")) {
                            this.jsonPath = storeToPackageDirectory.getAbsolutePath();
                        }
                        // Keep a second copy of every template file under "assets1".
                        File copyFile = LetterHeadStorageUtils.storeToPackageDirectory(LetterHeadMainActivity.this, "assets1/" + folder, fileName);
                        // A failed copy is printed and the download goes on with the next URL.
                        try {
                            FileInputStream fileInputStream = new FileInputStream(storeToPackageDirectory);
                            FileOutputStream copyOut = new FileOutputStream(copyFile);
                            byte[] copyBuffer = new byte[1024];
                            while (true) {
                                int copyRead = fileInputStream.read(copyBuffer);
                                if (copyRead <= 0) {
                                    break;
                                }
                                copyOut.write(copyBuffer, 0, copyRead);
                            }
                            fileInputStream.close();
                            copyOut.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    this.completedCount++;
                }
                return Boolean.valueOf(this.success);
            } catch (Exception e) {
                return Boolean.valueOf(false);
            }
        }

        @Override
        public void onProgressUpdate(Integer[] values) {
            super.onProgressUpdate(values);
            LetterHeadMainActivity.updateDownloadProgress(LetterHeadMainActivity.this, this.completedCount, this.totalCount, values[0].intValue());
        }

        /**
         * On success LetterHeadFiller applies jsonPath and the dialog closes; on failure the
         * counts are set to 1 and 0.
         */
        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result.booleanValue()) {
                Log.e("templatebug", "44 status jsonPath ::: " + this.jsonPath);
                // LetterHeadFiller runs on AsyncTask's executor, so it is not on the main
                // thread.
                AsyncTask.execute(new LetterHeadFiller(LetterHeadMainActivity.this, this.jsonPath));
                LetterHeadMainActivity.dismissDialog(LetterHeadMainActivity.this);
                return;
            }
            this.completedCount = 1;
            this.totalCount = 0;
        }
    }

    /**
     * Calls AppCompatActivity's onBackPressed, passing over this class's override.
     */
    public void callSuperOnBackPressed() {
        super.onBackPressed();
    }


    /**
     * The listener of backgroundState; CropOptions reaches this activity through outer.
     */
    public class BackgroundCropListener implements CropOptions.CropListener {
        public LetterHeadMainActivity outer = LetterHeadMainActivity.this;
    }

    /**
     * Hands this activity, as activity, to the export, image and shape callbacks.
     */
    public class ExportDelegate {
        public LetterHeadMainActivity activity = LetterHeadMainActivity.this;
    }

    public class ImageFillDelegate extends ExportDelegate {
    }

    public class ImageCropDelegate extends ExportDelegate {
    }

    public class ImageInsertDelegate extends ExportDelegate {
    }

    public class ShapeImageDelegate extends ExportDelegate {
    }

    /**
     * Downloads every file of the template (each folder's file and its sub files) and then applies
     * its data.qc through TemplateDownloadTask.
     */
    public static void prepareTemplate(LetterHeadMainActivity activity, int index, LetterHeadTemplate template) {
        // Collects the URLs in the order of the template's folders, each folder's own file before
        // its sub files; TemplateDownloadTask fetches them in that order.
        ArrayList<String> urls = new ArrayList<>();
        for (LetterHeadTemplate.Dir dir : template.getDir()) {
            // A folder (no file) is fetched through its files.
            if (dir.getFile() != null) {
                urls.add(dir.getUrl());
            }
            if (dir.getDirSub() != null) {
                for (LetterHeadTemplate.DirSub sub : dir.getDirSub()) {
                    urls.add(sub.getUrl());
                }
            }
        }
        // The download task is an inner class, so it is created on activity with activity.new.
        activity.new TemplateDownloadTask(urls).execute();
    }

    /**
     * Exports the page: the project is kept under a new name in "Project Save" and the page is
     * rendered at its own size into an image of that name (SaveImageTask names it imageName),
     * then the preview opens.
     */
    public static void saveProject(LetterHeadMainActivity activity) {
        Bundle data = new Bundle();
        activity.saveObjectsState(data);
        activity.saveBackgroundState(data);
        // The unique name is stored in imageName before the task runs, so the image file and the
        // project folder share it.
        String name = activity.imageName = ViewUtils.uniqueName("export");
        File file = new File(LetterHeadStorageUtils.storeToPackage(activity, "Project Save") + "/" + name);
        // The target size is the page's width and height from backgroundState, and the image is a
        // JPEG.
        TaskRunner.execute(new ProjectSaveTask(activity, data, name, file, activity.backgroundState.width,
                activity.backgroundState.height, Bitmap.CompressFormat.JPEG, null, false, activity.imageName));
    }

    /**
     * Shows the download progress dialog; its cancel button stops the download.
     */
    public static void showProgressDialog(LetterHeadMainActivity activity) {
        // The dialog is made once and reused by later downloads; back and outside touches don't
        // cancel it.
        if (activity.downloadDialog == null) {
            activity.downloadDialog = new Dialog(activity);
            activity.downloadDialog.setContentView(R.layout.letterhead_download_dialog);
            activity.downloadDialog.setCancelable(false);
            activity.downloadDialog.findViewById(R.id.cancel).setOnClickListener(new ClearAssetsClickListener(activity));
        }
        ((TickerView) activity.downloadDialog.findViewById(R.id.progress_text)).setCharacterLists("0123456789");
        // The cancel button is hidden each time the dialog shows.
        activity.downloadDialog.findViewById(R.id.cancel).setVisibility(View.GONE);
        activity.downloadDialog.show();
    }

    /**
     * Shows the counter and the percentage: 2, 5 and 40 give 2/5 and Downloading... 40%. Nothing
     * happens before the dialog exists.
     */
    public static void updateDownloadProgress(LetterHeadMainActivity activity, int completedCount, int totalCount, int progress) {
        if (activity.downloadDialog != null) {
            ((TextView) activity.downloadDialog.findViewById(R.id.progress_count_text)).setText(completedCount + "/" + totalCount);
            ((TickerView) activity.downloadDialog.findViewById(R.id.progress_text)).setText("Downloading... " + progress + "%");
        }
    }

    /**
     * Closes the download dialog if it is showing.
     */
    public static void dismissDialog(LetterHeadMainActivity activity) {
        if (activity.downloadDialog != null && activity.downloadDialog.isShowing()) {
            activity.downloadDialog.dismiss();
        }
    }

    /**
     * Called by the panel when the selection changes: the quick tools show for a selected item,
     * and the text tab shows its selected state while a text is selected.
     */
    @Override
    public void onItemSelected(CanvasItem item) {
        updateQuickToolsVisibility(item != null);
        if (toolsFragment != null && toolsFragment.textFragment != null) {
            toolsFragment.textFragment.showSelectedState(canvasView.selectedTextId != -1);
        }
    }

    /**
     * A created item is recorded as text when it is a TextItem and as shape otherwise.
     */
    @Override
    public void onItemCreated(CanvasItem item) {
        historyManager.recordCreate(item.reference, item instanceof TextItem ? EditHistory.ElementType.text : EditHistory.ElementType.shape);
    }

    /**
     * A change is recorded with the state the panel passes, as text_action or shape_action.
     */
    @Override
    public void onItemChanging(CanvasItem item, Bundle state) {
        historyManager.recordEdit(state, item instanceof TextItem ? HistoryType.text_action : HistoryType.shape_action, item.reference);
    }

    /**
     * A delete keeps the item's state and its position in the stack, so undo can put it back in
     * place.
     */
    @Override
    public void onItemDeleted(CanvasItem item, Bundle state, int index) {
        historyManager.recordDelete(state, index, item.reference, item instanceof TextItem ? EditHistory.ElementType.text : EditHistory.ElementType.shape);
    }

    /**
     * Layer order changes need no action here.
     */
    @Override
    public void onLayersChanged() {
    }

    /**
     * refreshCrop and updateCanvasRatio both go through applyEditState; updateCanvasRatio passes
     * true each time.
     */
    public void refreshCrop(boolean recordChange) {
        applyEditState(recordChange);
    }

    public void updateCanvasRatio() {
        applyEditState(true);
    }

    public void showTextStyleDialog() {
        new TextStylesDialog(this, new ActivityCallbackImpl(this)).show();
    }

    /**
     * A picker's result comes back to onActivityResult under the picker's request code.
     */
    public ActivityResultLauncher<Intent> registerLauncher(final int requestCode) {
        // Each launcher carries its own request code, so one onActivityResult serves them all.
        return registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                LetterHeadMainActivity.this.onActivityResult(requestCode, result.getResultCode(), result.getData());
            }
        });
    }
}
