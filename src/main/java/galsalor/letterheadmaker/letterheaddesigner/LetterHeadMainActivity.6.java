package galsalor.letterheadmaker.letterheaddesigner;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import galsalor.gun0912.tedpermission.LetterHeadPermissionListener;
import galsalor.gun0912.tedpermission.LetterHeadTedPermission;
import galsalor.letterheadmaker.letterheaddesigner.Image.ImageCropDialog;
import galsalor.letterheadmaker.letterheaddesigner.Image.LetterHeadBackgroundImageHolder;
import galsalor.letterheadmaker.letterheaddesigner.controls.LetterHeadControlsFragment;
import galsalor.letterheadmaker.letterheaddesigner.layers.LetterHeadLayersHolder;
import galsalor.letterheadmkr.letterpostmaker.LetterHeadStorageUtils;
import galsalor.letterheadmkr.letterpostmaker.model.LetterHeadCategoryBGModel;

import cropstate.CropOptions;
import cropstate.ImageSource;
import display.CanvasBounds;
import draw.DrawView;
import app.letterhead.listeners.ConfirmListener;
import app.letterhead.listeners.DrawCallback;
import app.letterhead.listeners.ImagePathCallback;
import app.letterhead.listeners.ImageSourceCallback;
import app.letterhead.listeners.JsonUtils;
import app.letterhead.listeners.PreferencesHolder;
import app.letterhead.listeners.QuoteResultRunnable;
import app.letterhead.listeners.RunnableCallback;
import app.letterhead.listeners.ViewUtils;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import panels.ToolPanel;
import reward.RewardManager;
import shapes.GridPanel;
import shapes.GridState;
import shapes.LettersPanel;
import shapes.ShapePanel;
import app.arrow.ShapeView;
import app.undo.EditHistory;

