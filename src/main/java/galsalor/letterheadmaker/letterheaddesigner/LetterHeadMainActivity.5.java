package galsalor.letterheadmaker.letterheaddesigner;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import galsalor.letterheadmaker.letterheaddesigner.controls.widgets.LetterHeadZoomButton;
import galsalor.letterheadmaker.letterheaddesigner.effects.LetterHeadNoiseBg;
import galsalor.letterheadmaker.letterheaddesigner.effects.LetterHeadStripesBg;
import galsalor.letterheadmaker.letterheaddesigner.layers.LetterHeadLayersHolder;
import galsalor.letterheadmkr.letterpostmaker.LetterHeadStorageUtils;
import galsalor.letterheadmkr.letterpostmaker.model.LetterHeadCategoryStickerModel;
import app.letterhead.export.LetterHeadControlsFragment;
import app.undo.EditHistory;
import app.undo.HistoryType;
import items.GridState;
import items.LettersPanel;
import items.ShapeItem;
import cropstate.ImageSource;
import model.PageSize;
import reward.RewardState;
import db.TaskRunner;
import textitems.TextItem;
import app.letterhead.listeners.ButtonColors;
import app.letterhead.listeners.JsonUtils;
import app.letterhead.listeners.PreferencesHolder;
import app.letterhead.listeners.RestoreStateRunnable;
import app.letterhead.listeners.ViewUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Main editor screen. It owns the canvas, layers panel, edit history and autosave handler, and
 * loads and saves projects as data.qc files under the "Project Save" storage.
 */
