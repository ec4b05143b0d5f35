package galsalor.letterheadmaker.letterheaddesigner;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the content server that app/dialogs/LetterHeadApi talks to (the real one can't be
 * had). It answers the four form POSTs under /LETTERHEADTEMPLATEMAKER/ with JSON arrays built from
 * what its content folder (stubs/content) holds, and serves those files under /content/:
 * templates/NAME/ (data.qc, res/, thumbnails), backgrounds/CATEGORY/, stickers/CATEGORY/ and
 * quotes/CATEGORY.txt (a quote a line). It listens at the address of R.string.content_server_url.
 * As a test rule it runs for the test; its threads are named "content-server" (Driver skips them).
 */
public class ContentServer extends ExternalResource {
    public final File folder = new File("stubs/content");
    private String base;
    private HttpServer server;

    @Override
    protected void before() throws IOException {
        start();
    }

    @Override
    protected void after() {
        stop();
    }

    /** Starts serving at the app's setting R.string.content_server_url. */
    public ContentServer start() throws IOException {
        base = RuntimeEnvironment.getApplication().getString(R.string.content_server_url);
        URI uri = URI.create(base);
        server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.setExecutor(Executors.newFixedThreadPool(2, r -> new Thread(r, "content-server")));
        server.createContext("/LETTERHEADTEMPLATEMAKER/", this::answerList);
        server.createContext("/content/", this::answerFile);
        server.start();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("HTTP-Dispatcher")) {
                thread.setName("content-server-dispatcher");
            }
        }
        return this;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            ((java.util.concurrent.ExecutorService) server.getExecutor()).shutdownNow();
            server = null;
        }
    }

    private void answerList(HttpExchange exchange) throws IOException {
        exchange.getRequestBody().readAllBytes();
        String path = exchange.getRequestURI().getPath();
        Object body;
        if (!"POST".equals(exchange.getRequestMethod())) {
            body = null;
        } else if (path.endsWith("/index.php")) {
            body = templates();
        } else if (path.endsWith("/indexgetletter.php")) {
            body = quotes();
        } else if (path.endsWith("/indexbackground.php")) {
            body = categories("backgrounds");
        } else if (path.endsWith("/indexsticker.php")) {
            body = categories("stickers");
        } else {
            body = null;
        }
        if (body == null) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, "application/json", new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void answerFile(HttpExchange exchange) throws IOException {
        File file = new File(folder, exchange.getRequestURI().getPath().substring("/content/".length()));
        if (!file.getCanonicalPath().startsWith(folder.getCanonicalPath()) || !file.isFile()) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, file.getName().endsWith(".png") ? "image/png" : "application/octet-stream",
                    Files.readAllBytes(file.toPath()));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private File[] list(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return new File[0];
        }
        Arrays.sort(files);
        return files;
    }

    private String url(File file) {
        String relative = folder.toURI().relativize(file.toURI()).getPath();
        return base + "content/" + relative;
    }

    /** [{name, url, dir: [{name, url, file} or {name, url, dir: [{url, file}]}]}], a template a folder. */
    private List<Map<String, Object>> templates() {
        List<Map<String, Object>> templates = new ArrayList<>();
        for (File template : list(new File(folder, "templates"))) {
            List<Map<String, Object>> entries = new ArrayList<>();
            for (File entry : list(template)) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("name", entry.getName());
                item.put("url", url(entry));
                if (entry.isDirectory()) {
                    item.put("dir", files(entry));
                } else {
                    item.put("file", entry.getName());
                }
                entries.add(item);
            }
            templates.add(folderItem(template, entries));
        }
        return templates;
    }

    /** [{name, url, dir: [{url, file}]}], a category a folder. */
    private List<Map<String, Object>> categories(String kind) {
        List<Map<String, Object>> categories = new ArrayList<>();
        for (File category : list(new File(folder, kind))) {
            categories.add(folderItem(category, files(category)));
        }
        return categories;
    }

    private Map<String, Object> folderItem(File dir, List<Map<String, Object>> entries) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("name", dir.getName());
        item.put("url", url(dir));
        item.put("dir", entries);
        return item;
    }

    private List<Map<String, Object>> files(File dir) {
        List<Map<String, Object>> files = new ArrayList<>();
        for (File file : list(dir)) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("url", url(file));
            item.put("file", file.getName());
            files.add(item);
        }
        return files;
    }

    /** [{category, quotes: [...]}], a category a text file. */
    private List<Map<String, Object>> quotes() throws IOException {
        List<Map<String, Object>> categories = new ArrayList<>();
        for (File file : list(new File(folder, "quotes"))) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("category", file.getName().replaceFirst("\\.txt$", ""));
            List<String> quotes = new ArrayList<>();
            for (String line : Files.readAllLines(file.toPath())) {
                if (!line.trim().isEmpty()) {
                    quotes.add(line.trim());
                }
            }
            item.put("quotes", quotes);
            categories.add(item);
        }
        return categories;
    }
}
