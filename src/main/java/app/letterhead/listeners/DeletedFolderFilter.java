/*
 * Accepts a file name only when a child named "deleted" exists under it. The entry path is built
 * from the stored directory string, not from the dir argument.
 */
package app.letterhead.listeners;

import galsalor.letterheadmaker.letterheaddesigner.LetterHeadMainActivity;

import java.io.File;
import java.io.FilenameFilter;

public class DeletedFolderFilter implements FilenameFilter {
    public final String directory;

    public DeletedFolderFilter(LetterHeadMainActivity activity, String directory) {
        this.directory = directory;
    }

    @Override
    public boolean accept(File dir, String name) {
        return new File(directory + java.io.File.separator + name, "deleted").exists();
    }

}
