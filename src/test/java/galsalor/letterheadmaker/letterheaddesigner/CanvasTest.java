/*
 * Opens the editor at a fixed 360 by 640 dp mdpi size and touches the top text and the page. It
 * checks that the corner handle turns an item without moving it, that a locked item is selected
 * but not dragged, and that a touch on the bare page clears the selection.
 */
package galsalor.letterheadmaker.letterheaddesigner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import text.TextItem;

/** The editor's page under a finger: the turn handle, a locked item, a tap on the bare page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class CanvasTest {
    private final Driver driver = new Driver();

    @Test
    public void theTurnHandleTurnsALockedItemStaysAndTheBarePageDeselects() throws Exception {
        LayersPanel canvas = EditorTest.open(driver).canvasView;
        TextItem text = (TextItem) canvas.getChildAt(canvas.getChildCount() - 1);
        driver.tap(text.text);
        assertEquals(text, canvas.getSelectedComponent());
        // the upper right corner, a quarter turn about the centre
        float a = text.width / 2, b = text.height / 2, x = text.getX();
        // The upper right corner sits at (a, -b) from the centre; a clockwise quarter turn carries
        // it to (b, a), so the finger moves by (b - a, a + b).
        driver.touch(text.text, 0, 1f, 0f, b - a, a + b);
        assertEquals(90f, text.getRotation(), 2f);
        // Turning about the centre leaves the item's x unchanged.
        assertEquals(x, text.getX(), 0.5f);

        TextItem below = (TextItem) canvas.getChildAt(canvas.getChildCount() - 2);
        below.setLocked(true);
        x = below.getX();
        driver.drag(below.text, 0, 30, 30);
        assertEquals(below, canvas.getSelectedComponent());
        // A locked item still takes the selection, but the drag moves it by less than 0.01.
        assertEquals(x, below.getX(), 0.01f);

        driver.touch("workingArea", 0, 0.5f, 0.6f, 0, 0);
        assertNull(canvas.getSelectedComponent());
    }
}
