/*
 * Uses the editor's Templates tab against a local ContentServer and, in three tests, against
 * servers built in the test that delay or cut off responses. choose() finds a template's thumbnail
 * by its stored file name and confirms it. The tests then read the canvas's texts and shapes to
 * see which template was applied. The other checks are that a list arriving after the editor has
 * closed does not crash it, and that cut-short downloads leave no partial file to be taken for a
 * whole one.
 */
package galsalor.letterheadmaker.letterheaddesigner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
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
    /**
     * As a rule it runs around each test; some tests stop it to take its port.
     */
    @org.junit.Rule
    public ContentServer server = new ContentServer();
    private final Driver driver = new Driver();

    /** Taps the thumbnail of the server's index-th template and confirms; the editor then shows it. */
    private LetterHeadMainActivity choose(int index) throws Exception {
        LetterHeadMainActivity editor = (LetterHeadMainActivity) driver.activity();
        TemplateFragment tab = editor.toolsFragment.templateFragment;
        String name = tab.templates.get(index).getName();
        // Stored thumbnails are named after their template plus "_", e.g. classic_thumb.webp. The
        // tap goes to the position whose file name starts with name + "_", and the underscore
        // stops "classic" from matching a longer name that starts the same way.
        List<String> thumbs = new ArrayList<>(tab.collectStoredPaths(LetterHeadStorageUtils.getStorageDirectory(driver.app, ".template")));
        for (int i = 0; i < thumbs.size(); i++) {
            if (new File(thumbs.get(i)).getName().startsWith(name + "_")) {
                driver.tap("preset_clickable", i);
            }
        }
        // Picking a template asks for confirmation before the current design is replaced.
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
        // The name is read from the tab's loaded list before choosing, so it can be found in the
        // image paths afterwards.
        String second = editor.toolsFragment.templateFragment.templates.get(1).getName();
        choose(1);
        assertTrue(texts(editor.canvasView).contains("Acme Print"));
        // The first shape's image path runs through the second template's folder, which shows that
        // its downloaded files were used.
        assertTrue(editor.canvasView.shapes.values().iterator().next().getImageSource().path.contains("/" + second + "/"));
        assertTrue(new File(LetterHeadStorageUtils.getStorageDirectory(driver.app, "assets/" + second), "data.qc").exists());

        String third = editor.toolsFragment.templateFragment.templates.get(2).getName();
        choose(2);
        // The third template asks for the rewarded ad instead of applying at once.
        assertTrue(driver.texts().contains("Watch Ad"));
        driver.tap("Watch Ad").waitIdle();
        assertEquals(11, editor.canvasView.getChildCount());
        assertTrue(editor.canvasView.shapes.values().iterator().next().getImageSource().path.contains("/" + third + "/"));
    }

    @Test
    public void aListThatComesAfterTheTabIsGoneIsNoCrash() throws Exception {
        LetterHeadMainActivity editor = EditorTest.open(driver);
        // Stopping the content server frees port 18765 for a bare socket that accepts the list
        // request and holds it unanswered.
        server.stop();
        // The backlog is 1 and only loopback is bound; the 20-second timeout makes accept throw
        // instead of hanging if no request comes.
        try (ServerSocket slow = new ServerSocket(18765, 1, InetAddress.getByName("127.0.0.1"))) {
            slow.setSoTimeout(20_000);
            driver.tap("tools_templates");
            Socket request = slow.accept();
            // the user leaves the editor before the list comes
            driver.back().tap("YES");
            // The tab's view is already gone before the response arrives.
            assertEquals(null, editor.toolsFragment.templateFragment.rootView);
            String body = "[{\"name\":\"late\"}]";
            // A raw HTTP response written by hand, carrying a one-entry list; Content-Length
            // equals the body's byte count because the body is ASCII.
            request.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: " + body.length()
                    + "\r\nConnection: close\r\n\r\n" + body).getBytes(StandardCharsets.UTF_8));
            // Shutting the output ends the response so the client can finish reading it.
            request.shutdownOutput();
            // waitIdle delivers the late result; the test passes if nothing throws.
            driver.waitIdle();
            request.close();
        }
    }

    @Test
    public void aThumbnailWhoseDownloadBrokeOffIsFetchedWholeTheNextTime() throws Exception {
        EditorTest.open(driver);
        server.stop();
        String base = driver.app.getString(R.string.content_server_url);
        File thumb = new File(server.folder, "templates/classic/thumb");
        HttpServer broken = HttpServer.create(new InetSocketAddress("127.0.0.1", 18765), 0);
        // The list names one template, classic, whose third dir entry holds the thumbnail's url on
        // this broken server.
        byte[] list = ("[{\"name\":\"classic\",\"dir\":[{},{},{\"url\":\"" + base + "content/templates/classic/thumb\"}]}]").getBytes();
        broken.createContext("/LETTERHEADTEMPLATEMAKER/", exchange -> {
            exchange.sendResponseHeaders(200, list.length);
            exchange.getResponseBody().write(list);
            exchange.close();
        });
        broken.createContext("/content/", exchange -> {
            // In the JDK server a length of 0 means a chunked body of unknown size, so the client
            // gets no declared size to check against.
            exchange.sendResponseHeaders(200, 0);
            // Only half the bytes are written, e.g. 500 of a 1000-byte thumbnail.
            exchange.getResponseBody().write(Files.readAllBytes(thumb.toPath()), 0, (int) thumb.length() / 2);
            exchange.getResponseBody().flush();
            // the connection drops half-way through the thumbnail
            throw new RuntimeException("connection lost");
        });
        broken.start();
        Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("HTTP-Dispatcher")).forEach(t -> t.setName("content-server-broken"));
        driver.tap("tools_templates").waitIdle();
        driver.tap("cancel");
        broken.stop(0);
        // The real server comes back on the same port and serves the whole thumbnail.
        server.start();
        // Leaving and reopening the editor makes the tab load its list and thumbnails again.
        driver.back().tap("YES");
        EditorTest.open(driver);
        driver.tap("tools_templates").waitIdle();
        // The stored thumbnail must match the whole file, so the half-written copy was not kept as
        // finished.
        assertArrayEquals(Files.readAllBytes(thumb.toPath()),
                Files.readAllBytes(new File(LetterHeadStorageUtils.getStorageDirectory(driver.app, ".template"), "classic_thumb.webp").toPath()));
    }

    @Test
    public void aDownloadCutShortLeavesNoFileThatALaterOneTakesForWhole() throws Exception {
        LetterHeadMainActivity editor = EditorTest.open(driver);
        // a server that drops the connection after the first 10 bytes
        HttpServer cut = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        cut.createContext("/", exchange -> {
            // As above, this sends a chunked body with no declared length.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(new byte[10]);
            exchange.getResponseBody().flush();
            throw new IOException("dropped");
        });
        cut.start();
        try {
            // execute().get() blocks until the task ends, so the check below sees its final
            // outcome.
            editor.new TemplateDownloadTask(new ArrayList<>(List.of("http://127.0.0.1:" + cut.getAddress().getPort() + "/t/cut/data.qc"))).execute().get();
        } finally {
            // Stopped in finally so the server does not outlive the test, even if get throws.
            cut.stop(0);
        }
        // No data.qc is left in assets/cut, so the 10 bytes cannot pass for a complete file later.
        assertFalse(new File(LetterHeadStorageUtils.getStorageDirectory(driver.app, "assets/cut"), "data.qc").exists());
    }
}
