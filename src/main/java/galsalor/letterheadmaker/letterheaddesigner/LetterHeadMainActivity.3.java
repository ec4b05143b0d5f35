package galsalor.letterheadmaker.letterheaddesigner;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import galsalor.letterheadmaker.letterheaddesigner.Image.LetterHeadBackgroundImageHolder;
import galsalor.letterheadmaker.letterheaddesigner.Image.ImageCropDialog;
import galsalor.letterheadmaker.letterheaddesigner.effects.LetterHeadNoiseBg;
import galsalor.letterheadmaker.letterheaddesigner.layers.LetterHeadLayersHolder;
import galsalor.letterheadmaker.letterheaddesigner.layers.LetterHeadLayerObject;
import galsalor.letterheadmkr.letterpostmaker.model.LetterHeadCategoryBGModel;
import galsalor.letterheadmkr.letterpostmaker.model.LetterHeadCategoryStickerModel;
import galsalor.letterheadmkr.letterpostmaker.model.LetterHeadTemplate;

import canvas.CanvasBounds;
import app.letterhead.listeners.RewardAdClickListener;
import app.letterhead.listeners.ShowAdClickListener;
import app.letterhead.listeners.GridSizeDialogListener;
import app.letterhead.listeners.ButtonTintOnShowListener;
import app.letterhead.listeners.SeekBarValueListener;
import app.letterhead.listeners.MarkerPositionListener;
import app.letterhead.listeners.DialogButtonTintOnShowListener;
import app.letterhead.listeners.TemplateLoadCallback;
import app.letterhead.listeners.StickerLoadCallback;
import editor.BackgroundLoadCallback;
import app.letterhead.listeners.ButtonColors;
import editor.CanvasItem;
import editor.ProjectFiles;
import app.letterhead.controls.LabeledValueView;
import app.letterhead.controls.SliderBar;
import app.letterhead.export.LetterHeadControlsFragment;
import app.arrow.ArrowView;
import shapes.BezierLayer;
import shapes.BitmapTrimmer;
import app.arrow.ExportConstants;
import shapes.GridPanel;
import shapes.GridState;
import app.undo.EditHistory;
import app.undo.HistoryActions;
import app.undo.HistoryType;
import app.dialogs.ConnectionUtil;
import app.dialogs.LetterHeadApi;
import reward.RewardManager;
import cropstate.CropOptions;
import cropstate.ImageSource;
import text.TextItem;
import base.BaseActivity;
import http.ApiCall;
import drawing.DrawView;
import v4.AdsManager;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * This is the letterhead editor screen. It acts as host for the edit history and the layers panel,
 * and as the listener for the grid overlay.
 */
public class LetterHeadMainActivity extends BaseActivity implements LetterHeadLayersHolder.ButtonsListener, EditHistory.Host, LayersPanel.Host, GridOverlayView.Listener {

    //////////////////////////////////////////////////////////////////////////////////////////////////
    //
    //	Statics
    //
    //////////////////////////////////////////////////////////////////////////////////////////////////

    public static CanvasBounds canvasBounds;

    //////////////////////////////////////////////////////////////////////////////////////////////////
    //
    //	Members
    //
    //////////////////////////////////////////////////////////////////////////////////////////////////

    public final String className = getClass().getSimpleName();
    /**
     * The history is created when the field is initialised, with this activity as its host, so it
     * exists before any click handler runs.
     */
    public EditHistory historyManager = new EditHistory(this);

    public View firstPanel = null;

    /* Appbar */
    public TextView titleText2;
    public ImageView leftIcon;
    public ImageView headerImage;
    public ImageButton headerButton;

    // Layers
    public RelativeLayout canvasContainer;
    public FrameLayout canvasFrame;
    public DrawView drawView;
    public LayersPanel canvasView;
    public LetterHeadLayersHolder layersHolder;

    // Background
    public LetterHeadBackgroundImageHolder backgroundHolder;
    public ArrowView backgroundHolderState;
    public BezierLayer backgroundLayer;
    public RecyclerView backgroundList;
    public ConstraintLayout backgroundContainer;
    public ConstraintLayout backgroundLoadingLayout;

    public String defaultFolder = "Fest_Post";

    /* UI */
    public LetterHeadNoiseBg noiseBackground;
    public GridOverlayView gridView;
    public ConstraintLayout rootLayout;
    public ConstraintLayout contentLayout;
    public View bottomNavBar;
    public RecyclerView stickerList;
    public Dialog progressDialog;
    public com.google.android.material.bottomsheet.a_2 primaryBottomSheet;
    public com.google.android.material.bottomsheet.a_2 secondaryBottomSheet;