public class LetterHeadMainActivity extends i.g_2 implements LetterHeadLayersHolder.Listener, EditHistory.Host,
        LetterHeadDocument.Listener, EditorPanel.Callback {
    public final String className = getClass().getSimpleName();
    public int currentMode = 1;
    public LetterHeadDocument canvasView;
    public EditHistory historyManager = new EditHistory(this);
    public View firstPanel = null;
    public View dragView = null;
    public View bottomPanel = null;
    public PageSize pageSize = null;
    public List<WeakReference<androidx.fragment.app.k_2>> fragmentRefs = new ArrayList<>();
    public Bundle savedState = null;
    public RewardState rewardState;
    public v4.n_2 adsManager;
    public GridState gridState;
    public Dialog progressDialog;
    public LinearLayout layersLayout;
    public LetterHeadZoomButton zoomButton;
    public LetterHeadZoomWidget zoomWidget;
    public ConstraintLayout rootLayout;
    public com.google.android.material.bottomsheet.a_2 bottomSheetDialog;
    public LinearLayout backgroundTabLayout;
    public ConstraintLayout backgroundLoadingLayout;
    public FrameLayout canvasFrame;
    public RelativeLayout canvasContainer;
    public LetterHeadControlsFragment fontManager;
    public ImageView watermarkView;
    public TextView statusText;
    public LetterHeadNoiseBg noiseBackground;
    public LetterHeadStripesBg stripesBg;
    public ImageView leftIcon;
    public RadioGroup alignmentGroup;
    public LettersPanel lettersPanel;
    public LetterHeadLayersHolder layersHolder;
    public boolean isBusy;
    public Handler handler;
    public float defaultSize = 10;
    public long IDLE_TIMEOUT = 25000;
    public boolean flipped = false;
    public boolean fullscreen = false;
    public boolean isDirty = false;
    public com.google.android.material.bottomsheet.a_2 optionsSheet;
    public PreferencesHolder bannerHolder;
    public ArrayList<String> categoryNames = new ArrayList<>();
    public ArrayList<String> assetNames = new ArrayList<>();

    /**
     * Fills two parallel lists in the same order: absolute paths and bare file names. The returned
     * list is the field itself, so the next call clears and refills it.
     */
    public final ArrayList<String> listDirectoryContents(File dir) {
        categoryNames.clear();
        assetNames.clear();

        // A missing directory, or one that listFiles cannot read, gives an empty list.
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

    public void setGridSettingsVisible(boolean visible) {
        // The button's selected state always mirrors whether the grid settings are shown.
        findViewById(R.id.grid_setting_holder).setVisibility(visible ? View.VISIBLE : View.GONE);
        findViewById(R.id.grid_settings).setSelected(visible);
    }

    public void applyPresetProject(final String projectDir, boolean addToHistory) {
        final Runnable r = new Runnable() {
            @Override
            public void run() {
                Bundle data = loadBundleFromFile(projectDir + "/data.qc");
                data = remapBundlePaths(data, projectDir, 2);
                // A failed load returns before anything is cleared, so the current canvas, layers
                // and history are left as they were.
                if (data == null) return;

                layersHolder.reset();
                setLayersPanelVisible(false);
                canvasView.clearObjects();

                historyManager.entries.size();
                // Clearing the history means the loaded project cannot be undone back to the
                // previous canvas.
                historyManager.entries.clear();
                historyManager.notifyChanged();

                // Autosave folders are never recorded as the project folder, so a restored
                // autosave does not become the target of later saves.
                if (!projectDir.contains("/autosave/")) {
                    data.putString("projectDir", projectDir);
                }
                data.getString("projectDir");

                // Fit the page into the container, keeping its aspect ratio.
                float containerHeight = canvasContainer != null ? canvasContainer.getHeight() : 1.0F;
                float containerWidth = canvasContainer != null ? canvasContainer.getWidth() : 1.0F;
                // Scale is the smaller of the two ratios so the whole page fits and keeps its
                // aspect ratio. For a 1080x1500 container and a 2480x3508 page: min(0.4355,
                // 0.4276) = 0.4276, giving a frame of about 1060x1500. Without a container, both
                // sizes fall back to 1, so the page shrinks to fit a 1x1 box.
                float scale = Math.min(containerWidth / pageSize.width, containerHeight / pageSize.height);
                float frameHeight = pageSize.height * scale;
                float frameWidth = scale * pageSize.width;
                canvasFrame.getLayoutParams().height = (int) frameHeight;
                canvasFrame.getLayoutParams().width = (int) frameWidth;
                canvasFrame.requestLayout();
                // Restoring is posted rather than run here so that it runs after the frame has
                // been laid out at its new size.
                canvasFrame.post(new RestoreStateRunnable(LetterHeadMainActivity.this, data));

                applyEditState(false);

                if (zoomWidget != null) {
                    zoomWidget.setExpanded(true);
                }
            }
        };
        // With nothing to undo, or when addToHistory is false, the preset is applied at once.
        // Otherwise the user must confirm, because undo history is lost.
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
     * Works like applyPresetProject, but hands the data to onRestoreState directly and does not
     * resize the canvas frame.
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
                historyManager.notifyChanged();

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
        // isBusy is cleared even when the panel is not visible and no animation runs.
        isBusy = false;
        if (layersLayout.getVisibility() == View.VISIBLE) {
            // setListener(null) drops any listener left from an earlier animation, so nothing
            // fires when this one ends.
            layersLayout.animate().x(0).alpha(1).setDuration(200).setListener(null).start();
        }
    }

    public void showToast(String msg) {
        Toast toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    public void pickGalleryImage(final int code) {
        checkStoragePermission(new Runnable() {
            @Override
            public void run() {
                Log.e("MainActivityTag", "doPickGalleryImage : " + code);
                Intent photoPickerIntent = new Intent();

                photoPickerIntent.setType("image/*");
                photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);

                // Code 12 only starts the project launcher. The switch below returns for it
                // through the default case.
                if (code == 12) {
                    projectLauncher.a(photoPickerIntent, null);
                }
                f.c_2<Intent> launcher;
                if (code == 13) {
                    launcher = galleryLauncher;
                } else if (code != 16) {
                    if (code != 45) {
                        switch (code) {
                            case 19:
                                break;
                            case 20:
                                resizeLauncher.a(photoPickerIntent, null);
                                break;
                            case 21:
                                replaceLauncher.a(photoPickerIntent, null);
                                break;
                            default:
                                return;
                        }
                    }
                    // Codes 45, 20 and 21 continue to the sticker launcher; 19 to the background one.
                    if (code == 19) {
                        launcher = backgroundLauncher;
                    } else {
                        // Sticker requests do nothing when no object is selected. Codes 20 and 21
                        // have already started their own launcher by this point.
                        if (canvasView.selectedIndex == -1) {
                            return;
                        }
                        launcher = stickerLauncher;
                    }
                } else {
                    launcher = cameraLauncher;
                }
                launcher.a(photoPickerIntent, null);
            }
        });
    }

    public void recordShapeAction(ShapeItem shape) {
        if (shape != null) {
            // Null items are ignored. The snapshot is filed under the item's own id.
            historyManager.recordEdit(shape.toBundle(), HistoryType.shape_action, shape.shapeId);
        }
    }

    public void recordTextAction(TextItem object) {
        if (object != null) {
            historyManager.recordEdit(object.toBundle(), HistoryType.text_action, object.textId);
        }
    }

    public void saveProject(final String projectDir) {
        String _path = LetterHeadStorageUtils.storeToPackage(this, "Project Save");
        final File projectDirFile = new File(_path + "/" + projectDir);
        File projectFile = new File(projectDirFile, "data.qc");
        // The old data file is removed before the new state is captured and written.
        projectFile.delete();
        final Bundle data = new Bundle();
        // State is read from the views on the calling thread, before the work moves to the
        // background task.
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
                TaskRunner.runOnMainThread(new TaskRunner.MainThreadTask() {
                    @Override
                    public void run() {
                        canvasView.invalidate();
                        try {
                            String projectPath = LetterHeadStorageUtils.storeToPackage(LetterHeadMainActivity.this, "Project Save") + "/" + projectDir;
                            // The thumbnail is written as full-quality JPEG to a file named
                            // "thumb" in the project folder.
                            createThumbnail().compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(new File(projectPath, "thumb")));
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                });
                if (!finalSuccess) {
                    // On failure the whole project folder is removed, not just the data file.
                    deleteRecursively(projectDirFile);
                }
                TaskRunner.runOnMainThread(new TaskRunner.MainThreadTask() {
                    @Override
                    public void run() {
                        Context ctx = getApplicationContext();
                        // The context is checked because this callback can run after the save was
                        // started.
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

    public void writeProjectData(Bundle state, String projectDir) throws JSONException {
        File projectDirFile = new File(LetterHeadStorageUtils.storeToPackage(this, "Project Save") + "/" + projectDir);
        File projectFile = new File(LetterHeadStorageUtils.storeToPackage(this, "Project Save") + "/" + projectDir + "/data.qc");
        File resourceDir = new File(LetterHeadStorageUtils.storeToPackage(this, "Project Save") + "/" + projectDir + "/res");
        projectDirFile.mkdirs();
        ViewUtils.ensureDirectory(new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + LetterHeadStorageUtils.storeToPackage(this, "Project Save")));

        // Paths are remapped with mode 1 when writing and mode 2 when loading, so a change to one
        // side needs the matching change to the other.
        state = remapBundlePaths(state, projectDirFile.getAbsolutePath(), 1);
        String dataJSON = JsonUtils.toJson(state).toString();
        BufferedWriter bw = null;
        try {
            bw = new BufferedWriter(new FileWriter(projectFile));
            bw.write(dataJSON);
            bw.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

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
                // The copy uses a 1024-byte buffer and overwrites the temp file, because append is
                // false.
                byte[] buf = new byte[1024];
                int count;
                // A null input stream makes this read throw. The catch below handles it and
                // returns null.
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
                // If the copy fails part way, null is returned instead of the path to a partly
                // written file.
                tmpFile = null;
            } catch (Throwable t) {
                bos.close();
                if (is != null) {
                    is.close();
                }
                throw t;
            }
        } catch (Throwable t) {
            // Failures before the copy starts keep the temp file path.
        }

        return tmpFile != null ? tmpFile.getPath() : null;
    }

    public final void loadStickerImage(LetterHeadCategoryStickerModel.Dir dir, float canvasWidth, float canvasHeight) {
        String stickerUrl = dir.getUrl();
        // The cache name joins the parent folder name and the file name, so stickers with the same
        // file name in different categories do not overwrite each other.
        File stickerFile = LetterHeadStorageUtils.storeToPackageDirectory(this, ".sticker", new File(stickerUrl).getParentFile().getName() + "_" + new File(stickerUrl).getName());
        if (!stickerFile.exists()) {
            new StickerDownloadTask(stickerUrl, canvasWidth, canvasHeight).execute();
        } else {
            int kind = ShapeItem.imageKind;
            // The longer side becomes 60dp and the shorter side keeps its ratio. For a 300x200
            // canvas the sticker is 60dp by 40dp, converted to pixels.
            canvasView.addObject(1, new ImageSource(stickerFile.getAbsolutePath()), true, (int) (dpToPx(60) * canvasWidth / Math.max(canvasWidth, canvasHeight)), (int) (dpToPx(60) * canvasHeight / Math.max(canvasWidth, canvasHeight)));
        }
    }

    public final void stopAutoSaveTask() {
        // This only removes pending posts of autoSaveTask on this handler. A run already in
        // progress is not stopped.
        handler.removeCallbacks(autoSaveTask);
    }

    public void launchCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera is only launched when some app can handle the capture intent. Otherwise a
        // toast is shown.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            Uri imagePath = null;
            File photoFile = null;
            try {
                photoFile = createCameraImageFile();
            } catch (IOException ex) {
                photoFile = null;
            }
            if (photoFile != null) {
                // The authority must match the provider declared for this package, or
                // getUriForFile throws.
                imagePath = FileProvider.getUriForFile(this, "galsalor.letterheadmaker.letterheaddesigner.provider", photoFile);
                takePictureIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imagePath);
                takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // Grant flags apply to URIs in the intent's data or ClipData, so the output URI is
                // also attached as ClipData to let the camera app write to it on these versions.
                if (Build.VERSION.SDK_INT <= 21) {
                    Intent intent = takePictureIntent;
                    intent.setClipData(ClipData.newRawUri("", imagePath));
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                // Request code 16 is the same code pickGalleryImage routes to the camera launcher.
                startActivityForResult(takePictureIntent, 16);
            } else {
                showToast(getString(R.string.error_get_image));
            }
        } else {
            showToast(getString(R.string.error_get_camera));
        }
    }

    public void setToolsVisible(boolean visible) {
        setViewVisibilityRecursive(visible, this.dragView);

        // isDirty always holds the opposite of the tools' visibility.
        this.isDirty = !visible;
    }

    public void setViewVisibilityRecursive(boolean visible, View view) {
        if (view == null) {
            return;
        }
        // Only leaf views change visibility. Groups stay as they are, and the subtree under
        // zoom_button is skipped completely.
        if (view instanceof ViewGroup) {
            if (view.getId() != R.id.zoom_button) {
                ViewGroup vg = (ViewGroup) view;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    setViewVisibilityRecursive(visible, vg.getChildAt(i));
                }
            }
        } else {
            // The grid action view is never hidden or shown by this walk.
            if (view.getId() != R.id.action_grid) {
                view.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }
}
