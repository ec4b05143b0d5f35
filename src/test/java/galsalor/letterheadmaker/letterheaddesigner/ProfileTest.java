/*
 * Tests business profiles stored through LetterHeadAppDatabase and its BusinessDao. Static helpers
 * set up the state: the database singleton is cleared before each test, DAO calls run on a worker
 * thread through off, and form starts the add or edit screen with its extras. picture writes a
 * blue 200x100 PNG, which ImageToolsTest also uses, and twoProfiles inserts two rows with the
 * first one selected. The tests cover email checks, cropping the logo to a square, picking a file
 * that is not an image, editing in place, and selecting and deleting on the Profile tab, the
 * profile screen and the multi-business screen.
 */
package galsalor.letterheadmaker.letterheaddesigner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import galsalor.letterheadmkr.letterpostmaker.activity.LetterHeadAddBusinessProfileDataActivity;
import galsalor.letterheadmkr.letterpostmaker.activity.LetterHeadBusinessProfileActivity;
import galsalor.letterheadmkr.letterpostmaker.activity.LetterHeadMultiBusinessInfoActivity;
import galsalor.letterheadmkr.letterpostmaker.db.LetterHeadAppDatabase;
import galsalor.letterheadmkr.letterpostmaker.model.LetterHeadBusiness;
import letterhead.business.dao.BusinessDao;

