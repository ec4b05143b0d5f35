/*
 * Opens the editor on a local copy of the classic template with its objects unlocked, selects a
 * text, and works the Text tab's panels: size, alignment, width, colour, fonts, quotes, saved
 * styles and picture fill. Most tests check the selected TextItem's fields after Done or Cancel.
 * The tab-strip and picture-fill tests draw a view into a bitmap and read its pixels. The gradient
 * test builds a FillColorPicker on a plain AppCompatActivity instead of the editor, and the font
 * tests first place a bundled font in Download as Mine.ttf.
 */
package galsalor.letterheadmaker.letterheaddesigner;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.view.Gravity;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import app.files.FileCopier;
import app.letterhead.controls.FillColorPicker;
import galsalor.letterheadmaker.letterheaddesigner.GoogleTabStrip.LetterHeadSlidingTabLayout;
import galsalor.letterheadmaker.letterheaddesigner.GoogleTabStrip.TabIndicatorStrip;
import galsalor.letterheadmkr.letterpostmaker.LetterHeadStorageUtils;
import text.TextItem;

/** The text tools from the editor's Text tab on a selected text of the classic template. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class TextToolsTest {
    private final Driver driver = new Driver();

    /** The editor on the classic template, unlocked as the fill leaves it, with its name text selected. */
    private TextItem select() throws Exception {
        File data = new File(LetterHeadStorageUtils.getStorageDirectory(driver.app, "assets/classic"), "data.qc");
        // The stub template is copied into the folder the editor loads from, so it opens without a
        // download.
        FileCopier.copyDirectory(new File("stubs/content/templates/classic"), data.getParentFile());
        // A plain text replace on the JSON, which matches only when the key is written with
        // exactly one space after the colon.
        Files.writeString(data.toPath(), Files.readString(data.toPath()).replace("\"objectLocked\": true", "\"objectLocked\": false"));
        // Tapping the template's name text makes it the current text.
        driver.start(new Intent(driver.app, LetterHeadMainActivity.class).putExtra("json_path", data.getPath())).waitIdle().tap("Business Camp");
        return ((LetterHeadMainActivity) driver.activity()).canvasView.getCurrentText();
    }

    @Test
    public void sizeAlignAndWidthPanelsSetTheTextAndCancelPutsItBack() throws Exception {
        TextItem text = select();
        // Kept so the checks after Cancel can compare against them.
        float size = text.textSize, width = text.width;
        driver.tap("option_text_size").drag("Size slider", 0, 100, 0);
        assertTrue(text.textSize > size);
        driver.tap("option_edit_cancel");
        // Cancel restores the size and leaves the width as it was.
        assertEquals(size, text.textSize, 0.01f);
        assertEquals(width, text.width, 0.01f);
        driver.tap("option_text_align").tap("Right").tap("option_edit_done");
        assertEquals(Gravity.RIGHT, text.textAlign);
        driver.tap("option_text_width").drag("toggle_handle", 0, 0, 0);
        // Dragging the toggle turns the width limit on, which sets maxWidth to the canvas width
        // within 1; dragging it again turns the limit off and sets it to 0.
        assertEquals(LetterHeadMainActivity.canvasBounds.getCanvasWidth(), text.maxWidth, 1f);
        driver.drag("toggle_handle", 0, 0, 0);
        assertEquals(0, text.maxWidth, 0f);
    }

    @Test
    public void theColourSwatchOpensThePickerWhoseHexDialogAndPagePickReachTheText() throws Exception {
        TextItem text = select();
        // ("Colour", 1) taps the second view with that label; the hex dialog takes FF8000 before
        // OK.
        driver.tap("option_text_color").tap("Colour", 1).tap("RGB / Hex").type("hexVal", "FF8000").tap("acceptHex").tap("OK");
        // The label gives the hex, then alpha, red, green and blue: FF8000 gives 255, then 0xFF =
        // 255, 0x80 = 128 and 0x00 = 0.
        assertEquals("#FF8000 - (255,255,128,0)", driver.texts().get(0));
        driver.tap("OK");
        assertEquals(0xFFFF8000, text.colors.get(0).color);
        // The brightness slider, dragged from its middle to its start, darkens the orange to black.
        driver.tap("Colour", 1).drag("value_control", 0, -200, 0).tap("OK");
        assertEquals(Color.BLACK, text.colors.get(0).color);
        // Picking from the page gives white here.
        driver.tap("Colour", 1).tap("From page").tap("pickBg_done").tap("OK");
        assertEquals(Color.WHITE, text.colors.get(0).color);
    }

    @Test
    public void aFontFileAddedInTheFontDialogGoesOnTheTextAndAmongTheRecent() throws Exception {
        TextItem text = select();
        downloadedFont();
        driver.tap("option_font").tap("My fonts").tap("addFonts").tap("Download").tap("Mine.ttf").tap("Add selected").waitIdle().tap("Mine").tap("OK");
        // The font added through the dialog is referenced from the fonts folder on external
        // storage, not from Download.
        String added = new File(Environment.getExternalStorageDirectory(), "fonts/Mine.ttf").getPath();
        TextItem.Interval last = text.fonts.get(text.fonts.size() - 1);
        assertEquals(added, last.font);
        // The newest font interval covers the whole text: end - start equals its length.
        assertEquals(text.text.length(), last.end - last.start);
        driver.tap("option_font").tap("Recent");
        assertTrue(driver.texts().contains("Mine"));
    }

    @Test
    public void theFontDialogsTabsDrawTheirUnderlineInTheColourOfAColorizerOfTheirOwn() throws Exception {
        select();
        driver.tap("option_font");
        TabIndicatorStrip tabs = ((LetterHeadSlidingTabLayout) driver.root().findViewById(R.id.fonts_titleStrip)).tabStrip;
        // The colorizer returns red for every position, so a red underline can only come from it.
        tabs.setCustomTabColorizer(position -> Color.RED);
        Bitmap drawn = Bitmap.createBitmap(tabs.getWidth(), tabs.getHeight(), Bitmap.Config.ARGB_8888);
        tabs.draw(new Canvas(drawn));
        // Reads one pixel in from the selected tab's left edge on the strip's bottom row, where
        // the underline is drawn.
        assertEquals(Color.RED, drawn.getPixel(tabs.getChildAt(tabs.selectedPosition).getLeft() + 1, tabs.getHeight() - 1));
    }

    @Test
    public void aChosenFontFolderListsItsFontsWhichTheSearchFilters() throws Exception {
        select();
        downloadedFont();
        // Download holds Mine.ttf, so choosing that folder lists it.
        driver.tap("option_font").tap("My fonts").tap("changeFontDirs").tap("Download").tap("Use this folder").waitIdle();
        assertTrue(driver.texts().contains("Mine"));
        // The first page's search hides its font that does not match; the folder's page keeps its own.
        driver.type("searchFontsText", "zz").waitIdle();
        assertTrue(!driver.texts().contains("Roboto-Regular") && driver.texts().contains("Mine"));
    }

    @Test
    public void aQuoteFromTheBrowserGoesIntoTheSelectedTextOrANewOne() throws Exception {
        // This test starts its own server for the quotes instead of using a rule, and stops it in
        // finally.
        ContentServer server = new ContentServer().start();
        try {
            TextItem text = select();
            LayersPanel canvas = ((LetterHeadMainActivity) driver.activity()).canvasView;
            driver.tap("option_quotes").waitIdle().tap("Success").tap("Done is better than perfect.").waitIdle().tap("OK");
            assertEquals("Done is better than perfect.", text.text);
            int count = canvas.texts.size();
            // The browser rebuilt (a rotation) still lists and hands back its quotes.
            driver.tap("option_quotes").waitIdle().stack.get(driver.stack.size() - 1).controller.recreate();
            // CREATE NEW adds a new text instead of replacing the selected one.
            driver.waitIdle().tap("Promise little, deliver more.").waitIdle().tap("CREATE NEW");
            assertEquals(count + 1, canvas.texts.size());
            assertEquals("Promise little, deliver more.", canvas.getCurrentText().text);
        } finally {
            server.stop();
        }
    }

    @Test
    public void aSavedTextStyleGoesOnAnotherTextWhichKeepsItsWords() throws Exception {
        TextItem saved = select();
        // Green is set straight on the selected text; its style is then saved as Style #1 and
        // applied to the web-address text.
        saved.setTextColor(Color.GREEN);
        driver.tap("option_save_style").tap("OK").waitIdle().tap("www.businesscamp.com").tap("option_text_styles").tap("Style #1");
        TextItem text = ((LetterHeadMainActivity) driver.activity()).canvasView.getCurrentText();
        assertEquals("www.businesscamp.com", text.text);
        assertEquals(Color.GREEN, text.colors.get(0).color);
        // The colour interval ends at the new text's length, so every letter of the kept words is
        // coloured.
        assertEquals(text.text.length(), text.colors.get(0).end);
        assertEquals(saved.textSize, text.textSize, 0.01f);
    }

    @Test
    public void aGalleryPictureCroppedFillsTheLettersAndThePanelOpensAgain() throws Exception {
        TextItem text = select();
        driver.tap("option_text_image").tap("Pick image").answer(ProfileTest.picture(driver)).waitIdle().tap("crop_ok");
        // The fill's panel is open again (its Done), not the Text tab.
        assertTrue(driver.texts().contains("Done"));
        // The blue picture, not the text's colour, paints the letters.
        Bitmap drawn = Bitmap.createBitmap((int) text.width, (int) text.height, Bitmap.Config.ARGB_8888);
        text.draw(new Canvas(drawn));
        int[] pixels = new int[drawn.getWidth() * drawn.getHeight()];
        drawn.getPixels(pixels, 0, drawn.getWidth(), 0, 0, drawn.getWidth(), drawn.getHeight());
        assertTrue(Arrays.stream(pixels).anyMatch(pixel -> pixel == Color.BLUE));
    }

    @Test
    public void aFillPickersGradientOpensTheGradientToolWhosePlusAddsABlendedStopHalfwayToTheNeighbour() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        // setTheme comes before setup so the picker views are built with the app's theme.
        AppCompatActivity activity = controller.setup().get();
        // Built with no gradient, as the shape tool's picker is: the tool opens on the one picked since.
        FillColorPicker picker = new FillColorPicker(activity, true, 1, Color.BLUE, null);
        // A one-element array lets the lambda store the spec it is given.
        PatternDrawables.FillSpec[] edited = new PatternDrawables.FillSpec[1];
        picker.setOnColorChangeListener((mode, color, spec) -> edited[0] = spec);
        activity.setContentView(picker);
        // Gradient mode is chosen and red picked, then tapping the preview opens the gradient
        // dialog.
        picker.gradientButton.performClick();
        picker.pick(Color.RED);
        picker.preview.performClick();
        // Idling the main looper lets the dialog show before it is looked up.
        shadowOf(getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Plus adds a stop halfway between the two stops: positions 0 and 1 give 0.5, and each
        // channel of red (255, 0, 0) and blue (0, 0, 255) is averaged down to (127, 0, 127).
        dialog.findViewById(R.id.addColor).performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling again lets the positive button's result reach the listener before the checks.
        shadowOf(getMainLooper()).idle();
        assertArrayEquals(new float[]{0f, 0.5f, 1f}, edited[0].positions, 0.001f);
        assertEquals(Color.rgb(127, 0, 127), edited[0].colors[1]);
    }

    private void downloadedFont() throws Exception {
        File downloads = new File(Environment.getExternalStorageDirectory(), "Download");
        downloads.mkdirs();
        // Copies the bundled Roboto font into Download as Mine.ttf, where the font dialogs are
        // pointed in these tests.
        Files.copy(new File("src/main/assets/fonts/Basic/Roboto-Regular.ttf").toPath(), new File(downloads, "Mine.ttf").toPath());
    }
}
