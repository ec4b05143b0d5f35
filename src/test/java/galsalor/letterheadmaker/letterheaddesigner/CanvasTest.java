package galsalor.letterheadmaker.letterheaddesigner;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.arrow.ShapeItem;
import app.letterhead.listeners.JsonUtils;
import app.undo.EditHistory;
import cropstate.ImageSource;
import editor.CanvasItem;
import text.TextItem;

/**
 * The editor's canvas on a plain activity (until the editor starts): tap to select, drag to move,
 * the handles, delete, duplicate, bring to front, and a design's Bundle through JSON and back.
 */
@RunWith(RobolectricTestRunner.class)
public class CanvasTest {
    private LayersPanel canvas;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout frame = new FrameLayout(activity);
        activity.setContentView(frame, new FrameLayout.LayoutParams(300, 400));
        canvas = new LayersPanel(activity);
        frame.addView(canvas, new FrameLayout.LayoutParams(-1, -1));
        canvas.setSelectionListener(new LayersPanel.LetterHeadCanvasListener() {
            public void onItemSelected(CanvasItem item) {
                events.add("selected " + (item == null ? null : item.reference));
            }

            public void onItemCreated(CanvasItem item) {
                events.add("created");
            }

            public void onItemChanging(CanvasItem item, Bundle state) {
                events.add("changing " + state.getBoolean("8PDnq"));
            }

            public void onItemDeleted(CanvasItem item, Bundle state, int index) {
                events.add("deleted " + index);
            }

            public void onLayersChanged() {
            }
        });
        layout();
    }

    private void layout() {
        shadowOf(getMainLooper()).idle();
    }

    private void touch(float... xy) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= xy.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            int at = Math.min(i, xy.length - 2);
            MotionEvent e = MotionEvent.obtain(t, t + i, action, xy[at], xy[at + 1], 0);
            canvas.dispatchTouchEvent(e);
            e.recycle();
        }
        layout();
    }

    private TextItem addText(float x, float y) {
        TextItem text = new TextItem(canvas.getContext(), Color.BLACK, LayersPanel.randomName(5));
        canvas.lastTextId++;
        canvas.texts.put(canvas.lastTextId, text);
        text.itemId = canvas.lastTextId;
        text.setTouchEventListener(canvas);
        text.setTouchEventListenerNew(canvas);
        text.setX(x);
        text.setY(y);
        canvas.addView(text);
        layout();
        return text;
    }

    @Test
    public void tapSelectsTheTopItemAndDragMovesIt() {
        ShapeItem image = canvas.addImage(1, new ImageSource("missing.png"), false, 50, 50, 100, 100);
        TextItem text = addText(0, 300);
        layout();
        touch(100, 100);
        assertEquals(image.itemId, canvas.selectedShapeId);
        assertEquals(-1, canvas.selectedTextId);
        touch(100, 100, 130, 115, 160, 130);
        assertEquals(110f, image.getX(), 0.5f);
        assertEquals(80f, image.getY(), 0.5f);
        assertTrue(events.contains("changing true"));
        touch(text.getX() + text.width / 2, text.getY() + text.height / 2);
        assertEquals(text, canvas.getSelectedComponent());
        touch(290, 10);
        assertNull(canvas.getSelectedComponent());
        assertEquals("0", canvas.getSelectedReference());
    }

    @Test
    public void handlesResizeAroundTheCentreAndTurn() {
        ShapeItem image = canvas.addImage(1, new ImageSource("missing.png"), true, 50, 50, 100, 100);
        layout();
        touch(150, 150, 175, 175, 200, 200);
        assertEquals(200f, image.width, 1f);
        assertEquals(100f, image.getX() + image.width / 2, 1f);
        // the turn handle is the upper right corner, now at (200, 0): a quarter turn about (100, 100)
        touch(200, 0, 230, 60, 200, 200);
        assertEquals(90f, image.getRotation(), 1f);
        // a locked item is selected but stays where it is
        image.setLocked(true);
        touch(100, 100, 150, 150);
        assertEquals(0f, image.getX(), 1f);
    }

    @Test
    public void deleteDuplicateAndBringToFront() {
        ShapeItem below = canvas.addImage(1, new ImageSource("a.png"), false, 0, 0, 100, 100);
        ShapeItem above = canvas.addImage(1, new ImageSource("b.png"), true, 0, 0, 100, 100);
        ShapeItem copy = new ShapeItem(canvas.getContext(), above.saveState(), true, "copy");
        assertEquals(above.width, copy.width, 0.01f);
        assertEquals(above.getImageSource().path, copy.getImageSource().path);
        below.bringToFront();
        touch(50, 50);
        assertEquals(below.itemId, canvas.selectedShapeId);
        canvas.deleteLayer(EditHistory.ElementType.shape, below.reference, true);
        assertTrue(events.contains("deleted 1"));
        assertEquals(1, canvas.getChildCount());
        assertFalse(canvas.shapes.containsValue(below));
        assertEquals(-1, canvas.selectedShapeId);
    }

    @Test
    public void designBundleGoesThroughJsonKeepingTypes() throws Exception {
        canvas.pageWidth = 600;
        layout();
        TextItem text = addText(30, 60);
        text.setText("Letter head", false, -1);
        ShapeItem image = canvas.addImage(2, new ImageSource("/sdcard/logo.png"), false, 15, 30, 76.5f, 76.5f);
        Bundle design = new Bundle();
        design.putBundle("text0", text.saveState());
        design.putBundle("shape1", image.saveState());
        ArrayList<String> ids = new ArrayList<>(List.of("text0", "shape1"));
        design.putStringArrayList("objectsIds", ids);
        design.putLong("big", 1L << 40);
        JSONObject json = new JSONObject(JsonUtils.toJson(design).toString());
        assertEquals("153.0", json.getJSONObject("shape1").getString("shapeWidth"));
        assertEquals("local_file", json.getJSONObject("shape1").getJSONObject("shapeImageSrc").getString("imgSrcSourceType"));
        assertEquals(11, json.getJSONObject("text0").getJSONObject("textTextColor").getJSONObject("interval1").getInt("textsIntervalsEnd"));

        Bundle back = JsonUtils.parse(json);
        assertEquals(ids, back.getStringArrayList("objectsIds"));
        assertEquals(1L << 40, back.getLong("big"));
        assertFalse(back.getBundle("text0").getBoolean("objectLocked"));
        assertEquals(Color.BLACK, back.getBundle("text0").getBundle("textTextColor").getBundle("interval1").getInt("textsIntervalsColor"));
        TextItem text2 = new TextItem(canvas.getContext(), back.getBundle("text0"), false, "t2");
        ShapeItem image2 = new ShapeItem(canvas.getContext(), back.getBundle("shape1"), false, "s2");
        assertEquals("Letter head", text2.text);
        assertEquals(text.textSize, text2.textSize, 0.01f);
        assertEquals(60f, text2.getY(), 0.01f);
        assertEquals(76.5f, image2.width, 0.01f);
        assertEquals(2, image2.getShapeType());
    }
}