    // State
    public CropOptions backgroundState = null;
    public Bundle savedState = null;
    public int requestCode = 1000;
    public boolean isLoaded;

    public LetterHeadApi assetLoader;

    public boolean exitedByUser = true;

    /* Zoom */
    public LetterHeadZoomWidget zoomWidget;
    public GridState gridState;
    public GridPanel gridPanel;
    public LetterHeadControlsFragment fontManager;

    // Data sources
    public ApiCall<List<LetterHeadTemplate>> templatesLiveData;
    public ApiCall<List<LetterHeadCategoryStickerModel>> stickerCategorySource;
    public ApiCall<List<LetterHeadCategoryBGModel>> backgroundCategorySource;

    // Ads
    public RewardManager rewardManager;
    public AdsManager adsManager;

    //shimmer
    public ShimmerFrameLayout layersShimmer;
    public ShimmerFrameLayout backgroundShimmer;
    public ShimmerFrameLayout templateShimmer;
    public RecyclerView colorRecycler;
    public ConstraintLayout emptyStickerState;
    public ConstraintLayout offlineStickerState;
    public ConstraintLayout templateEmptyLayout;

// ============ DATA LOADING ============

    public final void loadTemplates() {
        // When online, the empty and content layouts are hidden before the request, so only the
        // shimmer shows while loading. The callback receives this activity.
        if (ConnectionUtil.isConnected(this)) {
            if (templateEmptyLayout.getVisibility() == View.VISIBLE) {
                templateEmptyLayout.setVisibility(View.GONE);
            }
            if (contentLayout.getVisibility() == View.VISIBLE) {
                contentLayout.setVisibility(View.GONE);
            }

            layersShimmer.b();
            assetLoader = getApiClient().getService(LetterHeadApi.class);
            // Each load replaces assetLoader and the stored call. The templates call is kept in
            // templatesLiveData.
            templatesLiveData = assetLoader.getTemplates("YOUR_API_KEY");
            templatesLiveData.enqueue(new TemplateLoadCallback(this));
        } else {
            // When offline, the shimmer is stopped only if it is currently running, and then the
            // empty-template layout is shown in place of the list.
            if (layersShimmer.m) {
                layersShimmer.setVisibility(View.GONE);
                layersShimmer.c();
            }
            colorRecycler.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
            if (templateEmptyLayout.getVisibility() == View.GONE) {
                templateEmptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    public void actionButtonClicked(View source) {
        switch (source.getId()) {
            case R.id.action_back:
                onBackPressed();
                break;
            case R.id.action_grid:
                gridView.setGuidesVisible(!gridView.guidesVisible);
                // Each tap toggles the guides between shown and hidden.
                break;
            case R.id.action_undo:
                HistoryActions.undo(this);
                break;
            case R.id.action_share:
                // A new dialog is built on every share tap, replacing any earlier one held in
                // progressDialog.
                progressDialog = new Dialog(LetterHeadMainActivity.this, R.style.DialogThemeRate);
                progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                progressDialog.getWindow().setDimAmount(0.7f);
                progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                progressDialog.setCancelable(true);
                progressDialog.setCanceledOnTouchOutside(true);
                progressDialog.setContentView(R.layout.pro_save_dialog);

                String txt = "Watch Ad to save \n Letterhead without watermark";
                SpannableString ss = new SpannableString(txt);
                StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
                // Indices 0 to 8 cover exactly the eight characters "Watch Ad". If the text
                // changes, these indices must be updated to match.
                ss.setSpan(boldSpan, 0, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // Makes "Watch Ad" bold

                // Let's pick out some views now

                TextView descriptionText = progressDialog.findViewById(R.id.txt_title);
                ConstraintLayout rewardButton = progressDialog.findViewById(R.id.without_watermark);
                FrameLayout adFreeButton = progressDialog.findViewById(R.id.with_watermark);

                descriptionText.setText(ss);

                // Button click callbacks

                rewardButton.setOnClickListener(new RewardAdClickListener(this));
                adFreeButton.setOnClickListener(new ShowAdClickListener(this));

                progressDialog.show();
                break;
        }
    }

    public final void loadBackgrounds() {
        if (ConnectionUtil.isConnected(this)) {
            if (backgroundContainer.getVisibility() == View.VISIBLE) {
                backgroundContainer.setVisibility(View.GONE);
            }
            if (backgroundLoadingLayout.getVisibility() == View.VISIBLE) {
                backgroundLoadingLayout.setVisibility(View.GONE);
            }

            backgroundShimmer.b();

            assetLoader = getApiClient().getService(LetterHeadApi.class);
            backgroundCategorySource = assetLoader.getBackgrounds("YOUR_API_KEY");
            backgroundCategorySource.enqueue(new BackgroundLoadCallback(this,true));
        } else {
            // This is the offline path for backgrounds: the list and the loading layout are
            // hidden, and the container is shown.
            if (backgroundShimmer.m) {
                backgroundShimmer.setVisibility(View.GONE);
                backgroundShimmer.c();
            }
            backgroundList.setVisibility(View.GONE);
            backgroundLoadingLayout.setVisibility(View.GONE);
            if (backgroundContainer.getVisibility() == View.GONE) {
                backgroundContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    public final void loadStickers() {
        if (ConnectionUtil.isConnected(this)) {
            if (offlineStickerState.getVisibility() == View.VISIBLE) {
                offlineStickerState.setVisibility(View.GONE);
            }
            if (emptyStickerState.getVisibility() == View.VISIBLE) {
                emptyStickerState.setVisibility(View.GONE);
            }
            templateShimmer.b();

            assetLoader = getApiClient().getService(LetterHeadApi.class);
            stickerCategorySource = assetLoader.getStickers("YOUR_API_KEY");
            stickerCategorySource.enqueue(new StickerLoadCallback(this,true));
        } else {
            // This is the offline path for stickers: the list and the empty state are hidden, so
            // that only the offline layout is visible.
            if (templateShimmer.m) {
                templateShimmer.setVisibility(View.GONE);
                templateShimmer.c();
            }
            stickerList.setVisibility(View.GONE);
            emptyStickerState.setVisibility(View.GONE);
            if (offlineStickerState.getVisibility() == View.GONE) {
                offlineStickerState.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The selected references are recorded as one history group. Each reference is looked up by id
     * first and then by name. Text and shape items are recorded; anything else, or a reference
     * that matches nothing, is skipped.
     */
    public void reselectObjects(ArrayList<String> selectedReferences) {
        historyManager.beginGroup();
        for (String ref : selectedReferences) {
            CanvasItem item = canvasView.findItem(ref);
            if (item == null)
                item = canvasView.findItemByName(ref);
            if (item instanceof TextItem) {
                TextItem itxt = (TextItem) item;
                historyManager.recordEdit(itxt.saveState(), HistoryType.text_action, itxt.text);
            } else if (item instanceof ExportConstants) {
                ExportConstants scissorsObj = (ExportConstants) item;
                historyManager.recordEdit(scissorsObj.saveState(), HistoryType.shape_action, scissorsObj.label);
            }
        }
        // Clearing keepGoing closes the group opened by beginGroup, so later edits are not added
        // to it.
        historyManager.keepGoing = false;
    }

    public void onBackgroundChanged(boolean renderScaleEnabled, float renderScale) {
        backgroundHolder.renderScaleEnabled = renderScaleEnabled;
        backgroundHolder.renderScale = renderScale;
        // The background bitmap reference is dropped before the GC hints, so the old bitmap can be
        // reclaimed before rendering at the new scale.
        backgroundHolder.bitmap = null;
        canvasView.setRenderMode(renderScaleEnabled, renderScale);
        Runtime.getRuntime().gc();
        System.gc();
    }

    // Grid options

    public void gridOptionsClick(View sourceView) {
        switch (sourceView.getId()) {
            case R.id.grid_reset:
                // The inflated layout is passed to the OK listener, so that the listener can read
                // the values entered in the dialog.
                LinearLayout root0 = (LinearLayout) LayoutInflater.from(getApplicationContext()).inflate(R.layout.letterhead_grid_reset, null);
                DialogInterface.OnClickListener gridSizeListener = new GridSizeDialogListener(this, root0);
                AlertDialog dialog = new AlertDialog.Builder(this)
                        .setView(root0)
                        .setPositiveButton(android.R.string.ok, gridSizeListener)
                        .setNegativeButton(android.R.string.cancel, null)
                        .create();
                dialog.setOnShowListener(new ButtonTintOnShowListener(this, dialog));
                dialog.show();
                break;
            case R.id.grid_add_h:
                // Adding a guide does not redraw on its own, so invalidate follows each add.
                gridView.horizontalLines.addLine();
                gridView.invalidate();
                break;
            case R.id.grid_add_v:
                gridView.verticalLines.addLine();
                gridView.invalidate();
                break;
            case R.id.grid_rem:
                if (gridView.selectedGuide != null) {
                    gridView.lineFor(gridView.selectedGuide).removeGuide(gridView.selectedGuide, true);
                    // removeGuide may clear selectedGuide. If a guide is still selected, only a
                    // redraw is needed.
                    if (gridView.selectedGuide != null) {
                        gridView.invalidate();
                    } else {
                        // When no guide is selected any more, both directions are reset to guides
                        // at 25%, 50% and 75%, and the guides end up hidden.
                        gridView.setGuidesVisible(!gridView.guidesVisible);
                        gridView.horizontalLines.setPositions(0.25f, 0.50f, 0.75f);
                        gridView.verticalLines.setPositions(0.25f, 0.50f, 0.75f);
                        gridView.setGuidesVisible(false);
                    }
                }
                break;
            case R.id.grid_snap:
                gridView.setSnap(!gridView.snapEnabled);
                break;
            case R.id.grid_settings:
                // This flips settingsVisible and stores the new value in showing with a single
                // expression.
                boolean showing = gridView.settingsVisible ^= true;
                GridOverlayView.Listener gridListener = gridView.listener;
                // The listener is cast to this activity, so any other listener type set on the
                // grid view would fail here with a ClassCastException.
                if (gridListener != null) {
                    ((LetterHeadMainActivity) gridListener).setGridSettingsVisible(showing);
                }
                gridView.invalidate();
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

                // The marker fraction is converted to a whole percent for the 0–100 slider. The
                // cast truncates, so 0.379 becomes 37.
                int posInt = (int) (gridView.getCurrentMarkerPosition() * 100);

                LabeledValueView posLabel =
                        new LabeledValueView(getApplicationContext(), getString(R.string.controls_position), true, posInt,
                                2);
                SliderBar posBar = new SliderBar(getApplicationContext(), 0, 100, posInt);

                posLabel.setPadding(0, dpToPx(10), 0, 0);

                posDialogRoot.addView(posLabel, dialogViewLayoutParams);
                posDialogRoot.addView(posBar, dialogViewLayoutParams);

                // The slider updates the label as it moves, and the OK listener reads the final
                // value from the slider.
                posBar.setNotifyValueChange(new SeekBarValueListener(this, posLabel));
                DialogInterface.OnClickListener mGridPosDialogListeners = new MarkerPositionListener(this, posBar);

                AlertDialog posDlg = new AlertDialog.Builder(this)
                        .setView(posDialogRoot)
                        .setPositiveButton(android.R.string.ok, mGridPosDialogListeners)
                        .setNegativeButton(android.R.string.cancel, null)
                        .create();

                posDlg.setOnShowListener(new DialogButtonTintOnShowListener(this, posDlg));
                posDlg.show();
                break;
        }
    }

    public void onRestoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            savedInstanceState.getString("projectDir");
        }

        this.restoreBackgroundState(savedInstanceState);

        final Bundle keptState = savedInstanceState;
        float hc0, wc0;

        // When there is no container, 1x1 is used, which makes the frame only a pixel or so on its
        // longer side.
        hc0 = canvasContainer != null ? canvasContainer.getHeight() : 1;
        wc0 = canvasContainer != null ? canvasContainer.getWidth() : 1;

        // The canvas frame is scaled to fit the container while keeping the background's aspect
        // ratio. For example, a 1080x1920 container and a 2480x3508 background give min(0.4355,
        // 0.5473)=0.4355, so the frame becomes 1080x1527.
        float scaleFactor = (float) Math.min(wc0 / (float) backgroundState.width, hc0 / (float) backgroundState.height);
        float hc = scaleFactor * (float) backgroundState.height;
        float wc = scaleFactor * (float) backgroundState.width;

        canvasFrame.getLayoutParams().height = (int) hc;
        canvasFrame.getLayoutParams().width = (int) wc;

        canvasFrame.requestLayout();

        // Restoring objects is queued behind the layout request, so items are placed against the
        // resized frame and not the old one.
        canvasFrame.post((new Runnable() {
            @Override
            public void run() {
                // If there was no saved bundle, only the background and frame size are restored;
                // no objects are restored.
                if (keptState != null)
                    restoreObjectsState(keptState);
            }
        }));
    }

    public final void openImageEditor() {

        final int index = canvasView.selectedIndex;

        // An index of -1 means no canvas item is selected, so the editor does not open.
        if (index != -1) {

            final ExportConstants selectedItem = canvasView.items.get(index);
            ImageCropDialog dialog1 =
                    new ImageCropDialog(LetterHeadMainActivity.this, selectedItem.getImageSource(), new
                            RectF(selectedItem.cropBounds), selectedItem.getBitmapInRotation(), selectedItem.flipped, true, selectedItem.flippedHorizontal, selectedItem.flippedVertical, false);
            dialog1.cropListener = (new ImageCropDialog.CropListener() {
                @Override
                public void onCropped(RectF bounds, int rotation, boolean flipped, boolean flippedHorizontal, boolean flippedVertical, int[] selectedLayerPosition) {
                    // The index was captured when the dialog opened, so the item is fetched again
                    // here. A null result ends the callback without any change.
                    ExportConstants currentItem = canvasView.items.get(index);
                    if (currentItem == null) return;

                    boolean propertyUnchanged =
                            currentItem.cropBounds.equals(bounds) &&
                                    currentItem.rotation == rotation &&
                                    currentItem.flipped == flipped &&
                                    currentItem.flippedHorizontal == flippedHorizontal &&
                                    currentItem.flippedVertical == flippedVertical;

                    // An unchanged crop, rotation and flip produce no history entry and no layout
                    // pass.
                    if (!propertyUnchanged) {
                        // The old state is recorded before any field is changed, so that undo can
                        // restore the pre-crop item.
                        recordShapeAction(currentItem);
                        int[] dim = currentItem.getCurrBitmapDimensions();
                        Rect orientedBounds = currentItem.cropToRect(bounds, dim[0], dim[1]);
                        // A rotation that is an odd number of quarter turns (90 or 270) swaps
                        // width and height. For example 90/90=1 is odd, so it swaps, while
                        // 180/90=2 is even, so it does not.
                        boolean rotationDelta = ((rotation / 90) % 2) != 0;
                        boolean rotationDelta2 = ((currentItem.rotation / 90) % 2) != 0;
                        // This is the item's current on-screen box expressed in unrotated image
                        // axes, so it can be compared with the crop rectangle, which is also
                        // unrotated.
                        float dim0 = rotationDelta2 ? currentItem.displayHeight : currentItem.displayWidth;
                        float dim1 = rotationDelta2 ? currentItem.displayWidth : currentItem.displayHeight;
                        float wd = orientedBounds.width();
                        float hd = orientedBounds.height();
                        // The new crop is fitted inside the old box while keeping its aspect
                        // ratio. For example, a 300x200 box and a 600x300 crop give min(0.5,
                        // 0.667)=0.5, so the result is 300x150.
                        float scale = Math.min(dim0 / wd, dim1 / hd);
                        wd = wd * scale;
                        hd = hd * scale;
                        // Update the display dimensions, keeping them at least the minimum sizes.
                        currentItem.displayWidth = Math.max(rotationDelta ? hd : wd, currentItem.minWidth);
                        currentItem.displayHeight = Math.max(rotationDelta ? wd : hd, currentItem.minHeight);
                        // Update properties
                        currentItem.cropBounds = bounds;
                        currentItem.flipped = flipped;
                        currentItem.rotation = rotation;
                        currentItem.flippedHorizontal = flippedHorizontal;
                        currentItem.flippedVertical = flippedVertical;
                        currentItem.updateLayout();
                        currentItem.requestLayout();

                    }
                }
            });
            dialog1.show();
        }
    }

    public void layersSelectClick(View sourceView) {
        // The selection button only toggles edit mode and returns. It does not need a selection,
        // unlike the actions below.
        if (sourceView.getId() == R.id.layers_layout_selection) {

            layersHolder.editable = !layersHolder.editable;
            // Children that are not layer rows are skipped, so only layer rows change their
            // selection mode.
            for (int i = 0; i < layersHolder.getChildCount(); i++) {
                if (!(layersHolder.getChildAt(i) instanceof LetterHeadLayerObject)) continue;
                ((LetterHeadLayerObject) layersHolder.getChildAt(i)).setSelectionMode(layersHolder.editable);
            }

            if (layersHolder.editable) {
                findViewById(R.id.layers_layout_delete).setVisibility(View.VISIBLE);
                findViewById(R.id.layers_layout_edit).setVisibility(View.VISIBLE);
                findViewById(R.id.layers_layout_merge).setVisibility(View.VISIBLE);
                ((ImageButton) findViewById(R.id.layers_layout_selection)).setImageResource(2131231266);
            } else {
                findViewById(R.id.layers_layout_delete).setVisibility(View.GONE);
                findViewById(R.id.layers_layout_edit).setVisibility(View.GONE);
                findViewById(R.id.layers_layout_merge).setVisibility(View.GONE);
                ((ImageButton) findViewById(R.id.layers_layout_selection)).setImageResource(2131231269);
            }

            return;
        }

        final ArrayList selected = layersHolder.getSelectedReferences();

        // Merge, delete and edit all require at least one selected layer, otherwise a toast is
        // shown.
        if (selected.size() <= 0) {
            Toast.makeText(getApplicationContext(), R.string.no_selection, Toast.LENGTH_SHORT).show();
            return;
        }

        switch (sourceView.getId()) {
            case R.id.layers_layout_merge:
                // A merge needs two or more layers; with only one selected, a toast is shown and
                // nothing changes.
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
                                    // Deleting the originals and adding the merged image happen
                                    // inside one history group, which keepGoing=false closes
                                    // afterwards.
                                    historyManager.beginGroup();
                                    try {
                                        // Render the selected layers at double scale and crop to their content
                                        Bitmap bitmap = Bitmap.createBitmap((int) (canvasView.getWidth() * 2.0F),
                                                (int) (canvasView.getHeight() * 2.0F), Bitmap.Config.ARGB_8888);
                                        Canvas canvas = new Canvas(bitmap);
                                        canvas.scale(2.0F, 2.0F);
                                        // The panel is hidden while it draws only the isolated
                                        // selection at double scale. Normal mode, full visibility
                                        // and the hidden state are reset at 558–560.
                                        canvasView.setVisibility(View.INVISIBLE);
                                        canvasView.setRenderMode(true, 2.0F);
                                        canvasView.isolateItems(selected, true);
                                        canvasView.draw(canvas);
                                        Rect bounds = BitmapTrimmer.findContentBounds(bitmap);
                                        // A -1 on any side means no visible content was found. The
                                        // throw sends control to the catch, which shows the merge
                                        // error, and it happens before any layer is deleted.
                                        if (bounds.right == -1 || bounds.left == -1 || bounds.top == -1 || bounds.bottom == -1) {
                                            throw new Exception();
                                        }
                                        Bitmap merged = BitmapTrimmer.crop(bitmap, bounds);
                                        File file = ProjectFiles.getProjectFile(canvasView.getContext(), ProjectFiles.newFileName("drawingMerged"));
                                        ProjectFiles.saveBitmap(merged, file, 1);
                                        // The originals are removed only after the merged bitmap
                                        // has been saved to the project file.
                                        canvasView.deleteItems(selected);
                                        canvasView.setRenderMode(false, 1.0F);
                                        canvasView.isolateItems(null, false);
                                        canvasView.setVisibility(View.VISIBLE);
                                        // The doubled bounds are converted back to canvas units.
                                        // For example, a bounds.left of 200 places the image at
                                        // x=100.
                                        canvasView.addItem(3, new ImageSource(file.getPath()), false, bounds.left / 2.0F, bounds.top / 2.0F,
                                                bounds.width() / 2.0F, bounds.height() / 2.0F);
                                    } catch (Throwable e) {
                                        Toast.makeText(canvasView.getContext(), R.string.error_merge, Toast.LENGTH_SHORT).show();
                                    }
                                    historyManager.keepGoing = false;
                                }
                            });
                    final AlertDialog dialog1 = builder.create();
                    dialog1.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialogInterface) {
                            Button btn = dialog1.getButton(DialogInterface.BUTTON_NEGATIVE);
                            ButtonColors.setButtonColor(LetterHeadMainActivity.this, R.color.colorAccent, btn);
                            Button btn1 = dialog1.getButton(DialogInterface.BUTTON_POSITIVE);
                            ButtonColors.setButtonColor(LetterHeadMainActivity.this, R.color.colorAccent, btn1);
                        }
                    });
                    dialog1.show();
                }
                break;
            case R.id.layers_layout_delete:
                // All selected layers are deleted inside a single history group.
                historyManager.beginGroup();
                canvasView.deleteItems(selected);
                historyManager.keepGoing = false;
                break;
            case R.id.layers_layout_edit:
                int[] xy = new int[]{0, 0};
                sourceView.getLocationInWindow(xy);
                // This action always throws.
                throw null;
        }
    }

}
