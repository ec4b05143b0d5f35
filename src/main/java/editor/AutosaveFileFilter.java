package editor;

import galsalor.letterheadmaker.letterheaddesigner.LetterHeadMainActivity;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the autosave folders (named after their time in seconds) whose save completed, which
 * the "valid" marker inside them shows.
 */
public class AutosaveFileFilter implements FilenameFilter {
    public final String directory;

    public AutosaveFileFilter(LetterHeadMainActivity activity, String directory) {
        this.directory = directory;
    }

    @Override
    public boolean accept(File dir, String name) {
        return name.matches("\\d+") && new File(directory + File.separator + name, "valid").exists();
    }
}
