package galsalor.letterheadmaker.letterheaddesigner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (not a test: surefire's includes skip it):
 *   mvn -q test-compile exec:exec@run [-Dscript=steps.txt]
 * starts the launcher activity under Robolectric, then follows the script, one step a line:
 *   tap ID-OR-TEXT [N]     tap the N-th (from 0) shown view with that id name or that text
 *   drag ID-OR-TEXT DX DY  drag that view (the first of its kind) by DX, DY dp
 *   type ID TEXT...        type text into the field with that id name
 *   back                   press Back
 *   wait                   wait until background work is done
 *   answer FILE            answer the pending request to another app (gallery, camera, share)
 *   screenshot NAME        save target/screenshots/NAME.png of the screen on top
 *   texts                  print the texts on the screen on top
 * Lines starting with # are comments. Without a script it waits, saves launch.png and prints
 * the texts. Robolectric builds its sandbox only from its JUnit runner, hence main() -> JUnitCore.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class Launch {
    @Rule
    public ContentServer server = new ContentServer();

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Launch.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        String script = System.getProperty("script", "");
        List<String> steps = script.isEmpty() ? List.of("wait", "screenshot launch", "texts")
                : Files.readAllLines(new File(script).toPath());
        Driver driver = new Driver().start();
        for (String line : steps) {
            String step = line.trim();
            if (step.isEmpty() || step.startsWith("#")) {
                continue;
            }
            System.out.println("> " + step);
            String[] words = step.split("\\s+", 2);
            String rest = words.length > 1 ? words[1] : "";
            switch (words[0]) {
                case "tap": {
                    String[] target = rest.split("\\s+(?=\\d+$)");
                    driver.tap(target[0], target.length > 1 ? Integer.parseInt(target[1]) : 0);
                    break;
                }
                case "drag": {
                    String[] drag = rest.split("\\s+(?=-?[\\d.]+\\s+-?[\\d.]+$)|\\s+(?=-?[\\d.]+$)");
                    driver.drag(drag[0], 0, Float.parseFloat(drag[1]), Float.parseFloat(drag[2]));
                    break;
                }
                case "touch": {
                    // the trailing numbers: [N] FX FY [DX DY]
                    List<String> words2 = new ArrayList<>(List.of(rest.split("\\s+")));
                    List<Float> at = new ArrayList<>();
                    while (at.size() < 5 && words2.size() > 1 && words2.get(words2.size() - 1).matches("-?[\\d.]+")) {
                        at.add(0, Float.parseFloat(words2.remove(words2.size() - 1)));
                    }
                    int n = at.size() % 2 == 1 ? at.remove(0).intValue() : 0;
                    at.addAll(List.of(0f, 0f));
                    driver.touch(String.join(" ", words2), n, at.get(0), at.get(1), at.get(2), at.get(3));
                    break;
                }
                case "type": {
                    String[] field = rest.split("\\s+", 2);
                    driver.type(field[0], field.length > 1 ? field[1] : "");
                    break;
                }
                case "back":
                    driver.back();
                    break;
                case "wait":
                    driver.waitIdle();
                    break;
                case "answer":
                    driver.answer(new File(rest));
                    break;
                case "screenshot":
                    System.out.println("Screenshot: " + driver.screenshot(rest).getAbsolutePath());
                    break;
                case "texts":
                    System.out.println("[" + driver.describe() + "]");
                    for (String text : driver.texts()) {
                        System.out.println("  " + text);
                    }
                    break;
                default:
                    throw new IllegalArgumentException("unknown step: " + step);
            }
            if (driver.activity() == null) {
                System.out.println("The app has closed.");
                return;
            }
        }
    }
}
