package galsalor.letterheadmaker.letterheaddesigner;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import api.ApiCall;
import api.ApiClient;
import base.BaseActivity;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import galsalor.letterheadmaker.letterheaddesigner.Image.LetterHeadBackgroundImageHolder;
import galsalor.letterheadmaker.letterheaddesigner.controls.LetterHeadControlsFragment;
import galsalor.letterheadmaker.letterheaddesigner.effects.LetterHeadNoiseBg;
import galsalor.letterheadmaker.letterheaddesigner.effects.LetterHeadStripesBg;
import galsalor.letterheadmaker.letterheaddesigner.layers.LetterHeadLayersHolder;
import galsalor.letterheadmkr.letterpostmaker.model.LetterHeadCategoryBGModel;
import galsalor.letterheadmkr.letterpostmaker.model.LetterHeadCategoryStickerModel;
import crop.CropBundle;
import cropstate.CropOptions;
import cropstate.ImageSource;
import app.letterhead.listeners.ActivityHolder;
import editor.CanvasItem;
import app.letterhead.listeners.CloseClickListener;
import app.letterhead.listeners.DismissAndNavigateListener;
import app.letterhead.listeners.DismissHandler;
import app.letterhead.listeners.JsonUtils;
import editor.LayersHiddenListener;
import app.letterhead.listeners.PreferencesHolder;
import editor.RetryClickListener;
import editor.StickerLabelClickListener;
import export.CanvasBounds;
import http.HttpClient;
import logging.LoggingInterceptor;
import network.ApiInterceptor;
import org.json.JSONObject;
import reward.RewardHolder;
import shapes.ShapeCanvas;
import shapes.ShapeItem;
import app.arrow.ShapeView;
import app.letterhead.ui.StickerAdapter;
import text.TextItem;
import app.letterhead.export.TemplateFragment;
import tools.ToolsFragment;
import app.undo.EditHistory;
import vignette.VignetteView;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

@SuppressWarnings("CatchMayIgnoreException")
public class LetterHeadMainActivity extends BaseActivity implements LetterHeadLayersHolder.ButtonsListener, EditHistory.Host, LayersPanel.Listener, EditorPanel.Callback {
    /**
     * In milliseconds, so 25000 is 25 seconds.
     */
    public long autoSaveInterval = 25000L;
    public ImageButton closeButton;
	public LetterHeadLayersHolder layersHolder;
	public LinearLayout layersLayout;
	public LayersPanel canvasView;
	public ConstraintLayout backgroundLoadingLayout;
	public View bottomPanel = null;
    public FrameLayout canvasFrame;
	public List<WeakReference<androidx.fragment.app.k_2>> fragmentRefs = new ArrayList<>();
	public static CanvasBounds canvasBounds;
	public LinearLayout leftPanel;
	public TextView titleText;
	public LetterHeadNoiseBg noiseBackground;
	public ShapeView shapeView;
	public LetterHeadStripesBg stripesBg;
	public VignetteView backgroundLayer;
	public LinearLayout backgroundTabLayout;
	public ToolsFragment toolsFragment;
	public boolean isBusy;
	public LetterHeadZoomWidget zoomWidget;
	public ShapeCanvas shapeCanvas;
	public ApiClient apiClient;
	public LoggingInterceptor httpLogger;
	public ApiCall<List<LetterHeadCategoryBGModel>> backgroundCategorySource;
	public LetterHeadBackgroundImageHolder backgroundHolder;
	public CropOptions backgroundState = null;
	public Bundle savedState = null;
	public float defaultSize = 10.0f;
	public BottomSheetDialog backgroundSheet;
	public PreferencesHolder bannerHolder;
	public RewardHolder rewardHolder;
	public boolean exitedByUser = true;
	public int dimensionLimit = 1000;
	public boolean hasChanges = false;
	public HttpClient downloadTask;
	public LinearLayout importStickerLayout;
	public ImageView previewImage;
	public TextView stickerLabel;
	public TextView retryText;
	public RecyclerView stickerList;
	public ShimmerFrameLayout templateShimmer;
	public ConstraintLayout emptyStickerState;
	public ConstraintLayout offlineStickerState;
	public List<LetterHeadCategoryStickerModel.Dir> categoryDirs = new ArrayList<>();
	public StickerAdapter stickerAdapter;

