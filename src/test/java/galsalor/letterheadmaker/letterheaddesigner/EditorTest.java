package galsalor.letterheadmaker.letterheaddesigner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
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

    static LetterHeadMainActivity open(Driver driver) throws Exception {
        File dir = LetterHeadStorageUtils.getStorageDirectory(driver.app, "assets/classic");
        FileCopier.copyDirectory(new File("stubs/content/templates/classic"), dir);
        File data = new File(dir, "data.qc");
        Files.writeString(data.toPath(), Files.readString(data.toPath()).replace("\"objectLocked\": true", "\"objectLocked\": false"));
        driver.start(new Intent(driver.app, LetterHeadMainActivity.class).putExtra("json_path", data.getAbsolutePath())).waitIdle();
        return (LetterHeadMainActivity) driver.activity();
    }

    private void drag(LayersPanel canvas, float x, float y, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 4; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float f = Math.min(i, 3) / 3f;
            MotionEvent e = MotionEvent.obtain(t, t + i, action, x + dx * f, y + dy * f, 0);
            canvas.dispatchTouchEvent(e);
            e.recycle();
        }
        driver.settle();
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
        assertEquals(1240 / 1754f, canvas.getWidth() / (float) canvas.getHeight(), 0.02f);
        assertEquals(canvas.getWidth() * 1007f / 1240, logo.getX(), 1f);
    }

    @Test
    public void aDragFromTheMiddleOfASmallItemMovesItAndItsCornerHandleResizesIt() throws Exception {
        LayersPanel canvas = open().canvasView;
        ShapeItem logo = canvas.shapes.values().iterator().next();
        float x = logo.getX(), y = logo.getY(), size = logo.width;
        drag(canvas, x + size / 2, y + size / 2, 0, 0);
        assertEquals(logo, canvas.getSelectedComponent());
        drag(canvas, x + size / 2, y + size / 2, -30, 40);
        assertEquals(x - 30, logo.getX(), 0.5f);
        assertEquals(y + 40, logo.getY(), 0.5f);
        assertEquals(size, logo.width, 0.01f);
        drag(canvas, logo.getX() + size, logo.getY() + size, size, size);
        assertEquals(3 * size, logo.width, 0.5f);
    }

    @Test
    public void exportRendersThePageAndOpensThePreviewWhoseEditFindsTheProject() throws Exception {
        open();
        driver.tap("action_share").tap("with_watermark").waitIdle();
        assertEquals("LetterHeadPreviewActivity", driver.describe());
        Bitmap image = BitmapFactory.decodeFile(driver.activity().getIntent().getStringExtra("Path"));
        assertEquals(1240, image.getWidth());
        assertEquals(Color.WHITE, image.getPixel(620, 900) | 0x0f0f0f);
        driver.tap("Continue").tap("Edit").waitIdle();
        assertEquals("LetterHeadMainActivity", driver.describe());
        assertEquals(10, ((LetterHeadMainActivity) driver.activity()).canvasView.texts.size());
    }

    @Test
    public void anOptionPanelOpensAndDoneClosesIt() throws Exception {
        LetterHeadMainActivity editor = open();
        editor.doActionFor(40, EditHistory.ElementType.bg);
        driver.settle();
        assertNotNull(editor.getSupportFragmentManager().findFragmentByTag("option_expand"));
        driver.tap("option_edit_done");
        assertNull(editor.getSupportFragmentManager().findFragmentByTag("option_expand"));
        assertTrue(driver.texts().contains("Add text"));
    }

    @Test
    public void backAsksBeforeLeavingTheEditor() throws Exception {
        open();
        driver.back().tap("NO");
        assertEquals("LetterHeadMainActivity", driver.describe());
        driver.back().tap("YES");
        assertNull(driver.activity());
    }
}
