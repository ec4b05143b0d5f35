/*
 * Starts the app on its first screen against a local ContentServer and follows a template from the
 * thumbnails to the preview screen, then on to the editor. Each test starts with a fresh database
 * instance and adds business profiles straight through the DAO when it needs them. editorTexts
 * reads the editor's visible texts to show which profile filled the template. The failure test
 * stops the server before the tap to reach the download-failed dialog.
 */
package galsalor.letterheadmaker.letterheaddesigner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.robinhood.ticker.TickerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import galsalor.letterheadmkr.letterpostmaker.LetterHeadStorageUtils;
import galsalor.letterheadmkr.letterpostmaker.activity.LetterHeadCategoryMainActivity;
import galsalor.letterheadmkr.letterpostmaker.activity.LetterHeadTemplatePreviewBeforeEditActivity;
import galsalor.letterheadmkr.letterpostmaker.db.LetterHeadAppDatabase;
import galsalor.letterheadmkr.letterpostmaker.model.LetterHeadBusiness;
import text.TextItem;

/** A template tapped in the Explore tab: its files downloaded, a profile filled in, the editor opened. */
@RunWith(RobolectricTestRunner.class)
public class TemplatePreviewTest {
    /**
     * As a JUnit rule the server is set up around each test, and tests may stop it to cut the
     * network.
     */
    @Rule
    public ContentServer server = new ContentServer();

    @Before
    public void freshDatabase() {
        // Clearing the static instance makes getInstance build a new database for this test
        // instead of reusing one from an earlier test.
        LetterHeadAppDatabase.instance = null;
    }

    private static Driver openTemplate(int position) {
        // position is the index of the thumbnail in the list, and waitIdle after each step lets
        // downloads and activity starts finish.
        return new Driver().start().waitIdle().tap("ivTemplateThumbnail", position).waitIdle();
    }

    private static void addProfile(Driver driver, String name, boolean selected) throws Exception {
        LetterHeadBusiness business = new LetterHeadBusiness();
        // Fields that are not used are set to empty strings, as the profile form saves them.
        business.logoPath = business.primaryPhone = business.secondaryPhone = business.eMail = business.webSite = "";
        business.address = business.twitter = business.facebook = business.indeed = business.instagram = "";
        business.businessName = name;
        business.selected = selected;
        ProfileTest.off(() -> {
            LetterHeadAppDatabase.getInstance(driver.app).getBusinessDao().insert(business);
            return null;
        });
    }

    /** The texts that the editor shows, opened on the template's data.qc (json_path). */
    private static List<String> editorTexts(Driver driver) {
        assertTrue(driver.activity() instanceof LetterHeadMainActivity);
        // The editor must have been opened on this template's data.qc, not on some other design.
        assertTrue(driver.activity().getIntent().getStringExtra("json_path").endsWith("/data.qc"));
        List<String> texts = new ArrayList<>();
        for (TextItem text : ((LetterHeadMainActivity) driver.activity()).canvasView.texts.values()) {
            // Hidden texts are skipped, so only the texts the page shows are compared.
            if (!text.hidden) {
                texts.add(text.text);
            }
        }
        return texts;
    }

    @Test
    public void downloadsTheTemplatesFilesIntoBothCopies() throws Exception {
        Driver driver = openTemplate(0);
        assertTrue(driver.activity() instanceof LetterHeadTemplatePreviewBeforeEditActivity);
        // No dialog is left open after the download.
        assertNull(driver.dialog());
        // Each file must be in both storage copies, assets and assets1, with the same bytes as the
        // server's file.
        for (String copy : new String[]{"assets", "assets1"}) {
            for (String file : new String[]{"data.qc", "res/logo.png", "thumb"}) {
                assertArrayEquals(Files.readAllBytes(new File(server.folder, "templates/classic/" + file).toPath()),
                        Files.readAllBytes(new File(LetterHeadStorageUtils.getStorageDirectory(driver.app, copy + "/classic"), file).toPath()));
            }
        }
    }

    @Test
    public void aFreeTemplateOpensInTheEditorFilledWithTheProfileAddedFromTheSheet() {
        Driver driver = openTemplate(0).tap("btn_edit").tap("btn_business_add").waitIdle();
        driver.type("et_business_name", "Acme Print").type("et_primary_phone", "555 0100").type("et_email", "info@acme.com")
                .tap("btn_save").waitIdle();
        // Saving the sheet returns to the preview; the new profile still has to be tapped to open
        // the editor.
        assertTrue(driver.activity() instanceof LetterHeadTemplatePreviewBeforeEditActivity);
        driver.tap("Acme Print").waitIdle();
        List<String> texts = editorTexts(driver);
        assertTrue(texts.toString(), texts.containsAll(List.of("Acme Print", "555 0100", "info@acme.com")));
        // The template's sample texts are gone, and the empty secondary phone is not shown.
        assertTrue(texts.toString(), !texts.contains("Business Camp") && !texts.contains("Secondary No"));
    }

    @Test
    public void aPremiumTemplateOpensOnlyAfterTheRewardedAdWithTheProfileTappedInTheSheet() throws Exception {
        Driver driver = new Driver().start().waitIdle();
        addProfile(driver, "Acme Print", true);
        addProfile(driver, "Zen Studio", false);
        // The third thumbnail's template is used here; Close leaves what btn_edit opened so a
        // profile can be picked through btn_profile.
        driver.tap("ivTemplateThumbnail", 2).waitIdle().tap("btn_edit").tap("Close").waitIdle();
        driver.tap("btn_profile").tap("Zen Studio").waitIdle();
        // Picking a profile does not open the editor for this template until the rewarded ad is
        // watched.
        assertTrue(driver.activity() instanceof LetterHeadTemplatePreviewBeforeEditActivity);
        driver.tap("Watch Ad").waitIdle();
        // The profile tapped in the sheet fills the template, not the one marked as selected.
        assertTrue(editorTexts(driver).contains("Zen Studio"));
    }

    @Test
    public void aFailedDownloadShowsTheFailedStateAndCancelClearsIt() {
        Driver driver = new Driver().start().waitIdle();
        // Stopping the server before the tap makes the download fail.
        server.stop();
        driver.tap("ivTemplateThumbnail", 1).waitIdle();
        assertTrue(driver.texts().contains("Check internet connection and try again"));
        assertEquals("Downloading fail", ((TickerView) driver.dialog().findViewById(R.id.progress_text)).getText());
        driver.tap("cancel");
        assertTrue(driver.activity() instanceof LetterHeadCategoryMainActivity);
        // After Cancel the template's storage folder exists but holds no files.
        assertEquals(0, LetterHeadStorageUtils.getStorageDirectory(driver.app, "assets/corporate").list().length);
    }
}
