/*
 * Filename filter that leaves out the .nomedia marker file; the match is exact and case-sensitive.
 */
package app.letterhead.listeners;

import galsalor.letterheadmaker.letterheaddesigner.LetterHeadMainActivity;

import java.io.File;
import java.io.FilenameFilter;

public class NoMediaFilter implements FilenameFilter {
    public NoMediaFilter(LetterHeadMainActivity activity) {
    }

    @Override
    public boolean accept(File file, String name) {
        return !name.equals(".nomedia");
    }
}