public class LetterHeadMainActivity extends AppCompatActivity
        implements LetterHeadLayersHolder.ButtonsListener,
        EditHistory.Host, LayersPanel.LetterHeadCanvasListener,
        ColorPicker.ColorPickerListener {

    public final String className = getClass().getSimpleName();
    public int currentMode = 1;
    public ShapeView canvasHolder;
    public LayersPanel canvasView;

    public FrameLayout canvasContainer;
    public RelativeLayout bgContainer;
    public ConstraintLayout rootLayout;
    public View dragView = null;

    public LetterHeadBackgroundImageHolder backgroundView;
    public ColorPicker colorPG;

    /**
     * Stays null until a background is set; the crop paths for requests 13 and 16 read its width
     * and height.
     */
    public CropOptions backgroundState = null;
    public LetterHeadLayersHolder layersMenu;

    public GridState gridState;
    public TextView errorMessage;
    public TextView infoText;
    public Dialog saveDialog;
    public File cameraFile;
    public View bottombar;
    public DrawView selectMask;
    public ConstraintLayout loadingBg;
    public ImageButton closingDialog;
    public boolean isShowedAlert;
    public BottomSheetDialog myBottomSheetDialog;
    public LinearLayout bg_detail_layout;
    public TextView toolbarTitle;
    public LettersPanel fontSelector;
    public ShapePanel shapePanel;
    public ToolPanel toolPanel;
    public RadioGroup alignmentPG;
    public GridPanel gridAdjust;
    public ImageView toolbarIcon;
    public BottomSheetDialog myMenuDialog;
    public ShimmerFrameLayout shimmerLayout;

    public RewardManager rewardManager;
    public PreferencesHolder preferencesHolder;

    public float defaultSize = 10f;
    public int dimensionLimit = 1000;
    /**
     * Static, so it is shared by all instances; image sizing in onActivityResult reads it.
     */
    public static CanvasBounds canvasBounds;

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_CANCELED) return;

        // && binds tighter than ||, so this passes when data is present, or for request 16 when a
        // camera file was prepared, since a camera capture may return no data.
        if (data != null || cameraFile != null && requestCode == 16) {
            // Posted to the canvas view so the work runs on the UI thread after the canvas has
            // been laid out; the parameters are copied into finals for the inner class.
            canvasView.post(new Runnable() {
                @Override
                public void run() {
                    final LetterHeadMainActivity editor = LetterHeadMainActivity.this;
                    final int reqCode = requestCode;
                    final int resCode = resultCode;
                    final Intent i = data;
                    // This tests the result code, not the request code, and does not return, so
                    // the request-code checks below still run for the same result.
                    if (resCode == 12) {
                        QuoteResultRunnable runnable = new QuoteResultRunnable(editor, i);
                        // With a layer selected the user chooses between editing it and creating a
                        // new one; with none, an edit-history entry is recorded first and the text
                        // is added straight away.
                        if (editor.canvasView.selectedIndex != -1) {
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
                        Uri uri = i.getData();
                        String path = editor.importImageFromUri(uri);
                        Bitmap bitmap = BitmapFactory.decodeFile(path);
                        // The full bitmap is decoded only to check the file is a readable image
                        // with a positive size; it is recycled right after.
                        if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
                            Toast.makeText(editor, "Image not supported", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        bitmap.recycle();
                        ImageSource src = new ImageSource();
                        src.setPath(path);
                        ImageCropDialog cropDialog = new ImageCropDialog(editor, src, null, 0, false, false, false, false, true);
                        // The crop is sized to the current background, so backgroundState must be
                        // set before this result arrives.
                        cropDialog.setCropSize(editor.backgroundState.width, editor.backgroundState.height);
                        cropDialog.cropListener = new ImagePathCallback(editor, path);
                        cropDialog.show();
                        return;
                    } else if (reqCode == 16) {
                        // The path comes from cameraFile, set by createCameraImageFile before the
                        // camera was launched, not from the result intent.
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
                        // Requests 19 and 45 share this flow; only 19 sets the top flag passed to
                        // the callback.
                        boolean isTop = reqCode == 19;
                        String path = editor.importImageFromUri(i.getData());
                        // Starts from the same 0 to 100 rectangle that downloadBackground passes
                        // when applying a background.
                        ImageCropDialog cropDialog = new ImageCropDialog(editor, new ImageSource(path), new RectF(0.0f, 0.0f, 100.0f, 100.0f), 0, false, true, false, false, false);
                        cropDialog.showCircleButton(false);
                        cropDialog.cropListener = new DrawCallback(editor, isTop, path);
                        cropDialog.show();
                        return;
                    } else if (reqCode == 20) {
                        String path = editor.importImageFromUri(i.getData());
                        ImageSource imageSource = new ImageSource();
                        imageSource.setPath(path);
                        try {
                            int[] backgroundSize = ViewUtils.getImageSize(path);
                            // The cast truncates before the float division below. Example: a
                            // canvas of 800 by 1200 gives dim 900; a 3000 by 1500 image gets
                            // factor min(0.3, 0.6) = 0.3 and is added at 900 by 450, so the longer
                            // side fits 75% of the canvas's longer side with the aspect ratio
                            // kept.
                            float dim = (int) (Math.max(canvasBounds.getHeight(), canvasBounds.getWidth()) * 0.75f);
                            float factor = Math.min(dim / backgroundSize[0], dim / backgroundSize[1]);
                            editor.canvasView.addImage(2,
                                    imageSource,
                                    true, 0.0f, 0.0f, (int) (backgroundSize[0] * factor), (int) (backgroundSize[1] * factor));
                        } catch (Exception e) {
                            return;
                        }
                        try {
                            editor.openImageEditor();
                        } catch (Exception e) {
                            // ignored, the image has already been added
                        }
                    } else if (reqCode == 21) {
                        final String imagePath = editor.importImageFromUri(i.getData());
                        ImageSource imageSource = new ImageSource();
                        imageSource.setPath(editor.importImageFromUri(i.getData()));
                        try {
                            final int[] backgroundSize = ViewUtils.getImageSize(imagePath);
                            // Same sizing rule as request 20, applied to the replacement image.
                            float dim = (int) (0.75f * Math.max(canvasBounds.getHeight(), canvasBounds.getWidth()));
                            float factor = Math.min(dim / backgroundSize[0],
                                    dim / backgroundSize[1]);
                            // Must run before replaceImage so the recorded shape is the one being
                            // replaced.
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

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            ViewUtils.showConfirmDialog(this, getResources().getString(R.string.confirm_operation_new), getResources().getString(R.string.exit_confirm_new), "YES", "NO", new ConfirmListener() {
                @Override
                public void onNegative() {
                }

                @Override
                public void onPositive() {
                    // The flag is written before finishing so it is stored even though apply()
                    // saves in the background.
                    SharedPreferences.Editor editor = LetterHeadMainActivity.this.preferencesHolder.preferences.edit();
                    editor.putBoolean("exitedByUser", true);
                    editor.apply();
                    // Storage folders are cleared only after the activity has been told to finish.
                    LetterHeadMainActivity.invokeSuperOnBackPressed(LetterHeadMainActivity.this);
                    LetterHeadMainActivity.this.clearStorageDirectories();
                }
            });
            return;
        }
        // Only taken when dimensionLimit has been set negative; it starts at 1000.
        if (dimensionLimit < 0) {
            TextView textView = new TextView(this);
            textView.setTextColor(getResources().getColor(R.color.black));
            textView.setTextSize(getResources().getDimension(R.dimen._6sdp));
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
                                public void onClick(DialogInterface arg0, int arg1) {
                                    LetterHeadMainActivity.invokeSuperBackPressed(LetterHeadMainActivity.this);
                                    clearStorageDirectories();
                                }
                            })
                    .setNegativeButton(getApplicationContext().getString(android.R.string.no), null);

            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        } else if ((LetterHeadControlsFragment) getSupportFragmentManager().findFragmentByTag("option_expand") != null) {
            // Effect history is dropped only when the screen was not opened with a sub-category
            // name.
            if (!getIntent().hasExtra("sub_category_name")) {
                removeEffectHistory();
           }
            reset();
        } else {
            super.onBackPressed();
            clearStorageDirectories();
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
        cancelScheduledUpdate();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key is consumed so it has no effect; every other key goes to the default
        // handling.
        if (keyCode != KeyEvent.KEYCODE_MENU) {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pending scheduled updates are cancelled at pause, stop and destroy, so none outlives the
        // visible screen.
        cancelScheduledUpdate();
    }

    @Override
    public void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        cancelScheduledUpdate();
    }

    public final void updateQuickToolsVisibility(boolean show) {
        View quickToolsText = findViewById(R.id.quick_tools_text);
        View quickToolsActions = findViewById(R.id.quick_tools_actions);
        View quickToolsEdit = findViewById(R.id.quick_edit_action);
        View quickToolsRemove = findViewById(R.id.quick_delete_action);
        // If any of the four views is missing from the layout, nothing changes.
        if (show && quickToolsText != null && quickToolsActions != null && quickToolsEdit != null && quickToolsRemove != null) {
            // The hint text fades out over 250 ms while the actions fade in over 150 ms; hiding
            // runs the same timings the other way round.
            quickToolsText.animate()
                    .alpha(0.0f)
                    .scaleY(0.5f)
                    .setDuration((long) 250)
                    .start();
            quickToolsActions.animate()
                    .alpha(1.0f)
                    .scaleY(1.0f)
                    .setDuration((long) 150)
                    .start();
            // Edit and delete can be tapped only while the action row is shown.
            quickToolsEdit.setEnabled(true);
            quickToolsRemove.setEnabled(true);
        } else if (quickToolsText != null && quickToolsActions != null && quickToolsEdit != null && quickToolsRemove != null) {
            quickToolsActions.animate()
                    .alpha(0.0f)
                    .scaleY(0.5f)
                    .setDuration((long) 250)
                    .start();
            quickToolsText.animate()
                    .alpha(1.0f)
                    .scaleY(1.0f)
                    .setDuration((long) 150)
                    .start();
            quickToolsEdit.setEnabled(false);
            quickToolsRemove.setEnabled(false);
        }
    }


    public void refreshBottomBar() {
        backgroundView.invalidate();
        bottombar.setBackgroundColor(getResources().getColor(R.color.main_bottom_navigation_high_light_bg));
    }

    public void applyEditState(boolean z) {
        if (z) {
            // Marks the canvas as changed and restores state before the bottom bar is refreshed.
            canvasView.modified = true;
            onRestoreState(null);
        }
        refreshBottomBar();
    }

    @Override
    public void startActivityForResult(Intent intent, int reqCode) {
        // Every launch carries its request code as an extra so the started activity can read which
        // request opened it.
        intent.putExtra("requestCode", reqCode);
        super.startActivityForResult(intent, reqCode);
    }

    public void autoSaveDocument() {
        boolean scSuc;
        // Delete old autosaves so that only the 10 newest ones are kept
        final String[] flist;
        // Autosave folders are named by the time in whole seconds, so two saves in the same second
        // use the same folder.
        final long timestamp = System.currentTimeMillis() / 1000;
        final String timestampstr = Long.toString(timestamp);
        File filesDir = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/Quotes/autosave");
        File selFilesDir = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/Quotes/autosave/" + timestampstr);
        FilenameFilter only = new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return dir.isDirectory() && !name.equals(".nomedia");
            }
        };
        flist = filesDir.list(only);
        // A missing or unreadable autosave folder gives a null list and nothing is deleted.
        final int TO_DELETE_COUNT = (flist != null) ? flist.length - 10 : 0;
        if (TO_DELETE_COUNT > 0) {
            // Sorting by name gives oldest first because second-based names all have the same
            // number of digits.
            Arrays.sort(flist);
            for (int i = 0; i < TO_DELETE_COUNT; i++) {
                final File toDelete = new File(filesDir, flist[i]);
                deleteRecursively(toDelete);
            }
        }
        final File fileToSave =  new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/Quotes/autosave/" + timestampstr + "/data.qc");
        try {
            final Bundle stateBundle = new Bundle();
            saveObjectsState(stateBundle);
            saveBackgroundState(stateBundle);
            // The timestamp folder must exist before FileWriter opens data.qc inside it.
            selFilesDir.mkdirs();

            File f = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/Quotes/autosave");
            ViewUtils.prepareDirectory(f);
            String stateJson = JsonUtils.toJson(stateBundle).toString();
            BufferedWriter output = new BufferedWriter(new FileWriter(fileToSave));
            output.write(stateJson);
            output.close();
            scSuc = true;
        } catch (Exception e) {
            scSuc = false;
        }

        // The "valid" marker is written only after data.qc was fully written; a failed save
        // deletes the whole timestamp folder.
        if (scSuc) {
            ViewUtils.createMarkerFile(selFilesDir, "valid");

        } else {
            deleteRecursively(selFilesDir);
        }
    }

    public void setUndoEnabled(Boolean z) {
        View findViewById = findViewById(R.id.action_undo);
        // Enabled shows full opacity; disabled is dimmed to half over 100 ms.
        if (z) {
            findViewById.setEnabled(true);
            findViewById.animate().alpha(1.0f).setDuration(100).setListener(null).start();
            return;
        }
        findViewById.setEnabled(false);
        findViewById.animate().alpha(0.5f).setDuration(100).setListener(null).start();
    }

    public final void downloadBackground(LetterHeadCategoryBGModel.Dir backgroundDir) {
        String downloadUrl = backgroundDir.getUrl();
        // The cached name joins the URL's parent folder and file name, for example
        // ".../wood/01.jpg" becomes "wood_01.jpg" under ".bg".
        File backgroundFile = LetterHeadStorageUtils.storeToPackageDirectory(this, ".bg"
                , new File(downloadUrl).getParentFile().getName() + "_" + new File(downloadUrl).getName());
        // Downloads only when no cached copy exists; a cached file is applied at once and recorded
        // for undo.
        if (!backgroundFile.exists()) {
            new BackgroundDownloadTask(downloadUrl).execute(new Void[0]);
        } else {
            this.backgroundState.setBackgroundImage(this, backgroundFile.getAbsolutePath(), new RectF(0.0f, 0.0f, 100.0f, 100.0f), 0);
            applyEditState(true);
            updateUndoButton();
        }
    }

    public void checkCameraPermission(final Runnable todoAfterGranting) {
        LetterHeadTedPermission permission = new LetterHeadTedPermission(this);

        permission.setPermissionListener(new LetterHeadPermissionListener() {

            @Override
            public void onPermissionGranted() {
                // The follow-up action is optional and runs only after every requested permission
                // is granted.
                if (todoAfterGranting != null)
                    todoAfterGranting.run();
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                Toast.makeText(LetterHeadMainActivity.this, R.string.permission_denied, Toast.LENGTH_SHORT).show();
            }
        });
        permission.setDeniedMessage(R.string.denied_message_);

        // From API 33, image read access uses READ_MEDIA_IMAGES instead of READ_EXTERNAL_STORAGE.
        String storagePermission = Build.VERSION.SDK_INT >= 33 ?
                Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        permission.setPermissions(Manifest.permission.CAMERA,
                storagePermission).check();
    }

    public void checkStoragePermission(final Runnable todoAfterGranting) {
        LetterHeadTedPermission permission = new LetterHeadTedPermission(this);
        permission.setPermissionListener(new LetterHeadPermissionListener() {

            @Override
            public void onPermissionGranted() {
                if (todoAfterGranting != null)
                    todoAfterGranting.run();
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                Toast.makeText(LetterHeadMainActivity.this, R.string.permission_denied, Toast.LENGTH_SHORT).show();
            }
        });
        permission.setDeniedMessage(R.string.denied_message);

        String storagePermission = Build.VERSION.SDK_INT >= 33 ?
                Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        permission.setPermissions(storagePermission).check();
    }

    /**
     * Copies a file, or a directory tree depth-first, creating missing parent folders; throws
     * IOException when a folder cannot be created. Returns dest.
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

            InputStream in = new FileInputStream(src);
            OutputStream out = new FileOutputStream(dest);
            byte[] buf = new byte[1024];
            int len;
            // read() returns -1 at end of file, which ends the loop; the buffer is 1024 bytes.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            in.close();
            out.close();
        }
        return dest;
    }

    public final File createCameraImageFile() {
        // Names have one-second resolution, so two captures in the same second share a file name.
        String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "CAMERA_" + timestamp + ".jpg";

        // Kept in cameraFile because request 16 in onActivityResult reads the captured image from
        // this path.
        cameraFile = LetterHeadStorageUtils.storeToPackageDirectory(this, "Quotes", imageFileName);
        return cameraFile;
    }

}
