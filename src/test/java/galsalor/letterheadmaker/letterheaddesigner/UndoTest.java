/*
 * One test opens the editor and makes four edits in turn: a drag, a duplicate, a deletion from the
 * layers panel and a background action. After each edit it taps undo and compares the state with
 * values read before that edit. The checks of the undo button's enabled state show that undo is
 * disabled at the start and again once the only stored step has been undone.
 */
package galsalor.letterheadmaker.letterheaddesigner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;


import app.undo.EditHistory;
import text.TextItem;

/** The undo button on the editor: a move, a new text, a deletion and the background come back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class UndoTest {
    private final Driver driver = new Driver();

    @Test
    public void undoRestoresAMoveANewTextADeletionAndTheBackground() throws Exception {
        LetterHeadMainActivity editor = EditorTest.open(driver);
        LayersPanel canvas = editor.canvasView;
        // A freshly opened editor has nothing to undo, so the button starts disabled.
        assertFalse(editor.findViewById(R.id.action_undo).isEnabled());
        // The top child is taken to be a text item. The cast fails if the opened layout puts
        // something else last.
        TextItem name = (TextItem) canvas.getChildAt(canvas.getChildCount() - 1);
        float x = name.getX(), y = name.getY();
        driver.drag(name.text, 0, 40, 30);
        assertTrue(name.getX() > x);
        assertTrue(editor.findViewById(R.id.action_undo).isEnabled());
        driver.tap("action_undo");
        assertEquals(x, name.getX(), 0.5f);
        assertEquals(y, name.getY(), 0.5f);
        // The drag was the only step, so undoing it leaves nothing and the button turns off again.
        assertFalse(editor.findViewById(R.id.action_undo).isEnabled());

        int count = canvas.getChildCount();
        driver.tap("Duplicate");
        assertEquals(count + 1, canvas.getChildCount());
        driver.tap("action_undo");
        assertEquals(count, canvas.getChildCount());
        // the copy was selected: with it gone, the Text tab offers Add text again
        assertTrue(driver.texts().contains("Add text"));
        assertFalse(driver.texts().contains("Deselect"));

        // a row of the layers panel deletes its item
        int index = canvas.indexOfChild(name);
        driver.tap("Layers").touch(name.text, 1, 0.65f, 0.5f, 0, 0);
        assertEquals(count - 1, canvas.getChildCount());
        driver.tap("action_undo");
        // The restored item is looked up by its reference rather than through the old object, and
        // it must return at its old stacking index.
        TextItem back = canvas.findText(name.reference);
        assertNotNull(back);
        assertEquals(index, canvas.indexOfChild(back));
        // The layers panel's rows must also be back to the full count, not just the canvas
        // children.
        assertEquals(count, editor.layersHolder.getChildCount());
        assertEquals(name.text, back.text);

        int width = editor.backgroundState.width;
        editor.doActionFor(39, EditHistory.ElementType.bg);
        // settle lets the background action finish before its rotation is read.
        driver.settle();
        assertEquals(90, editor.backgroundState.rotation);
        driver.tap("action_undo");
        assertEquals(0, editor.backgroundState.rotation);
        // Undo restores the width read before the action as well as the rotation.
        assertEquals(width, editor.backgroundState.width);
        assertFalse(editor.findViewById(R.id.action_undo).isEnabled());
    }
}
