/*
 * Drives the editor through a shared Driver to use the Image tab's shape, arrow, mask, erase and
 * colour-removal tools, then checks the canvas's ShapeItem bitmaps and saved data. Each test opens
 * the editor with EditorTest.open; the picture tools first add a gallery picture through
 * picture(). centre() reads the middle pixel of an item's current bitmap to show what a tool
 * painted or cleared. Taps are chained in the order the UI needs them: the tool, then its options,
 * then Done or Cancel.
 */
package galsalor.letterheadmaker.letterheaddesigner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.MotionEvent;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.arrow.ShapeItem;
import app.letterhead.listeners.JsonUtils;
import galsalor.letterheadmaker.letterheaddesigner.controls.LetterHeadSegmentedSelector;

/** The Image tab's drawing tools: shapes, arrows, Bezier masks, erase and remove a colour. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShapeToolsTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own driver and no UI state
     * carries over.
     */
    private final Driver driver = new Driver();

    /**
     * Integer halves pick the middle pixel, e.g. (50, 50) on a 100 by 100 bitmap, which the tests
     * treat as the colour a tool left there.
     */
    private static int centre(ShapeItem item) {
        Bitmap image = item.getCurrBitmap();
        return image.getPixel(image.getWidth() / 2, image.getHeight() / 2);
    }

    @Test
    public void aShapeIsDrawnOntoThePageAndEditedAgainFromItsData() throws Exception {
        LayersPanel canvas = EditorTest.open(driver).canvasView;
        // Counting first keeps the later checks right however many shapes the template already
        // holds.
        int shapes = canvas.shapes.size();
        driver.tap("Image").tap("Shape");
        // a new shape's opacity labels say what their sliders hold
        List<String> texts = driver.texts();
        // The slider's value label comes right after its title in the screen's text order, so
        // indexOf + 1 reads it.
        assertEquals("100", texts.get(texts.indexOf("Opacity :") + 1));
        driver.tap("#FFE53935").tap("option_edit_done");
        assertEquals(shapes + 1, canvas.shapes.size());
        ShapeItem shape = canvas.getCurrentShape();
        assertEquals(5, shape.getShapeType());
        assertNotNull(shape.data);
        assertEquals(0xFFE53935, centre(shape));
        // Editing changes the same shape, so the count stays at one more than before, not two.
        driver.tap("Image").tap("Edit shape").tap("#FF43A047").tap("option_edit_done");
        assertEquals(shapes + 1, canvas.shapes.size());
        assertEquals(0xFF43A047, centre(canvas.getCurrentShape()));
    }

    @Test
    public void anArrowIsDrawnOntoThePageAndItsStyleComesBackToEditIt() throws Exception {
        LetterHeadMainActivity editor = EditorTest.open(driver);
        int shapes = editor.canvasView.shapes.size();
        driver.tap("Image").tap("Arrow").tap("#FFE53935").tap("option_edit_done");
        assertEquals(shapes + 1, editor.canvasView.shapes.size());
        assertEquals(6, editor.canvasView.getCurrentShape().getShapeType());
        driver.tap("Image").tap("Edit arrow");
        // The arrow editor is reloaded with the fill colour the arrow was drawn with.
        assertEquals(0xFFE53935, editor.arrowView.style.fillColor);
        // Cancelling the edit leaves the arrow already on the page.
        driver.tap("option_edit_cancel");
        assertEquals(shapes + 1, editor.canvasView.shapes.size());
    }

    /** The editor with a blue picture from the gallery added and selected. */
    private ShapeItem picture() throws Exception {
        LayersPanel canvas = EditorTest.open(driver).canvasView;
        // The gallery result from ProfileTest.picture answers the pick request, and waitIdle lets
        // it load before the crop is confirmed.
        driver.tap("Image").tap("Add picture").answer(ProfileTest.picture(driver)).waitIdle().tap("crop_ok");
        return canvas.getCurrentShape();
    }

    @Test
    public void theEraserTakesAStrokeOutOfThePicture() throws Exception {
        ShapeItem picture = picture();
        assertEquals(Color.BLUE, centre(picture));
        driver.tap("Image").tap("Erase").drag("erase_bmp_content", 0, 30, 0).tap("erase_bmp_ok");
        assertNotNull(picture.getBmpPathMasks());
        // An alpha of 0 means the stroke over the middle left it fully transparent.
        assertEquals(0, Color.alpha(centre(picture)));
        // a square selection's Remove takes out what it holds, and leaves the rest
        driver.tap("Image").tap("Erase").tap("erase_sel").tap("sel_type_square").tap("Remove").tap("erase_bmp_ok");
        Bitmap image = picture.getCurrBitmap();
        // Height / 5 lies in the square's area and (1, 1) at the corner lies outside it, so one
        // pixel is cleared and the other stays blue.
        assertEquals(0, Color.alpha(image.getPixel(image.getWidth() / 2, image.getHeight() / 5)));
        assertEquals(Color.BLUE, image.getPixel(1, 1));
    }

    @Test
    public void aColourPickedOnThePictureIsRemovedAndCancelBringsItBack() throws Exception {
        ShapeItem picture = picture();
        driver.tap("Image").tap("Remove colour").tap("Pick").tap("Use this colour");
        assertEquals(Color.BLUE, picture.removedColors.get(0).color);
        assertEquals(0, Color.alpha(centre(picture)));
        // Cancel asks for confirmation, and OK accepts it, which brings the blue back.
        driver.tap("option_edit_cancel").tap("OK");
        assertEquals(Color.BLUE, centre(picture));
        // Done instead of Cancel keeps the removal.
        driver.tap("Image").tap("Remove colour").tap("Pick").tap("Use this colour").tap("option_edit_done");
        assertEquals(0, Color.alpha(centre(picture)));
    }

    @Test
    public void aBezierMaskClipsThePictureAndComesBackFromItsSavedData() throws Exception {
        ShapeItem picture = picture();
        driver.tap("Image").tap("Mask").tap("option_edit_done");
        assertEquals(4, picture.getShapeType());
        assertNotNull(picture.data.getStringArrayList("BcR2"));
        assertNotNull(picture.bezierMask);
        // Round-trips the saved state through JSON into a new item, as a stored design is
        // reloaded.
        ShapeItem loaded = new ShapeItem(driver.activity(), JsonUtils.parse(JsonUtils.toJson(picture.saveState())), false, "copy");
        assertNotNull(loaded.bezierMask);
        RectF kept = new RectF(), reloaded = new RectF();
        picture.bezierMask.computeBounds(kept, true);
        loaded.bezierMask.computeBounds(reloaded, true);
        // The widths may differ by up to 1, which allows for float rounding through JSON.
        assertEquals(kept.width(), reloaded.width(), 1f);
        driver.tap("Image").tap("Edit mask");
        // Edit mask gives this picture to the bezier view as its page.
        assertEquals(picture, ((LetterHeadMainActivity) driver.activity()).bezierView.page);
    }

    @Test
    public void aTouchOnTheMaskToolsModesThatIsCancelledChangesNoMode() throws Exception {
        picture();
        driver.tap("Image").tap("Mask");
        LetterHeadSegmentedSelector modes = driver.root().findViewById(R.id.bezierModes);
        // other is the next segment and wraps around: with 3 segments and before = 2, other = 0.
        int before = modes.segments.indexOf(modes.selectedSegment), other = (before + 1) % modes.segments.size();
        // This is the centre of segment other when the segments have equal widths: on a 300-wide
        // selector with 3 segments, other = 1 gives 300 × 1.5 / 3 = 150.
        float x = modes.getWidth() * (other + 0.5f) / modes.segments.size(), y = modes.getHeight() / 2f;
        modes.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // CANCEL instead of UP ends the gesture without a click, so the selection must not move.
        modes.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, x, y, 0));
        assertEquals(before, modes.segments.indexOf(modes.selectedSegment));
    }
}
