package galsalor.letterheadmaker.letterheaddesigner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import app.data.LetterHeadDownloadTask;
import cropstate.CropOptions;
import galsalor.letterheadmaker.letterheaddesigner.controls.LetterHeadControlsFragment;

/** The Background tab: a picture from the gallery or the camera, a colour, a gradient, the server's backgrounds, the page's size. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackgroundToolsTest {
    @Rule
    public ContentServer server = new ContentServer();
    private final Driver driver = new Driver();

    @Test
    public void aPictureFromTheGalleryOrTheCameraIsCroppedTurnedAndFlippedIntoTheBackground() throws Exception {
        CropOptions page = EditorTest.open(driver).backgroundState;
        driver.tap("Background").tap("Pick image").answer(ProfileTest.picture(driver)).waitIdle();
        driver.tap("crop_rot_cw").tap("crop_flip_h").tap("crop_ok").waitIdle();
        assertEquals(4, page.cropMode);
        assertEquals(90, page.rotation);
        assertTrue(page.flipX);
        assertTrue(page.width > page.height);
        // The background's Crop, enabled for a picture, and its Rotate.
        driver.tap("Background").tap("Crop").tap("crop_rot_ccw").tap("crop_ok");
        assertEquals(0, page.rotation);
        int width = page.width;
        driver.tap("Background").tap("Rotate");
        assertEquals(90, page.rotation);
        assertEquals(width, page.height);
        driver.tap("Background").tap("Camera").answer(ProfileTest.picture(driver)).waitIdle();
        driver.tap("crop_ok").waitIdle();
        assertTrue(page.imageSource.path, page.imageSource.path.contains("CAMERA_"));
        assertEquals(0, page.rotation);
    }

    @Test
    public void theColourAndGradientPanelsPaintThePageAndCancelPutsItBack() throws Exception {
        CropOptions page = EditorTest.open(driver).backgroundState;
        int mode = page.cropMode;
        driver.tap("Background").tap("Colour").tap("#FF1E88E5");
        assertEquals(1, page.cropMode);
        assertEquals(0xFF1E88E5, page.maxSize);
        driver.tap("option_edit_cancel");
        assertEquals(mode, page.cropMode);
        driver.tap("Background").tap("Gradient").tap("preset_clickable", 1).tap("option_edit_done");
        assertEquals(2, page.cropMode);
        assertEquals(0xFFF97316, page.getFrameOptions().colors[1]);
    }

    @Test
    public void aBackgroundFromTheServerIsDownloadedWholeAndApplied() throws Exception {
        CropOptions page = EditorTest.open(driver).backgroundState;
        driver.tap("Background").tap("Backgrounds").waitIdle();
        assertTrue(driver.texts().contains("Plain"));
        driver.tap("preset_clickable", 0).waitIdle();
        assertEquals(4, page.cropMode);
        File bg = new File(page.imageSource.path);
        assertEquals(".bg", bg.getParentFile().getName());
        assertFalse(new File(bg.getPath() + ".part").exists());
        assertEquals(null, driver.dialog());
    }

    @Test
    public void aStoppedDownloadLeavesNoFileThatALaterLoadTakesForWhole() throws Exception {
        LetterHeadMainActivity editor = EditorTest.open(driver);
        driver.tap("Background").tap("Backgrounds").waitIdle();
        LetterHeadControlsFragment panel = (LetterHeadControlsFragment) editor.getSupportFragmentManager().findFragmentByTag("option_expand");
        panel.loading = true;
        File file = new File(driver.app.getCacheDir(), "bg1.png");
        String url = driver.app.getString(R.string.content_server_url) + "content/backgrounds/Plain/bg1.png";
        assertFalse(LetterHeadDownloadTask.download(url, file, panel));
        assertFalse(file.exists() || new File(file.getPath() + ".part").exists());
    }

    @Test
    public void thePageSizeTakesTheTypedWidthAndHeight() throws Exception {
        CropOptions page = EditorTest.open(driver).backgroundState;
        driver.tap("Background").tap("Free ratio");
        assertFalse(page.ratioLocked);
        driver.tap("Background").tap("Size").type("canvas_width", "1000").type("canvas_height", "500").tap("OK");
        assertEquals(1000, page.width);
        assertEquals(500, page.height);
        LayersPanel canvas = ((LetterHeadMainActivity) driver.activity()).canvasView;
        assertEquals(2f, canvas.getWidth() / (float) canvas.getHeight(), 0.02f);
        driver.tap("Background").tap("Size").type("canvas_width", "").tap("OK");
        assertEquals(1000, page.width);
        assertTrue(driver.texts().contains("[toast] Please enter a whole width and height"));
    }

    @Test
    public void theEffectsShowOverThePageWithTheirSlidersAndCancelHidesANewOne() throws Exception {
        LetterHeadMainActivity editor = EditorTest.open(driver);
        driver.tap("Background").tap("Noise").drag("toggle_handle", 0, 0, 0).drag("Opacity", 0, 60, 0).tap("option_edit_done");
        driver.tap("Background").tap("Stripes").drag("toggle_handle", 0, 0, 0).tap("option_edit_done");
        driver.tap("Background").tap("Adjust").drag("Brightness", 0, 60, 0).tap("option_edit_done");
        assertEquals(View.VISIBLE, editor.noiseBackground.getVisibility());
        assertTrue(editor.noiseBackground.getEffectAlpha() > 50);
        assertEquals(View.VISIBLE, editor.stripesBg.getVisibility());
        assertTrue(editor.backgroundHolder.getBrightness() > 0);
        driver.tap("Background").tap("Vignette").drag("toggle_handle", 0, 0, 0).tap("option_edit_cancel");
        assertEquals(View.GONE, editor.vignetteView.getVisibility());
        assertEquals(View.VISIBLE, editor.stripesBg.getVisibility());
    }
}
