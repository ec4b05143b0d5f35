/*
 * Accepts a directory entry only when folder/name holds a child called deleted. The parent
 * directory passed to accept is ignored in favour of the folder given at construction.
 */
package app.letterhead.listeners;

import galsalor.letterheadmaker.letterheaddesigner.LetterHeadMainActivity;

import java.io.File;
import java.io.FilenameFilter;

public class DeletedMarkerFilter implements FilenameFilter {
    public final String folder;

    public DeletedMarkerFilter(LetterHeadMainActivity ignored, String folder) {
        this.folder = folder;
    }

    @Override
    public boolean accept(File file, String name) {
       File f = new File(folder + File.separator + name, "deleted");
       return f.exists();
    }
}