	/**
	 * Delete, edit and merge are hidden, and the selection icon is reset, whether the panel is
	 * shown or hidden.
	 */
	public void setLayersPanelVisible(boolean visible) {
		findViewById(R.id.layers_layout_delete).setVisibility(View.GONE);
		findViewById(R.id.layers_layout_edit).setVisibility(View.GONE);
		findViewById(R.id.layers_layout_merge).setVisibility(View.GONE);
		ImageButton v = findViewById(R.id.layers_layout_selection);
		v.setImageResource(2131231269);
		if (visible) {
			// The panel starts offset by defaultSize and fully transparent, and it is rebuilt with
			// selection mode off.
			layersLayout.setX(-1.0f * defaultSize);
			layersLayout.setAlpha(0);
			layersLayout.setVisibility(View.VISIBLE);
			LetterHeadLayersHolder layers = layersHolder;
			layers.selectionMode = false;
			layers.needsRefresh = true;
			layers.rebuildLayers();
			hideSidePanel();
		} else {
			// The panel slides out and fades over 200 ms. The listener runs once the animation
			// ends.
			layersLayout.animate().x(-1.0f * defaultSize).setDuration(200).alpha(0).setListener(new LayersHiddenListener(this)).start();
		}
	}

	public final void openOptionPanel(int editFor, EditHistory.ElementType type, ArrayList<String> references) {
		androidx.fragment.app.r_2 manager = getSupportFragmentManager();
		androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(manager);
		transaction.b_4 = R.anim.letterhead_enter;
		transaction.c = R.anim.letterhead_exit;
		transaction.d = R.anim.letterhead_popenter;
		transaction.e = R.anim.letterhead_popexit;
		// An option panel that is already open is reset before the new one replaces it under the
		// same tag.
		LetterHeadControlsFragment secondary = (LetterHeadControlsFragment) manager.I("option_expand");
		if (secondary != null) {
			reset();
		}
		androidx.fragment.app.k_2 oldFragment = (ToolsFragment) manager.I("fragment_tools");
		if (oldFragment != null) {
			androidx.fragment.app.r_2 oldManager = oldFragment.C;
			// The tools fragment is hidden only when it belongs to this transaction's manager. Any
			// other manager throws.
			if (oldManager != null && oldManager != transaction.q) {
				throw new IllegalStateException("Cannot hide Fragment attached to a different FragmentManager. Fragment "
						+ oldFragment.toString() + " is already attached to a FragmentManager.");
			}
			transaction.b(new androidx.fragment.app.u_2.a_2(4, oldFragment));
		}
		androidx.fragment.app.k_2 fragment = new LetterHeadControlsFragment();
		Bundle args = new Bundle(2);
		args.putInt("editFor", editFor);
		args.putSerializable("type", type);
		args.putStringArrayList("references", references);
		fragment.r0(args);
		// Weak references let the list hold fragments without keeping them alive.
		fragmentRefs.add(new WeakReference<>(fragment));
		// The "option_expand" tag is what later lookups use to find this panel.
		transaction.f(R.id.toolsPanel, fragment, "option_expand", 1);
		if (!transaction.h) {
			throw new IllegalStateException("This FragmentTransaction is not allowed to be added to the back stack.");
		}
		transaction.g = true;
		transaction.i = null;

		// A commit failure is printed and ignored, and the layers panel below still dims.
		try {
			transaction.c();
		} catch (Exception e) {
            e.printStackTrace();
		}
		// The layers panel is shifted by the close button's width and dimmed to half alpha. isBusy
		// is set only when the panel was visible.
		if (layersLayout.getVisibility() == View.VISIBLE) {
			layersLayout.animate().x(-1.0f * (defaultSize - closeButton.getWidth())).setDuration(200).alpha(0.5f).setListener(null).start();
			isBusy = true;
		}
	}

