/*
 * Robolectric tests that open the letterhead editor on a copy of the classic template and use it
 * through a Driver, which starts screens, taps, types and waits. The static open copies the
 * template into the app's storage, unlocks its items in data.qc, starts LetterHeadMainActivity
 * with that file's path and waits until background work ends. Tests then check the editor's
 * LayersPanel maps of texts and shapes, pixels of the exported bitmap, the files that a save
 * writes, and the texts on screen. JUnit builds a new instance for each test, so every test gets
 * its own Driver with an empty back stack.
 */
package galsalor.letterheadmaker.letterheaddesigner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.arrow.ShapeItem;
import app.files.FileCopier;
import app.undo.EditHistory;
import galsalor.letterheadmkr.letterpostmaker.LetterHeadStorageUtils;
import text.TextItem;

/** The editor on a template as the preview fills it: the page, touches on it, an export, a panel, Back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {
    private final Driver driver = new Driver();

    /** Opens the editor on a copy of the classic template, its items unlocked as the fill leaves them. */
    private LetterHeadMainActivity open() throws Exception {
        return open(driver);
    }

    /**
     * Static so that code holding another Driver can open the editor the same way. The template
     * must be copied and edited before start, because the editor gets the data file's path from
     * its starting intent.
     */
    static LetterHeadMainActivity open(Driver driver) throws Exception {
        File dir = LetterHeadStorageUtils.getStorageDirectory(driver.app, "assets/classic");
        // The source folder is relative to the directory the tests run in.
        FileCopier.copyDirectory(new File("stubs/content/templates/classic"), dir);
        File data = new File(dir, "data.qc");
        // A plain text swap: only flags written exactly as "objectLocked": true, with that one
        // space, are unlocked.
        Files.writeString(data.toPath(), Files.readString(data.toPath()).replace("\"objectLocked\": true", "\"objectLocked\": false"));
        // waitIdle lets the page's loading work finish, so the returned editor's items are in
        // place when tests read them.
        driver.start(new Intent(driver.app, LetterHeadMainActivity.class).putExtra("json_path", data.getAbsolutePath())).waitIdle();
        return (LetterHeadMainActivity) driver.activity();
    }

    /**
     * Sends five events straight to the canvas, without Driver's scroll or dp scaling, so x, y, dx
     * and dy are canvas pixels. f runs 0, 1/3, 2/3, 1, 1, so UP lifts where the last MOVE ended.
     * With dx = dy = 0 this is a tap at (x, y).
     */
    private void drag(LayersPanel canvas, float x, float y, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 4; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float f = Math.min(i, 3) / 3f;
            MotionEvent e = MotionEvent.obtain(t, t + i, action, x + dx * f, y + dy * f, 0);
            canvas.dispatchTouchEvent(e);
            e.recycle();
        }
        // Runs the main-thread work that the gesture queued before the test reads the canvas.
        driver.settle();
    }

    /**
     * Returns the first text item whose text equals said exactly, in the map's iteration order, or
     * null if none does.
     */
    private static TextItem text(LayersPanel canvas, String said) {
        for (TextItem text : canvas.texts.values()) {
            if (text.text.equals(said)) {
                return text;
            }
        }
        return null;
    }

    /** The exported page's colour in the middle of the watermark's place, its bottom right corner. */
    private int mark(Bitmap image) {
        // Export pixels per dp. For example, a 1240 px export of a 620 px canvas at density 2
        // gives dp = 4, so the sample falls 120 px from the right and 44 px from the bottom.
        float dp = image.getWidth() / (float) LetterHeadMainActivity.canvasBounds.getCanvasWidth() * driver.app.getResources().getDisplayMetrics().density;
        // OR-ing 0x0f0f0f sets each channel's low four bits, so any channel of 0xf0 or more
        // becomes 0xff. A near-white pixel such as 0xfff2f4f8 therefore compares equal to
        // Color.WHITE.
        return image.getPixel((int) (image.getWidth() - 30 * dp), (int) (image.getHeight() - 11 * dp)) | 0x0f0f0f;
    }

    @Test
    public void opensTheTemplatesPageWithItsTextsAndLogo() throws Exception {
        LayersPanel canvas = open().canvasView;
        List<String> texts = new ArrayList<>();
        for (TextItem text : canvas.texts.values()) {
            texts.add(text.text);
        }
        assertTrue(texts.toString(), texts.contains("Business Camp") && texts.contains("www.businesscamp.com"));
        ShapeItem logo = canvas.shapes.values().iterator().next();
        assertNotNull(logo.getCurrBitmap());
        // The page keeps the 1240 by 1754 template's proportions, within 0.02.
        assertEquals(1240 / 1754f, canvas.getWidth() / (float) canvas.getHeight(), 0.02f);
        // The logo's x scales 1007 px of a 1240 px page to the canvas width.
        assertEquals(canvas.getWidth() * 1007f / 1240, logo.getX(), 1f);
    }

    @Test
    public void aDragFromTheMiddleOfASmallItemMovesItAndItsCornerHandleResizesIt() throws Exception {
        LayersPanel canvas = open().canvasView;
        ShapeItem logo = canvas.shapes.values().iterator().next();
        float x = logo.getX(), y = logo.getY(), size = logo.width;
        // A drag of zero is a tap on the logo's middle, which selects it.
        drag(canvas, x + size / 2, y + size / 2, 0, 0);
        assertEquals(logo, canvas.getSelectedComponent());
        drag(canvas, x + size / 2, y + size / 2, -30, 40);
        assertEquals(x - 30, logo.getX(), 0.5f);
        assertEquals(y + 40, logo.getY(), 0.5f);
        assertEquals(size, logo.width, 0.01f);
        // Starts on the bottom right corner and drags it by one size; the test expects the width
        // to become three times size.
        drag(canvas, logo.getX() + size, logo.getY() + size, size, size);
        assertEquals(3 * size, logo.width, 0.5f);
    }

    @Test
    public void exportRendersThePageAndOpensThePreviewWhoseEditFindsTheProject() throws Exception {
        open();
        // waitIdle covers the render and the opening of the preview screen.
        driver.tap("action_share").tap("with_watermark").waitIdle();
        assertEquals("LetterHeadPreviewActivity", driver.describe());
        // The preview's starting intent carries the exported file's path as "Path".
        Bitmap image = BitmapFactory.decodeFile(driver.activity().getIntent().getStringExtra("Path"));
        assertEquals(1240, image.getWidth());
        assertEquals(Color.WHITE, image.getPixel(620, 900) | 0x0f0f0f);
        assertTrue(Color.WHITE != mark(image));
        // Going back to editing reloads the project with all ten of the template's texts.
        driver.tap("Continue").tap("Edit").waitIdle();
        assertEquals("LetterHeadMainActivity", driver.describe());
        assertEquals(10, ((LetterHeadMainActivity) driver.activity()).canvasView.texts.size());
    }

    @Test
    public void exportWithTheWatermarkGoesOnAtOnceForAUserWhoRemovedAds() throws Exception {
        // commit writes the preference synchronously, so it is stored before the editor starts.
        driver.app.getSharedPreferences("Certificate Templates & Maker", 0).edit().putBoolean("isRemoveAd", true).commit();
        open();
        driver.tap("action_share").tap("with_watermark").waitIdle();
        assertEquals("LetterHeadPreviewActivity", driver.describe());
    }

    @Test
    public void anOptionPanelOpensAndDoneClosesIt() throws Exception {
        LetterHeadMainActivity editor = open();
        editor.doActionFor(40, EditHistory.ElementType.bg);
        // Settles before the lookup so that the panel's fragment is in place.
        driver.settle();
        assertNotNull(editor.getSupportFragmentManager().findFragmentByTag("option_expand"));
        driver.tap("option_edit_done");
        assertNull(editor.getSupportFragmentManager().findFragmentByTag("option_expand"));
        assertTrue(driver.texts().contains("Add text"));
    }

    @Test
    public void theQuickDeleteActionDeletesTheSelectedTextAndUndoBringsItBack() throws Exception {
        LayersPanel canvas = open().canvasView;
        // A tap by text selects that item; the delete then leaves 9 of the 10 texts.
        driver.tap("Business Camp").tap("quick_delete_action");
        assertNull(text(canvas, "Business Camp"));
        assertEquals(9, canvas.texts.size());
        driver.tap("action_undo");
        assertNotNull(text(canvas, "Business Camp"));
    }

    @Test
    public void duplicateFromTheTextTabPutsASelectedCopyAtTheTopLeftOfTheView() throws Exception {
        LetterHeadMainActivity editor = open();
        LayersPanel canvas = editor.canvasView;
        driver.tap("Business Camp").tap("option_duplicate_text");
        TextItem copy = canvas.getCurrentText();
        assertEquals(11, canvas.texts.size());
        assertTrue(copy != text(canvas, "Business Camp") && copy.text.equals("Business Camp"));
        // The copy sits at the zoom widget's view origin, not next to the original.
        assertEquals(editor.zoomWidget.getViewOrigin(), new PointF(copy.getX(), copy.getY()));
    }

    @Test
    public void toFrontFromTheImageTabRaisesTheSelectedImageAboveTheTexts() throws Exception {
        LayersPanel canvas = open().canvasView;
        ShapeItem logo = canvas.shapes.values().iterator().next();
        driver.tap("logo.png").tap("tools_image").tap("option_front_image");
        // The last child of the canvas is drawn above all others.
        assertEquals(canvas.getChildCount() - 1, canvas.indexOfChild(logo));
    }

    @Test
    public void addTextCentresANewTextThatTheTextEditDialogRewrites() throws Exception {
        LayersPanel canvas = open().canvasView;
        driver.tap("Add text");
        TextItem added = canvas.getCurrentText();
        // Compares the new text's horizontal centre with the canvas centre, within one pixel.
        assertEquals(canvas.getWidth() / 2f, added.getX() + added.width / 2, 1f);
        driver.tap("option_edit_text").type("text_editor_dialog", "Quarterly report").tap("Edit_text_Ok");
        assertEquals("Quarterly report", added.text);
        assertEquals(11, canvas.texts.size());
    }

    @Test
    public void saveWritesTheProjectAndReplacesItOnlyAfterTheConfirm() throws Exception {
        LetterHeadMainActivity editor = open();
        File data = new File(LetterHeadStorageUtils.storeToPackage(editor, "Project Save"), "mine/data.qc");
        // The first save under a new name writes data.qc and a non-empty thumb file.
        driver.tap("action_save").type("project_name", "mine").tap("OK").waitIdle();
        assertTrue(Files.readString(data.toPath()).contains("Business Camp"));
        assertTrue(new File(data.getParentFile(), "thumb").length() > 0);
        driver.tap("Business Camp").tap("quick_delete_action");
        // Saving again under the same name asks first; the old data stays until the second OK.
        driver.tap("action_save").type("project_name", "mine").tap("OK");
        assertTrue(driver.texts().contains(editor.getString(R.string.project_exists)));
        assertTrue(Files.readString(data.toPath()).contains("Business Camp"));
        driver.tap("OK").waitIdle();
        assertFalse(Files.readString(data.toPath()).contains("Business Camp"));
    }

    @Test
    public void aSaveWhoseDataFileCannotBeWrittenSaysSo() throws Exception {
        LetterHeadMainActivity editor = open();
        // a folder stands where the data file goes, so the file can't be written
        new File(LetterHeadStorageUtils.storeToPackage(editor, "Project Save"), "mine/data.qc/old").mkdirs();
        // The second OK confirms replacing "mine", whose data.qc is a folder, so the write fails.
        driver.tap("action_save").type("project_name", "mine").tap("OK").tap("OK").waitIdle();
        assertTrue(driver.texts().contains("[toast] " + editor.getString(R.string.error_saving)));
    }

    @Test
    public void anExportTooLargeToRenderSaysSoAndLeavesThePageAsItWas() throws Exception {
        LetterHeadMainActivity editor = open();
        // A very large page size, so that rendering the export fails.
        driver.tap("Background").tap("Size").type("canvas_width", "60000").type("canvas_height", "85000").tap("OK");
        driver.tap("action_share").tap("with_watermark").waitIdle();
        assertTrue(driver.texts().contains(editor.getString(R.string.error_render_size)));
        // The failed render leaves renderScaleEnabled off, as it was before the export.
        assertFalse(editor.backgroundHolder.renderScaleEnabled);
    }

    @Test
    public void exportWithoutWatermarkWatchesTheRewardedAdAndLeavesTheMarkOut() throws Exception {
        open();
        driver.tap("action_share").tap("without_watermark").waitIdle();
        assertEquals("LetterHeadPreviewActivity", driver.describe());
        // With no watermark, the mark's place samples as white.
        assertEquals(Color.WHITE, mark(BitmapFactory.decodeFile(driver.activity().getIntent().getStringExtra("Path"))));
    }

    @Test
    public void fullScreenHidesTheBarsAndItsButtonBringsThemBack() throws Exception {
        open();
        driver.tap("exit_fscreen");
        assertFalse(driver.texts().contains("Save"));
        // The test expects Save to come back only after these three further taps.
        driver.tap("exit_fscreen").tap("exit_fscreen").tap("exit_fscreen");
        assertTrue(driver.texts().contains("Save"));
    }

    @Test
    public void backAsksBeforeLeavingTheEditor() throws Exception {
        open();
        // NO keeps the editor. YES finishes it; Driver pops it, and activity() returns null once
        // the stack is empty.
        driver.back().tap("NO");
        assertEquals("LetterHeadMainActivity", driver.describe());
        driver.back().tap("YES");
        assertNull(driver.activity());
    }
}
