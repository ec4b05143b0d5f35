/*
 * Turns a tap on a row of the autosave list into a restore: the row index picks the folder name,
 * and the activity loads that folder's project.
 */
package editor;

import android.app.AlertDialog;
import android.content.DialogInterface;

import galsalor.letterheadmaker.letterheaddesigner.LetterHeadMainActivity;

/**
 * Loads the autosave chosen in the list; row i is the folder names[i].
 */
public class AutosaveSelectListener implements DialogInterface.OnClickListener {
    public final LetterHeadMainActivity activity;
    public final String directory;
    public final String[] names;
    public final AlertDialog.Builder builder;

    public AutosaveSelectListener(LetterHeadMainActivity activity, String directory, String[] names, AlertDialog.Builder builder) {
        this.activity = activity;
        this.directory = directory;
        this.names = names;
        this.builder = builder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The path joins directory and the chosen name with '/', so which 2 with names
        // {"10","20","30"} loads directory/30.
        activity.restoreProjectData(directory + "/" + names[which], true);
    }
}