    /**
     * Returns null when the file is missing. Read and JSON errors are printed, and parse errors
     * are dropped silently, so the result is non-null only when JsonUtils.parse succeeds.
     */
    public Bundle loadBundleFromFile(String from) {
        Bundle json = null;
        FileInputStream fis;
        try {
            fis = new FileInputStream(from);
        } catch (FileNotFoundException e) {
            return json;
        }
        JSONObject obj = null;
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(fis));
            StringBuffer buffer = new StringBuffer();
            int read;
            char[] chars = new char[1024];
            // read returns -1 at end of stream, which ends the loop.
            while ((read = reader.read(chars)) > 0) {
                buffer.append(chars, 0, read);
            }
            obj = new JSONObject(buffer.toString());
        } catch (Exception e) {
        	e.printStackTrace();
        }
        try {
            json = JsonUtils.parse(obj);
        } catch (Exception e) {
        }
        return json;
    }

	/**
	 * Built once on first call. The same HttpClient is kept in downloadTask and shared by every
	 * later call.
	 */
	public ApiClient getApiClient() {
		if (apiClient == null) {
			httpLogger = new LoggingInterceptor();
			httpLogger.level = 1;
			HttpClient.Builder builder = new HttpClient.Builder();
			builder.addInterceptor(httpLogger);
			downloadTask = new HttpClient(builder);
			ApiClient.Builder builder2 = new ApiClient.Builder();
			builder2.client(downloadTask);
			builder2.baseUrl("https://api.example");
			ApiInterceptor interceptor = ApiInterceptor.create();
			builder2.factories.add(interceptor);
			apiClient = builder2.build();
		}
		return apiClient;
	}

	/**
	 * Names match case-insensitively, and any unmatched name clicks otherButton. "BG" only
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
				toolsFragment.otherButton.performClick();
			}
		}
	}

	/**
	 * The sheet opens only when no shape is current or animation is 22. Otherwise the shape tab is
	 * shown instead.
	 */
	public void showStickerSheet(int animation) {
		if (canvasView.getCurrentShape()==null || animation == 22) {
			// Reset on every open of the sheet.
			hasChanges = false;
			backgroundSheet = new BottomSheetDialog(this, R.style.CustomBottomSheetDialogTheme);
			backgroundSheet.setContentView(R.layout.letterhead_sticker_bottom_sheet_persistent);
			importStickerLayout = backgroundSheet.findViewById(R.id.import_img_sticker);
			previewImage = backgroundSheet.findViewById(R.id.sticker_done);
			stickerLabel = backgroundSheet.findViewById(R.id.materialTextViewSticker);
			retryText = backgroundSheet.findViewById(R.id.btn_internet_retry);
			stickerList = backgroundSheet.findViewById(R.id.rv_category_dataSticker);
			emptyStickerState = backgroundSheet.findViewById(R.id.data_not_foundSticker);
			offlineStickerState = backgroundSheet.findViewById(R.id.no_internetSticker);
			templateShimmer = backgroundSheet.findViewById(R.id.shimmer_view_containerSticker);
			// With 22, the import option is hidden.
			if (animation == 22) {
				importStickerLayout.setVisibility(View.GONE);
			}
			// When no shape is current, a 60x60 dp shape from assets is added at 0,0 before the
			// sheet opens.
			if (canvasView.getCurrentShape() == null) {
				ImageSource src = new ImageSource();
				src.fromAssets = true;
				src.type = 2;
				src.path = "misc/empty";
				int lastShapeId = ShapeItem.lastId;
				canvasView.addShape(1, src, true, 0.0F, 0.0F, dpToPx(60), dpToPx(60));
			}
        	stickerAdapter = new StickerAdapter(this, categoryDirs, new ActivityHolder(this, 1));
        	stickerList.setItemAnimator(new DefaultItemAnimator());
        	stickerList.setAdapter(stickerAdapter);
        	stickerList.setHasFixedSize(true);
        	importStickerLayout.setOnClickListener(new DismissAndNavigateListener(this));
        	stickerLabel.setOnClickListener(new StickerLabelClickListener(this));
        	previewImage.setOnClickListener(new CloseClickListener(this));
        	retryText.setOnClickListener(new RetryClickListener(this));
        	loadStickers();
        	// The dismiss handler receives the same animation value that opened the sheet.
        	backgroundSheet.setOnDismissListener(new DismissHandler(this, animation));
        	backgroundSheet.show();
		} else if (canvasView.getCurrentShape() != null){
			if (toolsFragment != null) {
				toolsFragment.showShapeTab();
			}
		}
	}

    public void refreshToolsPanel() {
        ToolsFragment tools = (ToolsFragment) getSupportFragmentManager().I("fragment_tools");
        if (tools != null) {
            TemplateFragment listManager = tools.templateFragment;
            if (listManager != null) {
                listManager.refresh();
            }
        }
    }

	public void saveObjectsState(Bundle savedState) {
		RelativeLayout origin = canvasView;
		Objects.requireNonNull(origin);
		Bundle bundle = new Bundle();
		ArrayList<String> objectsIds = new ArrayList<>();
		// Keys use the child index i, so children that are neither text nor shape leave gaps in
		// the numbering. The order of objectsIds is the stacking order that restore relies on.
		for (int i = 0; i < origin.getChildCount(); i++) {
			if (origin.getChildAt(i) instanceof TextItem) {
				bundle.putBundle("text" + i, ((TextItem) origin.getChildAt(i)).saveState());
				objectsIds.add("text" + i);
			} else if (origin.getChildAt(i) instanceof ShapeItem) {
				bundle.putBundle("shape" + i, ((ShapeItem) origin.getChildAt(i)).saveState());
				objectsIds.add("shape" + i);
			}
		}
		// This marks a canvas with no text or shape children. The ids list is still written,
		// empty.
		if (objectsIds.isEmpty()) {
			bundle.putBoolean("objectsSkipEmpty", true);
		}
		savedState.putBundle("objectsBundle", bundle);
		savedState.putStringArrayList("objectsIds", objectsIds);
		savedState.putString("objectsSelectedReference", canvasView.getSelectedReference());
	}

	public final void saveBackgroundState(Bundle savedState) {
		savedState.putInt("bgType", backgroundState.type);
		savedState.putInt("bgWidth", backgroundState.width);
		savedState.putInt("bgHeight", backgroundState.height);
		savedState.putInt("bgColor", backgroundState.color);
		savedState.putInt("bgActualWidth", backgroundState.actualWidth);
		savedState.putInt("bgActualHeight", backgroundState.actualHeight);
		savedState.putBoolean("bgPhotoForcedDim", backgroundState.forcedDim);
		// Crop rect, rotation, flips and invert are packed into one bundle. Restore reads them
		// back through the CropBundle constructor.
		savedState.putBundle("bgPhotoCrop", CropBundle.encode(backgroundState.getCropRect(), backgroundState.rotation, backgroundState.flipX, backgroundState.flipY, backgroundState.invert));
		savedState.putBundle("bgPhotoSrc", backgroundState.getSource().toBundle());
		savedState.putBoolean("bgPhotoV2", true);
		savedState.putString("bgGradientV2", backgroundState.getGradient().serialize());
		savedState.putInt("bgRotation", backgroundState.rotation);
		savedState.putBoolean("effectVignetteEnabled", backgroundLayer.getVisibility() == View.VISIBLE);
		savedState.putInt("effectVignetteColor", backgroundLayer.getVignetteColor());
		savedState.putInt("effectVignetteAlpha", backgroundLayer.getVignetteColorAlpha());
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
		ToolsFragment tools = (ToolsFragment) getSupportFragmentManager().I("fragment_tools");
		// Tab 0 is stored when the tools fragment is not attached.
		savedState.putInt("currTab", tools != null ? tools.viewPager.getCurrentItem() : 0);
	}

	public void restoreObjectsState(Bundle restoredState) {
		String selectedReference;
		LayersPanel origin = canvasView;
		Bundle bundle = restoredState.getBundle("objectsBundle");
		ArrayList<String> objectsIds = restoredState.getStringArrayList("objectsIds");
		Objects.requireNonNull(origin);
		if (objectsIds != null) {
			for (String id : objectsIds) {
                CanvasItem item;
				// Ids are only "shapeN" or "textN", so the two tests never both match. Any other
				// id is skipped without touching either counter.
				if (id.contains("shape")) {
					// The counter is raised before use. The new itemId always equals its map key
					// and continues past any ids already in the panel.
					origin.shapeCounter++;
					ShapeItem mShape = new ShapeItem(origin.getContext(), bundle.getBundle(id), false, LayersPanel.createStyle(5));
                    item = mShape;
                    ((Map) origin.shapeMap).put(origin.shapeCounter, item);
                    mShape.itemId = origin.shapeCounter;
                    mShape.setTouchEventListener(origin);
                    mShape.setTouchEventListenerNew(origin);
				} else if (id.contains("text")) {
					origin.textCounter++;
					TextItem mText = new TextItem(origin.getContext(), bundle.getBundle(id), false, LayersPanel.createStyle(5));
                    item = mText;
                    ((Map) origin.textMap).put(origin.textCounter, item);
                    mText.itemId = origin.textCounter;
                    mText.setTouchEventListener(origin);
                    mText.setTouchEventListenerNew(origin);
				} else {
					continue;
				}
                // Each id sits at the position where it was saved, so indexOf returns that
                // position, and children are added back in their saved stacking order. The ids
                // stay unique because each one carries a distinct child index.
                origin.addView(item, objectsIds.indexOf(id));
			}
		}
		// With no reference key, fall back to the int ids. When either id is nonzero, both are
		// passed as stored, even if one of them is 0.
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
			LayersPanel undo = canvasView;
			int text = -1;
			// Both maps are searched in full, and the first match wins. Whichever kind has no
			// match is selected with -1.
			for (Map.Entry<Integer, TextItem> entrySet : undo.textMap.entrySet()) {
				int key = entrySet.getKey();
				if (undo.textMap.get(key).reference.equals(selectedReference)) {
					text = undo.textMap.get(key).itemId;
					break;
				}
			}
			int shape = -1;
			for (Map.Entry<Integer, ShapeItem> entrySet2 : undo.shapeMap.entrySet()) {
				int key2 = entrySet2.getKey();
				if (undo.shapeMap.get(key2).reference.equals(selectedReference)) {
					shape = undo.shapeMap.get(key2).itemId;
					break;
				}
			}
			undo.selectShape(shape);
			undo.selectText(text);
		} else {
			canvasView.selectShape(-1);
			canvasView.selectText(-1);
		}
		LayersPanel view = canvasView;
		// Quick tools show only when a text or a shape is selected, since -1 means nothing is
		// selected.
		updateQuickToolsVisibility(view.selectedTextId != -1 || view.selectedShapeId != -1);
	}

	public void restoreBackgroundState(Bundle restoredState) {
		CropOptions bState;
		// A null bundle leaves the background state and all effects unchanged.
		if (restoredState != null) {
			int type = restoredState.getInt("bgType", 1);
			int width = restoredState.getInt("bgWidth", 1);
			int height = restoredState.getInt("bgHeight", 1);
			int color = restoredState.getInt("bgColor", -1);
			String gString = restoredState.getString("bgGradientV2");
			// Prefer the serialized gradient string. Without it, rebuild the gradient from the
			// three separate keys and their defaults.
			PatternDrawables.FillSpec gradient = gString == null ? new PatternDrawables.FillSpec(restoredState.getInt("bgGradientType", 1), restoredState.getInt("bgGradientStart", -3355444), restoredState.getInt("bgGradientEnd", -12303292)) : new PatternDrawables.FillSpec(gString);
			int rotation = restoredState.getInt("bgRotation", 0);
			// getBoolean defaults to false, so any save without the bgPhotoV2 key takes this
			// path-only branch. saveBackgroundState always writes true, so new saves take the
			// bundle branch.
			if (!restoredState.getBoolean("bgPhotoV2")) {
				// Older saves keep only the photo path instead of a source bundle
				bState = backgroundState;
				String photoPath = restoredState.getString("bgPhotoPath");
				// Older saves are stored with type 3 as type 4. The source choice below still
				// tests the unmapped type: 4 gets a plain path source, and 3 gets a path source
				// with false.
				int newType = type == 3 ? 4 : type;
				bState.width = width;
				bState.height = height;
				bState.rotation = rotation;
				bState.color = color;
				bState.gradient = gradient;
				bState.setType(newType);
				// Legacy saves reset the crop to the full 0-100 rect and the actual size to 1x1.
				// They clear forced dim and flipX.
				bState.cropRect = new RectF(0.0f, 0.0f, 100.0f, 100.0f);
				bState.flipX = false;
				bState.actualWidth = 1;
				bState.actualHeight = 1;
				bState.forcedDim = false;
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
				bState.color = color;
				bState.gradient = gradient;
				bState.setType(type);
				bState.rotation = rotation;
				bState.cropRect = cropRect;
				bState.flipX = flipX;
				bState.width = width;
				bState.height = height;
				bState.actualWidth = actualWidth;
				bState.actualHeight = actualHeight;
				bState.forcedDim = isForcedDim;
				bState.flipY = flipY;
				bState.invert = invert;
				bState.setSource(source);
			}
			backgroundLayer.setVignetteColor(restoredState.getInt("effectVignetteColor", -16777216));
			backgroundLayer.setVignetteAlpha(restoredState.getInt("effectVignetteAlpha", 170));
			noiseBackground.setNumberToRepeat(restoredState.getInt("effectNoiseVal2", 7));
			noiseBackground.setEffectAlpha(restoredState.getInt("effectNoiseAlpha", 50));
			stripesBg.setEffectAlpha(restoredState.getInt("effectStripesAlpha", 90));
			stripesBg.setNumberToRepeat(restoredState.getInt("effectStripesVal2", 10));
            // Effects missing from the save come back hidden. The values above use their defaults
            // only when a key is absent.
            boolean vVisible = restoredState.getBoolean("effectVignetteEnabled", false);
            boolean nVisible = restoredState.getBoolean("effectNoiseEnabled", false);
            boolean sVisible = restoredState.getBoolean("effectStripesEnabled", false);
            backgroundLayer.setVisibility(vVisible ? View.VISIBLE : View.GONE);
            noiseBackground.setVisibility(nVisible ? View.VISIBLE : View.GONE);
            stripesBg.setVisibility(sVisible ? View.VISIBLE : View.GONE);
			LetterHeadBackgroundImageHolder letterHeadBackgroundImageHolder = backgroundHolder;
			int b = restoredState.getInt("effectBrightnessVal", 0);
			int c = restoredState.getInt("effectContrastVal", 0);
			int s = restoredState.getInt("effectSaturationVal", 0);
			int h = restoredState.getInt("effectHueVal", 0);
			letterHeadBackgroundImageHolder.brightness = b;
			letterHeadBackgroundImageHolder.contrast = c;
			letterHeadBackgroundImageHolder.saturation = s;
			letterHeadBackgroundImageHolder.hue = h;
			// Apply the filter once, after all four adjustments are set.
			letterHeadBackgroundImageHolder.updateColorFilter();
        }
	}

	public Bitmap createThumbnail() {
		Bitmap bitmap;
		Bitmap result;
		int blockSize = canvasBounds.frame != null ? 1 : 0;
		// With no frame, return a 1x1 bitmap so callers never get null.
		if (blockSize == 0) {
			result = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
		} else {
			bitmap = Bitmap.createBitmap(canvasBounds.getWidth(), canvasBounds.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas();
			canvas.setBitmap(bitmap);
			// Fit inside a 256x256 box and keep the aspect ratio. For example, 1000x500 gives
			// min(0.256, 0.512) = 0.256, which yields a 256x128 bitmap.
			float widthRatio = 256.0f / (float) bitmap.getWidth();
			float heightRatio = 256.0f / (float) bitmap.getHeight();
			float scaleRatio = Math.min(widthRatio, heightRatio);
			int width = (int) ((float) bitmap.getWidth() * scaleRatio);
			int height = (int) ((float) bitmap.getHeight() * scaleRatio);
			result = Bitmap.createScaledBitmap(bitmap, width, height, true);
		}
		return result;
	}
}
