/*
 * Each test builds its objects by hand around one Robolectric activity and checks pixels or
 * numbers. It does not open the editor. The first test puts a shape through JSON twice and reads
 * its pixels. The second gives a guide view to CanvasBounds and checks where coordinates land. The
 * third draws each effect onto an empty bitmap and counts the pixels that were drawn.
 */
package galsalor.letterheadmaker.letterheaddesigner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import app.arrow.Mask;
import app.arrow.MaskPath;
import app.arrow.PathData;
import app.arrow.ShapeItem;
import app.letterhead.listeners.JsonUtils;
import canvas.CanvasBounds;
import cropstate.ImageSource;
import galsalor.letterheadmaker.letterheaddesigner.effects.LetterHeadNoiseBg;
import galsalor.letterheadmaker.letterheaddesigner.effects.LetterHeadStripesBg;

/**
 * The tools' rules that stand without the editor: a shape's erase masks and removed colours in its
 * saved state and in its image, the guides' snapping, and the effect overlays' drawing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ToolsTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own created and resumed
     * activity. It serves as the Context and gives the files folder.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void erasedAndRemovedColoursStayThroughTheProjectFile() throws Exception {
        // A solid 40×40 red PNG is written into the app's files folder, so that ShapeItem loads
        // its image from a real path through ImageSource.
        Bitmap red = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        File file = new File(activity.getFilesDir(), "red.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShapeItem shape = new ShapeItem(activity, 1, new ImageSource(file.getPath()), 40, 40, "s1");
        // The left half of a 40-wide image shown at 0..40 is taken out.
        MaskPath half = new MaskPath();
        half.addRect(0, 0, 20, 40, android.graphics.Path.Direction.CW);
        PathData masks = new PathData();
        masks.segments.add(new Mask(half, new RectF(0, 0, 40, 40)));
        shape.setBmpPathMasks(masks);
        // The state goes through JSON text and back into a Bundle, so the restored shape sees only
        // what survives serialisation, masks included.
        Bundle saved = JsonUtils.parse(JsonUtils.toJson(shape.saveState()));
        ShapeItem restored = new ShapeItem(activity, saved, false, "s2");
        Bitmap image = restored.getCurrBitmap();
        // Pixel x = 5 lies inside the erased 0..20 strip and must be transparent. Pixel x = 35
        // lies outside it and must keep its red.
        assertEquals(0, Color.alpha(image.getPixel(5, 20)));
        assertEquals(Color.RED, image.getPixel(35, 20));

        // The stop's colour is near red but not equal to it. The test still expects the red pixel
        // to vanish after one more save and restore.
        restored.removedColors.add(new ShapeItem.ColorStop(Color.rgb(250, 10, 10), 100));
        // The list is changed directly, so onColorsChanged is called before saving, and the new
        // state reflects the added stop.
        restored.onColorsChanged();
        ShapeItem again = new ShapeItem(activity, JsonUtils.parse(JsonUtils.toJson(restored.saveState())), false, "s3");
        assertEquals(0, Color.alpha(again.getCurrBitmap().getPixel(35, 20)));
    }

    @Test
    public void dragsSnapToShownGuidesOnlyWhenSnapIsOn() {
        FrameLayout frame = new FrameLayout(activity);
        GuideCanvasView guides = new GuideCanvasView(activity);
        frame.addView(guides);
        activity.setContentView(frame);
        // Both views get a 400×400 area by hand. The guides' percentages are measured against it:
        // 25, 50 and 75 % give 100, 200 and 300.
        frame.layout(0, 0, 400, 400);
        guides.layout(0, 0, 400, 400);
        CanvasBounds bounds = new CanvasBounds(frame, null);
        // CanvasBounds takes its guides from controlsPanel, so the guide view must be set here
        // before any snap call.
        bounds.controlsPanel = guides;
        guides.setGuidesVisible(true);
        // The guides are shown but snap is still off, so 105 comes back unchanged.
        assertEquals(105, bounds.snapX(105, true), 0.01f);
        guides.setSnap(true);
        // Guides stand at 25 %, 50 % and 75 %: 105 lands on 100, a box's centre on 200.
        assertEquals(100, bounds.snapX(105, true), 0.01f);
        // snapLeft returns a left edge. The 5-unit shift that puts the box on the 200 guide
        // therefore shows as 190 becoming 195.
        assertEquals(195, bounds.snapLeft(190, 5, true), 0.01f);
        // 150 is 50 away from both the 100 and the 200 guide, so it stays where it is.
        assertEquals(150, bounds.snapY(150, true), 0.01f);
        // 430 lies past the 400-wide area and is held at its edge.
        assertEquals(400, bounds.clampX(430, true), 0.01f);
    }

    @Test
    public void noiseAndStripesDrawOverThePage() {
        for (View effect : new View[]{new LetterHeadNoiseBg(activity, null), new LetterHeadStripesBg(activity, null)}) {
            // Laying the view out by hand gives it a 100×100 size without a parent.
            effect.layout(0, 0, 100, 100);
            Bitmap page = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
            // The bitmap starts fully transparent, so any pixel with alpha above 0 was drawn by
            // the effect.
            effect.draw(new Canvas(page));
            int[] pixels = new int[100 * 100];
            page.getPixels(pixels, 0, 100, 0, 0, 100, 100);
            int covered = 0;
            for (int pixel : pixels) {
                covered += Color.alpha(pixel) > 0 ? 1 : 0;
            }
            assertNotEquals(0, covered);
            // Only the stripes' count is compared with the full 10,000: stripes must leave some
            // pixels bare. For noise this line compares 0, so noise is held only to the check
            // above.
            assertNotEquals(pixels.length, effect instanceof LetterHeadStripesBg ? covered : 0);
        }
    }
}
