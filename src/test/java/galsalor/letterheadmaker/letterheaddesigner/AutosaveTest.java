/*
 * Runs the editor at a fixed 360 by 640 dp mdpi screen with native graphics, so positions can be
 * compared in pixels. The first test advances the main looper 25 seconds to fire the autosave
 * timer once. It checks that exactly one file appears under Quotes/autosave, then moves the text
 * again and restores that save, expecting the first position back. The second test recreates the
 * activity and expects the same number of items, the same text position and the same tools tab.
 */
package galsalor.letterheadmaker.letterheaddesigner;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;
import java.util.List;

import text.TextItem;

/** The editor saves itself every 25 s and restores an autosave; it keeps its design when it is recreated. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class AutosaveTest {
    private final Driver driver = new Driver();

    private TextItem top(LetterHeadMainActivity editor) {
        // The last child is the topmost item; both tests rely on the opened design ending with a
        // text.
        return (TextItem) editor.canvasView.getChildAt(editor.canvasView.getChildCount() - 1);
    }

    @Test
    public void itSavesOnItsTimerAndTheRestoreActionOpensAnAutosave() throws Exception {
        LetterHeadMainActivity editor = EditorTest.open(driver);
        driver.tap("tools_templates").tap("browse_projects");
        // Before the timer has fired, Browse projects only reports that no autosave exists; the
        // driver prefixes toasts with "[toast] ".
        assertTrue(driver.texts().contains("[toast] " + editor.getString(R.string.no_autosave)));
        TextItem text = top(editor);
        driver.drag(text.text, 0, 40, 30);
        // The position after the first move is what the autosave should hold.
        float x = text.getX();
        // Idling the looper 25 seconds runs the delayed main-thread tasks, so the autosave timer
        // fires once.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(25));
        String[] saves = new File(Environment.getExternalStorageDirectory(), "Quotes/autosave").list();
        assertEquals(1, saves.length);
        // A second move makes the restore visible: the text must jump back to x.
        driver.drag(text.text, 0, 40, 30);

        driver.tap("browse_projects");
        List<String> texts = driver.texts();
        // The dialog lists its heading first and the single save second; tapping that save, then
        // OK, loads it.
        assertEquals(editor.getString(R.string.available_autosaves), texts.get(0));
        driver.tap(texts.get(1)).tap("OK");
        driver.waitIdle();
        // Half a pixel allows for rounding through the saved state.
        assertEquals(x, top(editor).getX(), 0.5f);
        // The restored item is a new view, so its text is compared rather than its identity.
        assertEquals(text.text, top(editor).text);
    }

    @Test
    public void aRecreatedEditorKeepsItsDesign() throws Exception {
        LetterHeadMainActivity editor = EditorTest.open(driver);
        int count = editor.canvasView.getChildCount();
        TextItem text = top(editor);
        driver.drag(text.text, 0, 40, 30);
        // Switching to the Background tab puts the tools pager on page 1, which the recreated
        // editor must keep.
        driver.tap("tools_background");
        // Recreate destroys the activity and builds a new one from its saved instance state.
        driver.stack.get(0).controller.recreate();
        driver.waitIdle();
        LetterHeadMainActivity again = (LetterHeadMainActivity) driver.activity();
        assertTrue(again != editor);
        assertEquals(count, again.canvasView.getChildCount());
        assertEquals(text.getX(), top(again).getX(), 0.5f);
        assertEquals(1, again.toolsFragment.viewPager.getCurrentItem());
    }
}
