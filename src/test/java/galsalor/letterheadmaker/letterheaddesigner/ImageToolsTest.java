/*
 * Tests the editor's Image tools on a page opened through EditorTest.open, counting canvas shapes
 * before and after each action. Stickers come from the ContentServer rule: one is tapped in the
 * option panel, then its Replace opens the sticker sheet, whose grid adds another. A reused
 * sticker cell must keep its new sticker when an older load arrives. A gallery picture goes
 * through the crop screen, where a turn swaps its aspect, and Replace changes its file without
 * adding a shape.
 */
package galsalor.letterheadmaker.letterheaddesigner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.arrow.ShapeItem;
import app.letterhead.ui.StickerAdapter;

/** The Image tab: the server's stickers (option panel and sheet), a picture from the gallery added, cropped and replaced. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageToolsTest {
    @Rule
    public ContentServer server = new ContentServer();
    private final Driver driver = new Driver();

    @Test
    public void aStickerFromTheServerIsDownloadedAndAddedToThePage() throws Exception {
        LayersPanel canvas = EditorTest.open(driver).canvasView;
        int shapes = canvas.shapes.size();
        // Index 1 picks the second preset cell shown, and waitIdle lets the download finish before
        // shapes are counted.
        driver.tap("Image").tap("Stickers").waitIdle().tap("preset_clickable", 1).waitIdle();
        assertEquals(shapes + 1, canvas.shapes.size());
        ShapeItem sticker = canvas.getCurrentShape();
        // Shape type 1 marks a sticker, against 2 for a gallery picture below. The path must lie
        // under a .sticker folder, and the assertion message prints the path if it does not.
        assertEquals(1, sticker.getShapeType());
        assertTrue(sticker.getImageSource().path, sticker.getImageSource().path.contains("/.sticker/"));
        assertEquals(null, driver.dialog());
        // A sticker's Replace opens the sticker sheet, whose grid adds the tapped one.
        driver.tap("option_edit_done").tap("Image").tap("Replace").waitIdle().tap("ivTemplateThumbnail", 0).waitIdle();
        assertEquals(shapes + 2, canvas.shapes.size());
        driver.tap("sticker_done");
        assertEquals(null, driver.dialog());
    }

    @Test
    public void aStickerCellBoundAgainKeepsItsStickerWhenTheLoadItHadBeforeArrives() throws Exception {
        LetterHeadMainActivity editor = EditorTest.open(driver);
        driver.tap("Image").tap("Stickers").waitIdle().tap("preset_clickable", 1).waitIdle();
        driver.tap("option_edit_done").tap("Image").tap("Replace").waitIdle();
        StickerAdapter grid = editor.stickerAdapter;
        StickerAdapter.StickerHolder cell = (StickerAdapter.StickerHolder) editor.stickerList.findViewHolderForAdapterPosition(0);
        Bitmap first = ((BitmapDrawable) cell.thumbnail.getDrawable()).getBitmap();
        // As the grid reuses a cell: bound to a sticker still to load, then at once to the first again.
        grid.stickers.add(editor.stickerCategories.get(1).getDir().get(0));
        grid.onBindViewHolder(cell, 2);
        grid.onBindViewHolder(cell, 0);
        driver.waitIdle();
        assertSame(first, ((BitmapDrawable) cell.thumbnail.getDrawable()).getBitmap());
    }

    @Test
    public void aPictureFromTheGalleryIsAddedThenCroppedAndReplaced() throws Exception {
        LayersPanel canvas = EditorTest.open(driver).canvasView;
        int shapes = canvas.shapes.size();
        driver.tap("Image").tap("Add picture").answer(ProfileTest.picture(driver)).waitIdle().tap("crop_ok");
        assertEquals(shapes + 1, canvas.shapes.size());
        ShapeItem picture = canvas.getCurrentShape();
        assertEquals(2, picture.getShapeType());
        // The 200x100 picture gives a width/height ratio of 2, within 0.05; one clockwise turn of
        // 90 degrees must make it 0.5.
        assertEquals(2f, picture.width / picture.height, 0.05f);
        driver.tap("Image").tap("Crop picture").tap("crop_rot_cw").tap("crop_ok");
        assertEquals(90, picture.rotation);
        assertEquals(0.5f, picture.width / picture.height, 0.05f);
        String path = picture.getImageSource().path;
        driver.tap("Image").tap("Replace").answer(ProfileTest.picture(driver)).waitIdle().tap("crop_ok");
        assertEquals(shapes + 1, canvas.shapes.size());
        assertNotEquals(path, canvas.getCurrentShape().getImageSource().path);
        assertEquals(null, driver.pendingRequest());
    }
}
