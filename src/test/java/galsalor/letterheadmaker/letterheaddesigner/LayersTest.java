/*
 * Tests the editor's layers panel, where layersHolder holds one LetterHeadLayerObject row per
 * canvas child and its last child is the topmost item. Rows are touched at fractions of their
 * width: 0.93 and 0.8 for the two row buttons that together hide and lock an item, 0.4 for the row
 * body, and 0.03 for the drag handle; the last two numbers give a drag offset. The tests cover
 * hiding, locking, selecting and reordering; a cancelled handle drag; merging or locking checked
 * rows in selection mode; and a merge of hidden rows that must fail.
 */
package galsalor.letterheadmaker.letterheaddesigner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.arrow.ShapeItem;
import galsalor.letterheadmaker.letterheaddesigner.layers.LetterHeadLayerObject;
import text.TextItem;

/** The layers panel of the editor: a row per item, the top one first; its buttons, its handle, and the selection mode. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class LayersTest {
    private final Driver driver = new Driver();

    private TextItem row(LetterHeadMainActivity editor, int fromTop) {
        // Counts from the end because the holder's last child is the top row. For example, fromTop
        // 0 gives childCount - 1 and fromTop 2 gives childCount - 3.
        return ((LetterHeadLayerObject) editor.layersHolder.getChildAt(editor.layersHolder.getChildCount() - 1 - fromTop)).textLayer;
    }

    @Test
    public void aRowHidesLocksSelectsAndMovesItsItem() throws Exception {
        LetterHeadMainActivity editor = EditorTest.open(driver);
        LayersPanel canvas = editor.canvasView;
        driver.tap("Layers");
        assertEquals(canvas.getChildCount(), editor.layersHolder.getChildCount());
        TextItem top = row(editor, 0);
        // The top row must stand for the canvas's last child, the one drawn over all the others.
        assertEquals(canvas.getChildCount() - 1, canvas.indexOfChild(top));
        driver.touch(top.text, 1, 0.93f, 0.5f, 0, 0);
        driver.touch(top.text, 0, 0.8f, 0.5f, 0, 0);
        assertTrue(top.hidden && top.locked);
        TextItem third = row(editor, 2);
        driver.touch(third.text, 1, 0.4f, 0.5f, 0, 0);
        assertEquals(third, canvas.getSelectedComponent());
        // its handle drags it to the top of the list, and to the top of the page
        driver.touch(third.text, 1, 0.03f, 0.5f, 0, -140);
        assertEquals(canvas.getChildCount() - 1, canvas.indexOfChild(third));
        driver.tap("layers_layout_handle");
        // Tapping the handle must hide the panel and bring up a Full screen text.
        assertTrue(driver.texts().contains("Full screen") && !editor.layersLayout.isShown());
    }

    @Test
    public void aCancelledDragPutsTheRowBackAsItWas() throws Exception {
        LetterHeadMainActivity editor = EditorTest.open(driver);
        driver.tap("Layers");
        View row = editor.layersHolder.getChildAt(editor.layersHolder.getChildCount() - 2);
        // Touches are sent straight to the second row from the top at 3% of its width, where the
        // handle is. The pointer moves 80 px down before a cancel; at mdpi 1 dp equals 1 px.
        float y = row.getY(), x = row.getWidth() * 0.03f, at = row.getHeight() / 2f;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_CANCEL}) {
            row.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, action == MotionEvent.ACTION_DOWN ? at : at + 80, 0));
        }
        driver.waitIdle();
        // After the cancel the row must return to its starting y, and alpha times scaleY must be 1
        // again, so any lift effect is undone.
        assertEquals(y, row.getY(), 0f);
        assertEquals(1f, row.getAlpha() * row.getScaleY(), 0f);
    }

    @Test
    public void checkedRowsMergeIntoOneImageOrLockTogether() throws Exception {
        LetterHeadMainActivity editor = EditorTest.open(driver);
        LayersPanel canvas = editor.canvasView;
        int count = canvas.getChildCount();
        driver.tap("Layers").tap("layers_layout_selection").tap("Merge");
        // Merge with nothing checked must open no dialog.
        assertNull(driver.dialog());
        TextItem first = row(editor, 0), second = row(editor, 1), third = row(editor, 2), fourth = row(editor, 3);
        driver.touch(first.text, 1, 0.8f, 0.5f, 0, 0).touch(second.text, 1, 0.8f, 0.5f, 0, 0);
        driver.tap("Merge").tap("OK");
        // Merging the two top rows must leave one child fewer. The first row's text must be gone
        // when looked up by its reference, and a ShapeItem must sit at index count - 2, the new
        // top child.
        assertEquals(count - 1, canvas.getChildCount());
        assertNull(canvas.findText(first.reference));
        assertTrue(canvas.getChildAt(count - 2) instanceof ShapeItem);
        driver.touch(third.text, 1, 0.8f, 0.5f, 0, 0).tap("Edit").tap("Lock");
        assertTrue(third.locked && !fourth.locked);
        // Undo must reverse the group lock as well.
        driver.tap("action_undo");
        assertTrue(!third.locked);
    }

    @Test
    public void aMergeOfHiddenRowsFailsAndLeavesThePageShown() throws Exception {
        LetterHeadMainActivity editor = EditorTest.open(driver);
        driver.tap("Layers");
        TextItem first = row(editor, 0), second = row(editor, 1);
        // The first touch in each row hides and locks its item, before selection mode is entered
        // to check both rows.
        driver.touch(first.text, 1, 0.93f, 0.5f, 0, 0).touch(second.text, 1, 0.93f, 0.5f, 0, 0);
        driver.tap("layers_layout_selection").touch(first.text, 0, 0.8f, 0.5f, 0, 0).touch(second.text, 0, 0.8f, 0.5f, 0, 0);
        driver.tap("Merge").tap("OK");
        assertTrue(driver.texts().contains("[toast] " + editor.getString(R.string.error_merge)));
        // A failed merge must show the error_merge toast, leave the canvas visible and leave
        // renderMode off.
        assertTrue(editor.canvasView.getVisibility() == View.VISIBLE && !editor.canvasView.renderMode);
    }
}
