package galsalor.letterheadmaker.letterheaddesigner;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import galsalor.letterheadmaker.letterheaddesigner.Image.ImageCropDialog;
import galsalor.letterheadmaker.letterheaddesigner.Image.LetterHeadBackgroundImageHolder;
import galsalor.letterheadmaker.letterheaddesigner.controls.LetterHeadControlsFragment;
import galsalor.letterheadmaker.letterheaddesigner.controls.widgets.MaskEditorDialog;
import galsalor.letterheadmaker.letterheaddesigner.effects.LetterHeadNoiseBg;
import galsalor.letterheadmaker.letterheaddesigner.layers.LetterHeadLayersHolder;
import galsalor.letterheadmkr.letterpostmaker.model.LetterHeadCategoryStickerModel;

import canvas.CanvasBounds;
import cropstate.CropOptions;
import cropstate.ImageSource;
import cropui.RatioLockRunnable;
import editor.AutosaveDialogShowListener;
import editor.AutosaveFileFilter;
import editor.AutosaveSelectListener;
import editor.CameraGrantedAction;
import editor.CropResultListener;
import app.letterhead.listeners.DialogButtonColorizer;
import editor.EditorComponent;
import editor.FontSelectionListener;
import editor.MaskEditListener;
import app.letterhead.listeners.SaveQuoteClickListener;
import editor.StorageGrantedAction;
import fontpicker.FontPickerDialog;
import fonts.FontInfo;
import app.arrow.ArrowView;
import panels.BackgroundLayer;
import panels.GridPanel;
import panels.GridState;
import panels.LettersPanel;
import app.arrow.PathData;
import panels.ShapeItem;
import app.arrow.ShapeView;
import recycler.ItemAdapter;
import stickers.StickerSheet;
import support.SupportHelper;
import texts.TextItem;
import tools.ToolsFragment;
import app.undo.EditHistory;
import app.undo.HistoryType;
import v4.StateStore;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Editor screen for a letterhead design. Toolbar and panel buttons reach it through doActionFor,
 * and reset() closes every open editing overlay and panel again.
 */
