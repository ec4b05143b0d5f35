package galsalor.letterheadmaker.letterheaddesigner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import app.letterhead.export.TemplateFragment;
import galsalor.letterheadmkr.letterpostmaker.LetterHeadStorageUtils;
import galsalor.letterheadmkr.letterpostmaker.db.LetterHeadAppDatabase;
import galsalor.letterheadmkr.letterpostmaker.model.LetterHeadBusiness;
import text.TextItem;

/** Another template from the editor's Templates tab: confirmed, downloaded, filled and applied; from the third on after the rewarded ad. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class TemplatesTabTest {
    @org.junit.Rule
    public ContentServer server = new ContentServer();
    private final Driver driver = new Driver();

    /** Taps the thumbnail of the server's index-th template and confirms; the editor then shows it. */
    private LetterHeadMainActivity choose(int index) throws Exception {
        LetterHeadMainActivity editor = (LetterHeadMainActivity) driver.activity();
        TemplateFragment tab = editor.fontManager.templateFragment;
        String name = tab.templates.get(index).getName();
        List<String> thumbs = new ArrayList<>(tab.collectStoredPaths(LetterHeadStorageUtils.getStorageDirectory(driver.app, ".template")));
        for (int i = 0; i < thumbs.size(); i++) {
            if (new File(thumbs.get(i)).getName().startsWith(name + "_")) {
                driver.tap("preset_clickable", i);
            }
        }
        assertTrue(driver.texts().contains(editor.getString(R.string.confirmation_apply_template)));
        driver.tap("OK").waitIdle();
        return editor;
    }

    private List<String> texts(LayersPanel canvas) {
        List<String> texts = new ArrayList<>();
        for (TextItem text : canvas.texts.values()) {
            texts.add(text.text);
        }
        return texts;
    }

    @Test
    public void aTemplateOfTheTabReplacesTheDesignAndTheThirdNeedsTheAd() throws Exception {
        LetterHeadBusiness business = new LetterHeadBusiness();
        // a profile as its form saves it: the fields left empty are ""
        for (java.lang.reflect.Field field : LetterHeadBusiness.class.getFields()) {
            if (field.getType() == String.class) {
                field.set(business, "");
            }
        }
        business.setBusinessName("Acme Print");
        business.setSelected(true);
        // this test's own database, not one that an earlier test opened
        LetterHeadAppDatabase.instance = null;
        ProfileTest.off(() -> {
            LetterHeadAppDatabase.getInstance(driver.app).getBusinessDao().insert(business);
            return null;
        });
        LetterHeadMainActivity editor = EditorTest.open(driver);
        driver.tap("tools_templates").waitIdle();
        String second = editor.fontManager.templateFragment.templates.get(1).getName();
        choose(1);
        assertTrue(texts(editor.canvasView).contains("Acme Print"));
        assertTrue(editor.canvasView.shapes.values().iterator().next().getImageSource().path.contains("/" + second + "/"));
        assertTrue(new File(LetterHeadStorageUtils.getStorageDirectory(driver.app, "assets/" + second), "data.qc").exists());

        String third = editor.fontManager.templateFragment.templates.get(2).getName();
        choose(2);
        assertTrue(driver.texts().contains("Watch Ad"));
        driver.tap("Watch Ad").waitIdle();
        assertEquals(11, editor.canvasView.getChildCount());
        assertTrue(editor.canvasView.shapes.values().iterator().next().getImageSource().path.contains("/" + third + "/"));
    }

    @Test
    public void aDownloadCutShortLeavesNoFileThatALaterOneTakesForWhole() throws Exception {
        LetterHeadMainActivity editor = EditorTest.open(driver);
        // a server that drops the connection after the first 10 bytes
        HttpServer cut = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        cut.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(new byte[10]);
            exchange.getResponseBody().flush();
            throw new IOException("dropped");
        });
        cut.start();
        try {
            editor.new TemplateDownloadTask(new ArrayList<>(List.of("http://127.0.0.1:" + cut.getAddress().getPort() + "/t/cut/data.qc"))).execute().get();
        } finally {
            cut.stop(0);
        }
        assertFalse(new File(LetterHeadStorageUtils.getStorageDirectory(driver.app, "assets/cut"), "data.qc").exists());
    }
}
