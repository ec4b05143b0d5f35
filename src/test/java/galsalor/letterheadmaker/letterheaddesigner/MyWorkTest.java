/*
 * Tests My Work using designs written by hand. export saves a blue 60x85 JPEG under the app folder
 * with a set modification time, plus a project folder holding a data.qc file; the screens treat
 * the pair as one design. The first test instead exports from the editor, using a template copied
 * from stubs/content/templates/classic, and follows the Path extra from the preview to the My Work
 * grid. The other tests cover the preview's share and save, deleting from the preview,
 * multi-select delete, refilling an empty list after a return to home, and select-all followed by
 * cancel.
 */
package galsalor.letterheadmaker.letterheaddesigner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

import app.files.FileCopier;
import galsalor.letterheadmkr.letterpostmaker.LetterHeadStorageUtils;

/** My Work lists the designs that the editor exports; the preview shows, shares and deletes one. */
@RunWith(RobolectricTestRunner.class)
public class MyWorkTest {
    private static final String PREVIEW = "galsalor.letterheadmkr.letterpostmaker.activity.LetterHeadPreviewActivity";
    private final Application app = RuntimeEnvironment.getApplication();

    /** A design as the editor leaves it after an export: the image, and its project folder. */
    private File export(String name, long time) throws IOException {
        File image = LetterHeadStorageUtils.storeToPackageDirectory(app, app.getString(R.string.app_folder_name), name + ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(60, 85, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(image)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The modification time sets the grid's order, newest first. In the multi-delete test,
        // Third (3,000,000 ms) is cell 0 and Second (2,000,000) is cell 1, so ticking 0 and 1
        // leaves the older Kept.
        image.setLastModified(time);
        // The project folder has the design's name, and a delete must remove it together with the
        // image.
        Files.write(new File(project(name), "data.qc").toPath(), "{}".getBytes());
        return image;
    }

    private File project(String name) {
        File project = new File(LetterHeadStorageUtils.storeToPackage(app, "Project Save"), name);
        // mkdirs makes sure the folder exists both for writing data.qc and for checking a kept
        // project.
        project.mkdirs();
        return project;
    }

    private Driver myWork() {
        return new Driver().start().waitIdle().tap("My Work").waitIdle();
    }

    @Test
    public void anExportedDesignShowsInThePreviewAndNewestFirstInMyWork() throws IOException {
        export("Older", 1_000_000L);
        File template = LetterHeadStorageUtils.getStorageDirectory(app, "assets/classic");
        // The editor needs the template's files in device storage; the json_path extra points at
        // the copied data.qc.
        FileCopier.copyDirectory(new File("stubs/content/templates/classic"), template);
        Driver driver = new Driver().start(new Intent(app, LetterHeadMainActivity.class)
                .putExtra("json_path", new File(template, "data.qc").getAbsolutePath())).waitIdle();
        // Share with watermark must export the design and open the preview, whose Path extra is
        // the saved image.
        driver.tap("action_share").tap("with_watermark").waitIdle();
        assertEquals("LetterHeadPreviewActivity", driver.describe());
        String exported = driver.activity().getIntent().getStringExtra("Path");
        assertNotNull(((ImageView) driver.activity().findViewById(R.id.iv_preview)).getDrawable());
        driver.back();
        assertEquals("LetterHeadCategoryMainActivity", driver.describe());
        // The new export is newer than Older at 1,000,000 ms, so cell 0 must open a preview with
        // the same Path.
        driver.tap("My Work").waitIdle().tap("mycreationimage", 0).waitIdle();
        assertEquals(exported, driver.activity().getIntent().getStringExtra("Path"));
    }

    @Test
    public void shareHandsAContentUriAndSaveCopiesToTheGallery() throws IOException {
        File image = export("Shared", 1_000_000L);
        Driver driver = new Driver().start(new Intent().setClassName(app, PREVIEW)
                .putExtra("Path", image.getAbsolutePath()).putExtra("from", "MainActivity").putExtra("fileName", image.getAbsolutePath()));
        driver.tap("Continue").tap("Share");
        // Continue then Share leave a chooser as the driver's pending request. The ACTION_SEND
        // inside its EXTRA_INTENT must carry a content URI from the app's .provider authority,
        // with read permission granted, not a file path.
        Intent send = driver.pendingRequest().intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals(app.getPackageName() + ".provider", uri.getAuthority());
        driver.tap("Save").waitIdle();
        assertTrue(driver.texts().contains("[toast] Saved to the gallery"));
        // Save must insert a MediaStore row named after the file. Robolectric's shadow resolver
        // records each insert, and index 0 is the first.
        ContentValues saved = shadowOf(app.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals("Shared.jpg", saved.getAsString(MediaStore.Images.Media.DISPLAY_NAME));
    }

    @Test
    public void deleteInThePreviewRemovesImageAndProjectAndMyWorkShowsEmpty() throws IOException {
        File image = export("Gone", 1_000_000L);
        Driver driver = myWork();
        driver.tap("mycreationimage", 0).waitIdle().tap("Delete");
        assertTrue(driver.texts().contains("Want to delete this card?"));
        driver.tap("YES").waitIdle();
        // Gone is the only design, so after the delete the app returns home and My Work must show
        // the empty text.
        assertEquals("LetterHeadCategoryMainActivity", driver.describe());
        assertFalse(image.exists());
        assertFalse(new File(LetterHeadStorageUtils.storeToPackage(app, "Project Save"), "Gone").exists());
        assertTrue(driver.texts().contains(app.getString(R.string.my_work_empty)));
    }

    @Test
    public void deletingTwoSelectedLeavesTheRest() throws IOException {
        File kept = export("Kept", 1_000_000L);
        File second = export("Second", 2_000_000L);
        File third = export("Third", 3_000_000L);
        Driver driver = myWork();
        // tv_select enters selection mode; fl_child_check 0 and 1 tick the two newest designs,
        // Third and Second.
        driver.tap("tv_select").tap("fl_child_check", 0).tap("fl_child_check", 1).tap("iv_multi_delete");
        assertTrue(driver.texts().contains("Want to delete this letterhead?"));
        driver.tap("Yes").waitIdle();
        assertFalse(second.exists() || third.exists() || new File(LetterHeadStorageUtils.storeToPackage(app, "Project Save"), "Third").exists());
        assertTrue(kept.exists() && new File(project("Kept"), "data.qc").exists());
        // The Select text shows again, which means selection mode has ended after the delete.
        assertTrue(driver.texts().contains("Select"));
        driver.tap("mycreationimage", 0).waitIdle();
        assertEquals(kept.getAbsolutePath(), driver.activity().getIntent().getStringExtra("Path"));
    }

    @Test
    public void aDesignSavedAfterAllWereDeletedShowsWhenMyWorkComesBack() throws IOException {
        export("Gone", 1_000_000L);
        Driver driver = myWork();
        // cb_select ticks every cell, here just the single design.
        driver.tap("tv_select").tap("cb_select").tap("iv_multi_delete").tap("Yes").waitIdle();
        assertTrue(driver.texts().contains(app.getString(R.string.my_work_empty)));
        File saved = export("New", 2_000_000L);
        // Opening the privacy policy and coming back resumes home. My Work must then show New in
        // place of the empty text.
        driver.tap("btn_settings").tap("Privacy Policy").waitIdle().back();
        assertFalse(driver.texts().contains(app.getString(R.string.my_work_empty)));
        driver.tap("mycreationimage", 0).waitIdle();
        assertEquals(saved.getAbsolutePath(), driver.activity().getIntent().getStringExtra("Path"));
    }

    @Test
    public void selectAllChecksEveryCellAndCancelClearsTheSelection() throws IOException {
        File one = export("One", 1_000_000L);
        File two = export("Two", 2_000_000L);
        Driver driver = myWork();
        driver.tap("tv_select").tap("cb_select");
        RecyclerView grid = driver.activity().findViewById(R.id.mycreationportraitrecycleview);
        for (int i = 0; i < 2; i++) {
            // Both designs must be ticked; the loop reads the check box in each of the grid's
            // first two child views.
            assertTrue(((CheckBox) grid.getChildAt(i).findViewById(R.id.cb_child_select)).isChecked());
        }
        // After cancel, selection mode is entered again with nothing ticked. Delete must then only
        // show the No Letterhead Selected toast and keep both files.
        driver.tap("iv_select_cancel").tap("tv_select").tap("iv_multi_delete");
        assertTrue(driver.texts().contains("[toast] No Letterhead Selected"));
        assertTrue(one.exists() && two.exists());
    }
}