/** Business profiles: add with a cropped logo, edit, select, delete; the Profile tab and screens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest {
    /** Each test has its own files: the database opens afresh. */
    @Before
    public void freshDatabase() {
        // Without this, the static instance would keep the database from a previous test.
        LetterHeadAppDatabase.instance = null;
    }

    /** The DAO refuses the main thread, which the test runs on. */
    static <T> T off(Callable<T> work) throws Exception {
        // Each call makes a new single-thread executor and blocks on get. The result, or the
        // thrown exception wrapped in an ExecutionException, comes back to the test thread.
        return Executors.newSingleThreadExecutor().submit(work).get();
    }

    static List<LetterHeadBusiness> profiles(Driver driver) throws Exception {
        BusinessDao dao = LetterHeadAppDatabase.getInstance(driver.app).getBusinessDao();
        // Tests read index 0 and 1 of this list as the first and second inserted rows.
        return off(dao::getAll);
    }

    static Intent form(Driver driver, String from, int position) {
        // FROM picks adding (AddNew) or editing (Edit), and SELECTED_POSITION picks the row to
        // edit.
        return new Intent(driver.app, LetterHeadAddBusinessProfileDataActivity.class).putExtra("FROM", from)
                .putExtra("FROM_ACTIVITY", "BusinessProfileActivity").putExtra("SELECTED_POSITION", position);
    }

    /** A 200x100 picture: the largest square crop is its middle 100x100. */
    static File picture(Driver driver) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(Color.BLUE);
        // Every call writes to the same logo.png in the cache folder, replacing the last one.
        File file = new File(driver.app.getCacheDir(), "logo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void addProfileWithCroppedLogoAfterInvalidEmail() throws Exception {
        Driver driver = new Driver();
        // info@acme has no dot after the at sign. The form must show the error on the field, stay
        // open and store nothing.
        driver.start(form(driver, "AddNew", 0)).type("et_business_name", "Acme Print").type("et_email", "info@acme").tap("btn_save").waitIdle();
        EditText email = driver.activity().findViewById(R.id.et_email);
        assertEquals("Invalid Email", String.valueOf(email.getError()));
        assertEquals("LetterHeadAddBusinessProfileDataActivity", driver.describe());
        assertTrue(profiles(driver).isEmpty());

        // answer gives the file to the gallery request that the logo button opened, and the crop
        // screen must follow.
        driver.type("et_email", "info@acme.com").tap("btn_pick_logo").answer(picture(driver)).waitIdle();
        assertEquals("LetterHeadCropActivity", driver.describe());
        // Circle chooses the crop shape, and Done returns to the form.
        driver.tap("Circle").tap("btn_done").waitIdle();
        assertEquals("LetterHeadAddBusinessProfileDataActivity", driver.describe());
        driver.tap("btn_done").waitIdle();

        // A successful save finishes the form, so no activity is left.
        assertNull(driver.activity());
        List<LetterHeadBusiness> stored = profiles(driver);
        assertEquals(1, stored.size());
        LetterHeadBusiness business = stored.get(0);
        assertEquals("Acme Print", business.getBusinessName());
        assertEquals("info@acme.com", business.geteMail());
        // A field left blank is stored as an empty string, and the first profile is stored as
        // selected.
        assertEquals("", business.getTwitter());
        assertTrue(business.isSelected());
        Bitmap logo = BitmapFactory.decodeFile(business.getLogoPath());
        // The 100x100 logo is the largest square of the 200x100 picture: the crop kept the height
        // and halved the width.
        assertEquals(100, logo.getWidth());
        assertEquals(100, logo.getHeight());
    }

    @Test
    public void anEmailWithASubdomainDigitsCapitalsAndALongEndingIsSaved() throws Exception {
        Driver driver = new Driver();
        // The address has a subdomain, a digit, capitals and a six-letter ending. It must be
        // accepted, the form must close, and it must be stored unchanged.
        driver.start(form(driver, "AddNew", 0)).type("et_email", "Info@mail.Acme2.studio").tap("btn_save").waitIdle();
        assertNull(driver.activity());
        assertEquals("Info@mail.Acme2.studio", profiles(driver).get(0).geteMail());
    }

    @Test
    public void aPickThatIsNoImageClosesTheCropAndKeepsTheLogo() throws Exception {
        Driver driver = new Driver();
        File text = new File(driver.app.getCacheDir(), "notes.txt");
        Files.writeString(text.toPath(), "not an image");
        // A text file picked as the logo must return to the form with the toast and leave logoPath
        // empty.
        driver.start(form(driver, "AddNew", 0)).tap("btn_pick_logo").answer(text).waitIdle();
        assertEquals("LetterHeadAddBusinessProfileDataActivity", driver.describe());
        assertTrue(driver.texts().contains("[toast] Could not open the image"));
        assertEquals("", ((LetterHeadAddBusinessProfileDataActivity) driver.activity()).logoPath);
    }

    @Test
    public void editKeepsTheProfileAndChangesItsFields() throws Exception {
        Driver driver = new Driver();
        LetterHeadBusiness first = new LetterHeadBusiness();
        first.setBusinessName("Old Name");
        first.setLogoPath("");
        first.seteMail("old@acme.com");
        BusinessDao dao = LetterHeadAppDatabase.getInstance(driver.app).getBusinessDao();
        off(() -> {
            dao.insert(first);
            return null;
        });
        // Edit at position 0 loads the only row into the form. Saving must then update that row
        // rather than add a new one.
        driver.start(form(driver, "Edit", 0)).waitIdle();
        EditText email = driver.activity().findViewById(R.id.et_email);
        assertEquals("old@acme.com", email.getText().toString());
        driver.type("et_business_name", "New Name").tap("btn_save").waitIdle();

        List<LetterHeadBusiness> stored = profiles(driver);
        assertEquals(1, stored.size());
        assertEquals("New Name", stored.get(0).getBusinessName());
        assertEquals("old@acme.com", stored.get(0).geteMail());
    }

    /** Two stored profiles, the first one selected. */
    static BusinessDao twoProfiles(Driver driver) throws Exception {
        BusinessDao dao = LetterHeadAppDatabase.getInstance(driver.app).getBusinessDao();
        for (String name : new String[]{"First Co", "Second Co"}) {
            LetterHeadBusiness business = new LetterHeadBusiness();
            business.setBusinessName(name);
            business.setLogoPath("");
            // Only First Co is marked as selected.
            business.setSelected(name.startsWith("First"));
            off(() -> {
                dao.insert(business);
                return null;
            });
        }
        return dao;
    }

    @Test
    public void profileTabSelectsAnotherAndDeletesAfterConfirm() throws Exception {
        Driver driver = new Driver();
        twoProfiles(driver);
        driver.start().waitIdle().tap("Profile").waitIdle();
        // Tapping a profile's name must select it and clear the other.
        driver.tap("Second Co").waitIdle();
        assertTrue(profiles(driver).get(1).isSelected());
        assertFalse(profiles(driver).get(0).isSelected());

        // Index 1 is the delete button of the second row, and No must keep both rows.
        driver.tap("btn_business_delete", 1).tap("No").waitIdle();
        assertEquals(2, profiles(driver).size());
        driver.tap("btn_business_delete", 1).tap("Yes").waitIdle();
        List<LetterHeadBusiness> left = profiles(driver);
        assertEquals(1, left.size());
        assertEquals("First Co", left.get(0).getBusinessName());
        // Deleting Second Co, the selected profile, must make First Co selected again and keep it
        // listed.
        assertTrue(left.get(0).isSelected());
        assertTrue(driver.texts().contains("First Co"));
    }

    @Test
    public void profileScreenSelectsDeletesAndAdds() throws Exception {
        Driver driver = new Driver();
        twoProfiles(driver);
        driver.start(new Intent(driver.app, LetterHeadBusinessProfileActivity.class)).waitIdle();
        driver.tap("Second Co").waitIdle();
        assertTrue(profiles(driver).get(1).isSelected());
        // Deleting the selected second profile must mark the remaining one as selected. Deleting
        // that one too leaves only the Add Profile entry.
        driver.tap("btn_business_delete", 1).tap("Yes").waitIdle();
        assertEquals(List.of("First Co"), profiles(driver).stream().map(LetterHeadBusiness::getBusinessName).collect(Collectors.toList()));
        assertTrue(profiles(driver).get(0).isSelected());
        driver.tap("btn_business_delete", 0).tap("Yes").waitIdle();
        assertTrue(driver.texts().contains("Add Profile"));
        driver.tap("Add Profile").waitIdle();
        assertEquals("LetterHeadAddBusinessProfileDataActivity", driver.describe());
    }

    @Test
    public void multiBusinessInfoAddsOrReturnsOk() throws Exception {
        Driver driver = new Driver();
        driver.start(new Intent(driver.app, LetterHeadMultiBusinessInfoActivity.class));
        driver.tap("Add Profile").waitIdle();
        assertEquals("LetterHeadAddBusinessProfileDataActivity", driver.describe());
        // Back from the form returns to the multi-business screen, kept in info for the result
        // check.
        Activity info = driver.back().activity();
        driver.tap("Done");
        assertTrue(info.isFinishing());
        // Done must finish the screen with RESULT_OK, read through its Robolectric shadow.
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
    }
}
