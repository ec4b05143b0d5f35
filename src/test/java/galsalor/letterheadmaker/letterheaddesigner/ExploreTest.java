/*
 * Tests the Explore tab against the ContentServer rule. The grid's template names must match the
 * server folder's template directories in sorted order. Going offline shows the no-internet panel
 * until Retry is tapped back online. A stopped server shows the no-data panel until the tab is
 * tapped again after a restart. The helper reads names from the grid's adapter rather than from
 * on-screen texts.
 */
package galsalor.letterheadmaker.letterheaddesigner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import app.letterhead.ui.TemplateAdapter;

/** The Explore tab: the content server's templates in a grid, and its panels when they can't be had. */
@RunWith(RobolectricTestRunner.class)
public class ExploreTest {
    @Rule
    public ContentServer server = new ContentServer();

    /**
     * Fails unless the grid is on screen, which also proves the error panel has gone. It returns
     * the adapter's names in adapter order.
     */
    private static List<String> shown(Driver driver) {
        RecyclerView list = driver.activity().findViewById(R.id.rv_category_data);
        assertTrue(list.isShown());
        return ((TemplateAdapter) list.getAdapter()).templates.stream().map(t -> t.getName()).collect(Collectors.toList());
    }

    @Test
    public void listsTheTemplatesOfTheServersFolder() {
        Driver driver = new Driver().start().waitIdle();
        String[] folders = new File(server.folder, "templates").list();
        // File.list gives no fixed order, so the expected names are sorted; the test therefore
        // requires the grid to list templates by name.
        Arrays.sort(folders);
        assertEquals(Arrays.asList(folders), shown(driver));
    }

    @Test
    public void offlineShowsNoInternetAndRetryLoadsOnceOnline() {
        Driver driver = new Driver().start().waitIdle();
        driver.network(false);
        driver.tap("Explore").waitIdle();
        assertTrue(driver.texts().containsAll(List.of("No internet connection", "Retry")));
        driver.network(true);
        driver.tap("Retry").waitIdle();
        assertEquals(3, shown(driver).size());
    }

    @Test
    public void serverStoppedShowsNoDataAndTheTabLoadsOnceItIsBack() throws Exception {
        server.stop();
        Driver driver = new Driver().start().waitIdle();
        assertTrue(driver.texts().contains("No templates found"));
        server.start();
        driver.tap("Explore").waitIdle();
        assertEquals(3, shown(driver).size());
    }
}
