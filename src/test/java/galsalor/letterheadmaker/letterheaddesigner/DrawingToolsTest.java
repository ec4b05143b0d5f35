/*
 * Opens the editor and drives the Image tab's Signature and Draw tools, the grid dialogs and the
 * Zoom button. A confirmed signature adds one shape, of type code 3, and hides the pad. A
 * confirmed drawing keeps its stroke on a visible layer that lets touches reach the text below,
 * and a cancelled stroke is discarded. The guide test creates 4 horizontal and 2 vertical guides,
 * selects one by touch, moves it with the Position slider and removes it. The Zoom button toggles
 * zooming on and off.
 */
package galsalor.letterheadmaker.letterheaddesigner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** A signature and a freehand drawing on the page, the guides with their size and marker dialogs, the zoom. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawingToolsTest {
    private final Driver driver = new Driver();

    @Test
    public void aSignatureBecomesAnImageAndADrawingStaysOnThePageUnderTheTouches() throws Exception {
        LetterHeadMainActivity editor = EditorTest.open(driver);
        // The shape count before signing, compared after Done.
        int shapes = editor.canvasView.shapes.size();
        driver.tap("Image").tap("Signature").drag("Draw signature here", 0, 80, 30).tap("option_edit_done");
        assertEquals(shapes + 1, editor.canvasView.shapes.size());
        assertEquals(3, editor.canvasView.getCurrentShape().getShapeType());
        assertEquals(View.GONE, editor.signaturePad.getVisibility());
        // The stroke is drawn by dragging across the "Business Camp" text, which the drawing then
        // covers.
        driver.tap("Image").tap("Draw").drag("Business Camp", 0, 60, 120).tap("option_edit_done");
        assertEquals(1, editor.drawView.strokes.size());
        assertEquals(View.VISIBLE, editor.drawView.getVisibility());
        // The drawing no longer takes the touches: a text under it is selected.
        driver.tap("Business Camp");
        assertNotNull(editor.canvasView.getCurrentText());
        // A new stroke cancelled, with OK confirming the discard, leaves the one stroke kept
        // before.
        driver.tap("Image").tap("Draw").drag("Business Camp", 0, 0, 40).tap("option_edit_cancel").tap("OK");
        assertEquals(1, editor.drawView.strokes.size());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void theSignatureHintIsAsLargeAsItsDimension() throws Exception {
        LetterHeadMainActivity editor = EditorTest.open(driver);
        driver.tap("Image").tap("Signature");
        // At xhdpi the hint's text size must equal the _10sdp dimension in pixels, within half a
        // pixel.
        assertEquals(editor.getResources().getDimension(R.dimen._10sdp), editor.signatureHint.getTextSize(), 0.5f);
    }

    @Test
    public void theGuidesTakeTheirCountAndMarkerFromTheirDialogsAndTheZoomButtonTogglesZooming() throws Exception {
        LetterHeadMainActivity editor = EditorTest.open(driver);
        // Reset clears the old guides before 4 horizontal and 2 vertical ones are made.
        driver.tap("action_grid").tap("grid_settings").tap("grid_reset").type("guide_new_h", "4").type("guide_new_v", "2").tap("OK");
        assertTrue(editor.guideView.guidesVisible);
        assertEquals(4, editor.guideView.horizontalGuides.guides.size());
        assertEquals(2, editor.guideView.verticalGuides.guides.size());
        // A touch on the guide at 40 % selects it; Position puts it where the slider is, Remove takes it away.
        GuideCanvasView.Guide guide = editor.guideView.horizontalGuides.guides.get(1);
        driver.touch("workingArea", 0, 0.5f, 0.4f, 0, 0);
        assertSame(guide, editor.guideView.selectedGuide);
        // A touch 2.5 times the label's height down moves the slider, so the percent read next
        // differs from 40.
        driver.tap("grid_pos").touch("Position :", 0, 0.5f, 2.5f, 0, 0);
        // The dialog's second text is the percent the slider now shows.
        int percent = Integer.parseInt(driver.texts().get(1));
        assertNotEquals(40, percent);
        driver.tap("OK");
        // The guide stores its position as a fraction of the page: 55 % becomes 0.55.
        assertEquals(percent / 100f, guide.position, 0.001f);
        driver.tap("grid_rem");
        // Removing the selected guide leaves 3, and the other guides stay shown.
        assertEquals(3, editor.guideView.horizontalGuides.guides.size());
        assertFalse(editor.guideView.horizontalGuides.guides.contains(guide));
        assertTrue(editor.guideView.guidesVisible);
        // a touch on no guide reaches the text below
        driver.tap("Business Camp");
        assertNotNull(editor.canvasView.getCurrentText());
        driver.tap("Zoom");
        assertTrue(editor.zoomWidget.zoomEnabled);
        // Turning zoom on shows a hint about pinching and dragging; a second tap turns zoom off.
        assertTrue(driver.texts().contains("Pinch to zoom, drag to move the page"));
        driver.tap("Zoom");
        assertFalse(editor.zoomWidget.zoomEnabled);
    }
}