public class LetterHeadMainActivity extends i.g_2
        implements LetterHeadLayersHolder.ButtonsListener, EditHistory.Host,
        LayersPanel.ComponentListener,
        OptionsPanel.Listener {
    /**
     * Static, so every instance shares it. doActionFor reads the canvas size and the zoom widget
     * from it when placing new or copied items.
     */
    public static CanvasBounds canvasBounds;
    public LettersPanel lettersPanel;
    public View contentView;
    public RelativeLayout canvasContainer;
    public LetterHeadNoiseBg noiseBackground;
    public ShapeView canvasHolder;
    public LayersPanel canvasView;
    public StickerSheet stickerSheet;
    public LetterHeadZoomWidget zoomWidget;
    public StateStore stateStore;
    public SupportHelper supportHelper;
    public ShimmerFrameLayout shimmerLayout;
    public LinearLayout optionsLayout;
    public ImageView previewImage;
    public ShimmerFrameLayout bannerShimmer;
    public TextView titleText2;
    public ImageView titleImage;
    public Dialog progressDialog;
    public RecyclerView recyclerView;
    public ArrowView backgroundHolderState;
    // Alignment group for saving/restoring selection
    public RadioGroup alignmentGroup;
    public Handler handler;
    public ItemAdapter itemAdapter;
    public BackgroundLayer backgroundLayer;
    public LetterHeadBackgroundImageHolder backgroundHolder;
    public GridState gridState;
    public ConstraintLayout rootLayout;
    public GridPanel gridPanel;
    public ToolsFragment toolsFragment;
    public TextView messageText;
    public OptionsPanel optionsPanel;
    public TextView subtitleText;
    public ShimmerFrameLayout listShimmer;
    public ConstraintLayout contentLayout;
    public File cameraFile;
    public boolean isBusy;
    public final String tag = getClass().getSimpleName();
    public int currentMode = 1;
    public EditHistory historyManager = new EditHistory(this);
    public View activeView = null;
    public View previousView = null;
    public CropOptions backgroundState = null;
    /**
     * Holds fragments weakly. reset() removes the ones still alive, skips any that were collected,
     * and then empties the list.
     */
    public List<WeakReference<androidx.fragment.app.k_2>> fragmentRefs = new ArrayList<>();
    public float defaultSize = 10.0F;
    /**
     * Starts at 1000 and is overwritten with every controlID passed to doActionFor.
     */
    public int lastActionId = 1000;
    public boolean flipped = false;
    public boolean isDirty = false;
    public boolean isReady = false;
    public List<LetterHeadCategoryStickerModel.Dir> categoryDirs = new ArrayList<>();
    public ArrayList<String> selectedPaths;

    /**
     * Dispatches one control id. The checks do not form a single chain: the file actions, the
     * multi-selection block, and then either the new-text case or the general branch all run in
     * turn. Inside the general branch, the shape-selected block and the text-selected block both
     * run, so one id can act in more than one of them.
     */
    public void doActionFor(int controlID, EditHistory.ElementType actionState) {
        EditHistory.ElementType textType = EditHistory.ElementType.text;
        Log.e("MainActivityTag", " 222 doActionFor i :: " + controlID + " --- componentType ::" + actionState);
        this.lastActionId = controlID;
        // The background snapshot is recorded before any branch changes the background, so undo
        // returns to the state before this action. It is recorded even when the id turns out to do
        // nothing.
        if (actionState == EditHistory.ElementType.bg) {
            Bundle bundle = new Bundle();
            this.saveBackgroundState(bundle);
            this.historyManager.recordEdit(bundle, HistoryType.bg_action, "");
        }
        if (controlID == 77) {
            final String autoSavesPath = Environment.getExternalStorageDirectory().getAbsoluteFile() + "/Quotes/autosave";
            // File.list returns null when the folder is missing or cannot be read. The check below
            // treats that the same as an empty folder and shows the toast.
            String[] fileList = new File(autoSavesPath).list(new AutosaveFileFilter(this, autoSavesPath));

            if (fileList != null && fileList.length != 0) {
                // This sorts the names as strings in reverse. Newest comes first only while all
                // names have the same number of digits, because "9" sorts after "1700000000".
                Arrays.sort(fileList, Collections.reverseOrder());
                String[] dateList = new String[fileList.length];
                for (int filesCount = 0; filesCount < fileList.length; filesCount++) {
                    // autosave folders are named after their time in seconds
                    long mills = Long.parseLong(fileList[filesCount]) * 1000L;
                    // dateList keeps the same index as fileList, so the chosen row maps back to
                    // its folder by position.
                    dateList[filesCount] = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.getDefault()).format(new Date(mills));
                }
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                alertBuilder.setTitle(R.string.available_autosaves);
                alertBuilder.setItems(dateList, new AutosaveSelectListener(this, autoSavesPath, fileList, alertBuilder));
                AlertDialog alertDialog = alertBuilder.create();
                alertDialog.setOnShowListener(new AutosaveDialogShowListener(this, alertDialog));
                alertDialog.show();
            } else {
                this.showToast(this.getString(R.string.no_autosave));
            }
        } else if (controlID == 75) {
            this.getSupportFragmentManager();
            NewDesignCallback proceed = new NewDesignCallback(this, false);
            new DiscardChangesDialog(this, false, proceed).show();
        } else if (controlID == 76) {
            this.checkStoragePermission(new StorageGrantedAction(this));
        }

        // A multi-selection action also falls through to the checks below. 71 and 72 differ only
        // in the flag passed to applyToSelected.
        if (actionState == EditHistory.ElementType.multiple) {
            if (controlID == 71) {
                this.canvasView.applyToSelected(null, false);
            } else if (controlID == 72) {
                this.canvasView.applyToSelected(null, true);
            } else {
                openOptionPanel(controlID, actionState, null);
            }

            this.findViewById(R.id.layers_layout_selection).performClick();
        }

        // New text item. lastTextId is incremented before put, so the new item never reuses an id.
        // Shapes are deselected (-1) before the text is selected, so only one kind is selected at
        // a time.
        if (controlID == 1) {
            LayersPanel creatingText = this.canvasView;
            // The text color is the contrast color of the current background.
            int creatingTextColor = this.backgroundHolder.getContrastColor();
            creatingText.lastTextId++;
            String p1 = LayersPanel.randomName(5);
            Context creatingText1 = creatingText.getContext();
            TextItem creatingTextItem = new TextItem(creatingText1, creatingTextColor, p1);
            creatingText.texts.put(creatingText.lastTextId, creatingTextItem);
            creatingTextItem.itemId = creatingText.lastTextId;
            creatingText.selectShape(-1);
            creatingText.selectText(creatingText.lastTextId);
            creatingTextItem.setTouchEventListener(creatingText);
            creatingTextItem.setTouchEventListenerNew(creatingText);
            // The left edge sits 100 px left of centre and the top 1 px above it. For example, a
            // 1000 x 800 canvas gives x = 400 and y = 399.
            creatingTextItem.setX(canvasBounds.getCanvasWidth() / 2.0F - 100.0F);
            creatingTextItem.setY(canvasBounds.getCanvasHeight() / 2.0F - 1.0F);
            creatingText.addView(creatingTextItem);
            LayersPanel.ComponentListener listener = creatingText.componentListener;
            // The random 5-character name is the key history uses for the created item. The cast
            // assumes the listener is this activity; any other implementation throws
            // ClassCastException.
            if (listener != null) {
                ((LetterHeadMainActivity) listener).historyManager.recordCreate(p1, textType);
            }
        } else {
            if (controlID == 40 || controlID == 41 || controlID == 42 || controlID == 53 || controlID == 54
                    || controlID == 55 || controlID == 56) {
                openOptionPanel(controlID, actionState, null);
            } else if (controlID == 39) {
                // backgroundState starts as null. Ids 39, 66, 58 and 65 need it set beforehand, or
                // they throw NullPointerException.
                CropOptions cropOptions = this.backgroundState;
                // Rotates by a quarter turn and swaps width and height to match. For example, 270
                // becomes 0, and 800 x 600 becomes 600 x 800.
                cropOptions.rotation = (cropOptions.rotation + 90) % 360;
                int width = cropOptions.width;
                cropOptions.width = cropOptions.height;
                cropOptions.height = width;
                refreshCrop(true);
            } else if (controlID == 66) {
                ImageSource imageSource = this.backgroundState.getImageSource();
                RectF cropRect = this.backgroundState.getCropRect(true);
                CropOptions cropOptions = this.backgroundState;
                int rotation = cropOptions.rotation;
                boolean flippedHorizontally = cropOptions.flippedHorizontally;
                boolean flippedVertically = cropOptions.flippedVertically;
                boolean freeStyle = cropOptions.freeStyle;
                ImageCropDialog cropDialog = new ImageCropDialog(this,
                        imageSource, cropRect, rotation, flippedHorizontally, true, flippedVertically, freeStyle, false);
                // The ratio lock is posted to the crop view's queue rather than run now. The lock
                // button is selected so it shows the locked state.
                if (this.backgroundState.ratioLocked) {
                    View cropView = cropDialog.cropView;
                    if (cropView != null) {
                        cropView.post(new RatioLockRunnable(cropDialog, true));
                        cropDialog.lockButton.setSelected(true);
                    }
                }
                cropDialog.cropListener = new CropResultListener(this);
                cropDialog.show();
            } else if (controlID == 33 || controlID == 43) {
                openOptionPanel(controlID, actionState, null);
            } else if (controlID == 58) {
                this.backgroundState.setAspectMode(0);
                updateCanvasRatio();
            } else if (controlID == -30) {
                openOptionPanel(controlID, actionState, null);
            } else if (controlID == -60) {
                openOptionPanel(controlID, actionState, null);
            } else if (controlID == -82) {
                openOptionPanel(controlID, actionState, null);
            } else if (controlID == -84) {
                openOptionPanel(controlID, actionState, null);
            } else if (controlID == 31) {
                pickGalleryImage(13);
            } else if (controlID == 65) {
                CropOptions cropOptions = this.backgroundState;
                int setImageView = cropOptions.ratioWidth;
                int h = cropOptions.ratioHeight;
                if (!cropOptions.ratioLocked) {
                    int mCropWidth = cropOptions.width;
                    int mCropHeight = cropOptions.height;
                    // With the ratio unlocked, the longer side is scaled to EditorConfig.imageSize
                    // and the other side keeps its proportion, truncated by the int cast. For
                    // example, 800 x 600 with a size of 2000 gives 2000 x 1500. setImageView
                    // receives the width and h the height.
                    h = (int) ((float) (EditorConfig.imageSize * mCropHeight) / Math.max(mCropWidth, mCropHeight));
                    setImageView = (int) ((float) (EditorConfig.imageSize * mCropWidth) / Math.max(mCropWidth, mCropHeight));
                }
                LetterHeadBackgroundImageHolder holder = (LetterHeadBackgroundImageHolder) canvasBounds.backgroundHolder;
                if (holder != null) {
                    holder.getCurrentBitmap();
                }
                CanvasSizeCallback callback = new CanvasSizeCallback(this);
                new CanvasSizeDialog(this, setImageView, h, callback).show();
            } else if (controlID == 32) {
                checkCameraPermission(new CameraGrantedAction(this));
            } else if (controlID == 2) {
                Intent intentedit = new Intent(this, LetterHeadQuotesBrowser.class);
                startActivityForResult(intentedit, 12);
                // Toggles on every launch of the quotes browser with request code 12, whatever the
                // result.
                this.flipped = !this.flipped;
            }

            LayersPanel var10 = this.canvasView;
            int selectedShapeId = var10.selectedShapeId;
            if (selectedShapeId != -1) {
                // Id 22 counts here only for shape type 1, which opens the sticker panel. For type
                // 2 it is handled further down by picking an image.
                if (controlID == 38 || controlID == 25 || controlID == 46 || controlID == 63 || controlID == 61
                        || controlID == 27 || controlID == 62 || controlID == 35 || controlID == 52 || controlID == 85
                        || controlID == 36 || controlID == 57 || controlID == 91 || controlID == 59 || controlID == 37
                        || controlID == -83
                        || (controlID == 22 && var10.shapes.get(selectedShapeId).getShapeType() == 1)) {
                    if (controlID == 22) {
                        this.showStickerPanel(22);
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
                    // For -88, -90 and -89, the current shape is stored in the matching overlay
                    // before its panel opens, so that panel edits this shape. Each id is accepted
                    // only for its own shape type, 4, 6 or 5.
                    backgroundLayer.targetShape = canvasView.getCurrentShape();
                    openOptionPanel(-82, actionState, null);
                } else if (controlID == -90 && canvasView.getCurrentShape().getShapeType() == 6) {
                    backgroundHolderState.savedState = canvasView.getCurrentShape();
                    openOptionPanel(-84, actionState, null);
                } else if (controlID == -89 && canvasView.getCurrentShape().getShapeType() == 5) {
                    canvasHolder.savedState = canvasView.getCurrentShape();
                    openOptionPanel(-60, actionState, null);
                } else if (controlID == 67) {
                    showTextStyleDialog();
                } else if (controlID == 23) {
                    canvasView.clearSelection();
                    ToolsFragment tools = this.toolsFragment;
                    if (tools != null) {
                        tools.activeButton.setSelected(false);
                    }
                } else if (controlID == 24) {
                    LayersPanel canvas = this.canvasView;
                    // Duplicates the selected shape from its saved state under a new random name
                    // and id, then clears the text selection and selects the copy.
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
                    shapeCopy.setTouchEventListenerNew(canvas);
                    LetterHeadZoomWidget zoom = (LetterHeadZoomWidget) canvasBounds.zoomWidget;
                    PointF viewOrigin;
                    // The copy is placed at the zoom widget's view origin, or at (0, 0) when there
                    // is no zoom widget.
                    if (zoom != null) {
                        viewOrigin = zoom.getViewOrigin();
                    } else {
                        viewOrigin = new PointF(0.0F, 0.0F);
                    }
                    shapeCopy.setX(viewOrigin.x);
                    shapeCopy.setY(viewOrigin.y);
                    canvas.addView(shapeCopy);
                    LayersPanel.ComponentListener listener = canvas.componentListener;
                    if (listener != null) {
                        ((LetterHeadMainActivity) listener).historyManager.recordCreate(shapeName, EditHistory.ElementType.shape);
                    }
                } else if (controlID == 28) {
                    LayersPanel canvas = this.canvasView;
                    ShapeItem sticker = canvas.shapes.get(canvas.selectedShapeId);
                    if (canvas.componentListener != null) {
                        String tag = sticker.name;
                        canvas.indexOfChild(sticker);
                    }

                    // Raising the item changes the child order, so the layers list is refreshed
                    // and the canvas redrawn to match.
                    sticker.bringToFront();

                    LayersPanel.LayersListener listener = canvas.layersListener;
                    if (listener != null) {
                        ((LetterHeadLayersHolder) listener).refreshLayers(true);
                    }
                    canvas.invalidate();
                } else if (controlID == 45) {
                    canvasView.toggleShapeState();
                } else if (controlID == 81) {
                    PathData mImageRepresaentativePathObject = canvasView.getCurrentShape().getBmpPathMasks();
                    Bitmap croppBitmap = canvasView.getCurrentShape().getCurrBitmap();
                    MaskEditListener maskListener = new MaskEditListener(this);
                    new MaskEditorDialog(this,
                            mImageRepresaentativePathObject,
                            croppBitmap, maskListener).show();
                }
            }

            LayersPanel var9 = this.canvasView;
            int selectedTextId = var9.selectedTextId;
            if (selectedTextId != -1) {
                AlertDialog dialog;
                if (controlID == 3) {
                    LayersPanel textItem = this.canvasView;
                    String var26 = textItem.texts.get(textItem.selectedTextId).textData.text;
                    EditTextCallback editCallback = new EditTextCallback(this);
                    dialog = new EditTextDialog(this, var26, editCallback);
                    dialog.show();
                } else if (controlID == 0) {
                    var9.clearSelection();
                } else if (controlID == 8) {
                    // The font dialog previews the selected text in its current font and reports
                    // the choice through FontSelectionListener.
                    FontPickerDialog fontDialog = new FontPickerDialog();
                    LayersPanel textPanel = this.canvasView;
                    String var17 = textPanel.texts.get(textPanel.selectedTextId).textData.text;
                    LayersPanel fontPanel = this.canvasView;
                    FontInfo var32 = fontPanel.texts.get(fontPanel.selectedTextId).getFonts().getSelected();
                    fontDialog.previewText = var17;
                    fontDialog.currentFont = var32;
                    fontDialog.listener = new FontSelectionListener(this);
                    androidx.fragment.app.r_2 supportFragmentManager = this.getSupportFragmentManager();
                    fontDialog.q0 = false;
                    fontDialog.r0 = true;
                    androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(supportFragmentManager);
                    transaction.f(0, fontDialog, "item_font_dialog", 1);
                    transaction.i();
                } else if (controlID == 14) {
                    // Duplicates the selected text the same way ids 24 duplicate shapes: new id
                    // and name, shapes deselected, placed at the zoom origin, and recorded in
                    // history.
                    var9.lastTextId++;
                    String creatingText = LayersPanel.randomName(5);
                    Context var25 = var9.getContext();
                    Bundle var28 = var9.texts.get(var9.selectedTextId).saveState();
                    TextItem var14 = new TextItem(var25, var28, true, creatingText);
                    var9.texts.put(var9.lastTextId, var14);
                    var14.itemId = var9.lastTextId;
                    var9.selectShape(-1);
                    var9.selectText(var9.lastTextId);
                    var14.setTouchEventListener(var9);
                    var14.setTouchEventListenerNew(var9);
                    LetterHeadZoomWidget zoom = (LetterHeadZoomWidget) canvasBounds.zoomWidget;
                    PointF viewOrigin;
                    if (zoom != null) {
                        viewOrigin = zoom.getViewOrigin();
                    } else {
                        viewOrigin = new PointF(0.0F, 0.0F);
                    }

                    var14.setX(viewOrigin.x);
                    var14.setY(viewOrigin.y);
                    var9.addView(var14);
                    LayersPanel.ComponentListener var22 = var9.componentListener;
                    if (var22 != null) {
                        ((LetterHeadMainActivity) var22).historyManager.recordCreate(creatingText, textType);
                    }
                } else if (controlID == 26) {
                    TextItem var24 = var9.texts.get(selectedTextId);
                    if (var9.componentListener != null) {
                        String tag = var24.name;
                        var9.indexOfChild(var24);
                    }
                    var24.bringToFront();
                    LayersPanel.LayersListener var19 = var9.layersListener;
                    if (var19 != null) {
                        ((LetterHeadLayersHolder) var19).refreshLayers(true);
                    }
                    var9.invalidate();
                } else if (controlID == 44) {
                    var9.toggleTextState();
                } else if (controlID == 5 || controlID == 6 || controlID == 4 || controlID == 49 || controlID == 50
                        || controlID == 7 || controlID == 9 || controlID == 10 || controlID == 20 || controlID == -84
                        || controlID == 11 || controlID == 12 || controlID == -60 || controlID == 13
                        || controlID == 47 || controlID == 92 || controlID == 48 || controlID == 64 || controlID == 15
                        || controlID == -16 || controlID == 17 || controlID == 18 || controlID == 19 || controlID == 86
                        || controlID == 36 || controlID == 37) {
                    openOptionPanel(controlID, actionState, null);
                } else if (controlID != 78) {
                    if (controlID == 80) {
                        TextItem textItem = var9.getCurrentText();
                        // Ask before saving, and only when there is a current text item.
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
                        TextStylesCallback stylesCallback = new TextStylesCallback(this);
                        dialog = new TextStylesDialog(this, stylesCallback);
                        dialog.show();
                    }
                }
            }

            // Runs for every id except 1. Negative ids hide the tools and all others show them, so
            // -82 hides them and 58 shows them.
            setToolsVisible(controlID >= 0);
        }
    }

    /**
     * Closes all overlays and panels and returns the editor to plain selection mode. It is also
     * used to end progress when a task was busy.
     */
    public void reset() {
        if (this.canvasView.getSelectedComponent() != null) {
            // The selected component keeps its place on the canvas but stops sending touch
            // callbacks.
            EditorComponent var2 = this.canvasView.getSelectedComponent();
            var2.touchEventListener = null;
            var2.touchEventListenerNew = null;
        }
        this.backgroundLayer.setVisibility(View.GONE);
        this.backgroundLayer.reset();
        this.backgroundHolderState.setVisibility(View.GONE);
        ArrowView backgroundHolder = this.backgroundHolderState;
        // Each stored shape is deselected before its reference is dropped, since no handle to it
        // is left afterwards.
        ShapeItem imageQuote = backgroundHolder.savedState;
        if (imageQuote != null) {
            imageQuote.deselect();
        }
        backgroundHolder.savedState = null;
        backgroundHolder.host = null;
        this.gridPanel.setVisibility(View.GONE);
        GridPanel gridPanel = this.gridPanel;
        // The list is cleared and the view redrawn only when there is something to clear.
        if (!gridPanel.items.isEmpty()) {
            gridPanel.items.clear();
            gridPanel.invalidate();
        }

        this.titleText2.setVisibility(View.GONE);

        this.canvasHolder.setVisibility(View.GONE);
        ShapeView canvasHolder = this.canvasHolder;
        canvasHolder.shape = null;
        canvasHolder.bounds = null;
        ShapeItem var3 = canvasHolder.savedState;
        if (var3 != null) {
            var3.deselect();
        }
        canvasHolder.savedState = null;
        this.lettersPanel.clear();
        this.gridState.reset();
        androidx.fragment.app.r_2 var5 = this.getSupportFragmentManager();
        androidx.fragment.app.a_2 var7 = new androidx.fragment.app.a_2(var5);
        try {
            var5.X();
        } catch (Exception e) {
            e.printStackTrace();
        }
        androidx.fragment.app.k_2 var9 = (ToolsFragment) var5.I("fragment_tools");
        if (var9 != null) {
            androidx.fragment.app.r_2 var12 = var9.C;
            if (var12 != null && var12 != var7.q) {
                StringBuilder var11 = new StringBuilder("Cannot show Fragment attached to a different FragmentManager. Fragment ");
                var11.append(var9.toString());
                var11.append(" is already attached to a FragmentManager.");
                throw new IllegalStateException(var11.toString());
            }

            var7.b(new androidx.fragment.app.u_2.a_2(5, var9));
        }

        LetterHeadControlsFragment var13 = (LetterHeadControlsFragment) var5.I("option_expand");
        if (var13 != null) {
            var7.p(var13);
        }

        try {
            var7.c();
        } catch (Exception e) {
            e.printStackTrace();
        }

        androidx.fragment.app.r_2 fragmentManager = this.getSupportFragmentManager();
        androidx.fragment.app.a_2 removal = new androidx.fragment.app.a_2(fragmentManager);
        for (WeakReference<androidx.fragment.app.k_2> reference : this.fragmentRefs) {
            androidx.fragment.app.k_2 var14 = reference.get();
            if (var14 != null) {
                removal.p(var14);
            }
        }

        try {
            removal.c();
        } catch (Exception e) {
        }

        this.fragmentRefs.clear();
        // Progress is hidden only if a task set isBusy.
        if (this.isBusy) {
            this.hideProgress();
        }

        // The tools come back only when isDirty is set.
        if (this.isDirty) {
            this.setToolsVisible(true);
        }
    }
}
