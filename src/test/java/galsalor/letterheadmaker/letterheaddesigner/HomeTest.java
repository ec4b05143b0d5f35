/*
 * Follows the app from launch to the home screen. The splash must hand over to
 * LetterHeadCategoryMainActivity with its three tabs, Settings must open the privacy policy with
 * Back returning home, and Back on home must ask before exiting.
 */
package galsalor.letterheadmaker.letterheaddesigner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: splash, then the home screen with its tabs, settings and the exit dialog. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Test
    public void launcherReachesHomeWithThreeTabs() {
        Driver driver = new Driver().start().waitIdle();
        assertEquals("LetterHeadCategoryMainActivity", driver.describe());
        assertTrue(driver.texts().containsAll(java.util.List.of("Explore", "My Work", "Profile")));
    }

    @Test
    public void settingsOpensPrivacyPolicy() {
        Driver driver = new Driver().start().waitIdle();
        driver.tap("btn_settings").tap("Privacy Policy");
        assertEquals("LetterHeadPrivacyPolicyActivity", driver.describe());
        driver.back();
        assertEquals("LetterHeadCategoryMainActivity", driver.describe());
    }

    @Test
    public void backOnHomeAsksAndNoStays() {
        Driver driver = new Driver().start().waitIdle();
        driver.back();
        assertTrue(driver.texts().contains("Do you want to exit?"));
        driver.tap("No");
        assertEquals("LetterHeadCategoryMainActivity", driver.describe());
        // No must close the dialog without the home activity starting to finish.
        assertFalse(driver.activity().isFinishing());
        driver.back().tap("Yes");
        // After Yes, no entry in the driver's stack may still hold the home activity, checked by
        // each controller's simple class name rather than by the top activity alone.
        assertTrue(driver.stack.stream().noneMatch(s -> s.controller.get().getClass().getSimpleName().equals("LetterHeadCategoryMainActivity")));
    }
}
