package galsalor.letterheadmaker.letterheaddesigner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.robinhood.ticker.TickerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import galsalor.letterheadmkr.letterpostmaker.LetterHeadStorageUtils;
import galsalor.letterheadmkr.letterpostmaker.activity.LetterHeadCategoryMainActivity;
import galsalor.letterheadmkr.letterpostmaker.activity.LetterHeadTemplatePreviewBeforeEditActivity;

/** A template tapped in the Explore tab: its files downloaded, a profile filled in, the editor opened. */
@RunWith(RobolectricTestRunner.class)
public class TemplatePreviewTest {
    @Rule
    public ContentServer server = new ContentServer();

    private static Driver openTemplate(int position) {
        return new Driver().start().waitIdle().tap("ivTemplateThumbnail", position).waitIdle();
    }

    @Test
    public void downloadsTheTemplatesFilesIntoBothCopies() throws Exception {
        Driver driver = openTemplate(0);
        assertTrue(driver.activity() instanceof LetterHeadTemplatePreviewBeforeEditActivity);
        assertNull(driver.dialog());
        for (String copy : new String[]{"assets", "assets1"}) {
            for (String file : new String[]{"data.qc", "res/logo.png", "thumb"}) {
                assertArrayEquals(Files.readAllBytes(new File(server.folder, "templates/classic/" + file).toPath()),
                        Files.readAllBytes(new File(LetterHeadStorageUtils.getStorageDirectory(driver.app, copy + "/classic"), file).toPath()));
            }
        }
    }

    @Test
    public void aFailedDownloadShowsTheFailedStateAndCancelClearsIt() {
        Driver driver = new Driver().start().waitIdle();
        server.stop();
        driver.tap("ivTemplateThumbnail", 1).waitIdle();
        assertTrue(driver.texts().contains("Check internet connection and try again"));
        assertEquals("Downloading fail", ((TickerView) driver.dialog().findViewById(R.id.progress_text)).getText());
        driver.tap("cancel");
        assertTrue(driver.activity() instanceof LetterHeadCategoryMainActivity);
        assertEquals(0, LetterHeadStorageUtils.getStorageDirectory(driver.app, "assets/corporate").list().length);
    }
}
