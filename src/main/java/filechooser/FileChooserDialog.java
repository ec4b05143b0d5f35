/*
 * Shows a list dialog for walking the device's folders and choosing files by extension. show
 * builds the adapter over entries and the dialog, then opens the start folder. Each row tap goes
 * to choose, which either opens another folder or ticks or unticks a file in selected and tells
 * the listener. open refills entries in place and refreshes the adapter, so show must run before
 * open or choose. OK hands the listener a copy of selected in mode 1, or the shown folder's
 * matching files in mode 2.
 */
package filechooser;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * Browses the device's storage: ".." goes up, a folder opens. Mode 1 picks files with the given
 * extensions (a tap ticks or unticks one), mode 2 picks the folder shown. The OK button hands the
 * ticked files (mode 1, with the OK label) or the folder's path and its matching files (mode 2).
 */
public class FileChooserDialog {

    /**
     * onFileClicked fires on every file tap, whether it ticks or unticks; onFilesSelected fires
     * once, on OK.
     */
    public interface FileChooserListener {
        void onFilesSelected(String label, ArrayList<File> files);

        void onFileClicked(File clickedFile);
    }

    public final Context context;
    public final int mode;
    public final String okLabel;
    public final String title;
    public final String[] extensions;
    public final int fileIcon;
    public final int folderIcon;
    public final FileChooserListener listener;
    public File directory;
    /**
     * The list rows, in order: an optional ".." first, then the sorted children that open keeps.
     * The adapter wraps this same list, so it is cleared and refilled and never replaced.
     */
    public final ArrayList<File> entries = new ArrayList<>();
    /**
     * Kept across folder changes, so files ticked in several folders add up.
     */
    public final ArrayList<File> selected = new ArrayList<>();
    public ArrayAdapter<File> adapter;
    public AlertDialog dialog;

    public FileChooserDialog(Context context, int mode, String startPath, String okLabel, String title,
                             String[] extensions, int fileIcon, int folderIcon, FileChooserListener listener) {
        this.context = context;
        this.mode = mode;
        this.okLabel = okLabel;
        this.title = title;
        this.extensions = extensions;
        this.fileIcon = fileIcon;
        this.folderIcon = folderIcon;
        this.listener = listener;
        // A null startPath starts at the external storage root.
        this.directory = startPath != null ? new File(startPath) : Environment.getExternalStorageDirectory();
    }

    /**
     * Compares the name in lower case, so with extension "png" the name "A.PNG" matches, but a
     * file named just "png" does not.
     */
    public boolean matches(File file) {
        String name = file.getName().toLowerCase(Locale.ROOT);
        for (String ext : extensions)
            if (name.endsWith("." + ext)) return true;
        return false;
    }

    /** The files of the shown folder that have one of the extensions. */
    public ArrayList<File> matchingFiles() {
        ArrayList<File> files = new ArrayList<>();
        File[] all = directory.listFiles();
        if (all != null)
            for (File f : all)
                if (f.isFile() && matches(f)) files.add(f);
        return files;
    }

    public void open(File dir) {
        directory = dir;
        entries.clear();
        // ".." is only offered where a parent exists, so a tap on it never opens a null parent.
        if (dir.getParentFile() != null) entries.add(new File(dir, ".."));
        // listFiles gives null for a folder it cannot read, and the rows are then only "..", if
        // present.
        File[] all = dir.listFiles();
        if (all != null) {
            Arrays.sort(all);
            for (File f : all)
                if (f.isDirectory() || mode == 1 && matches(f)) entries.add(f);
        }
        // Before show has made the dialog it is null and the title is skipped; a null title shows
        // the folder's path instead.
        if (dialog != null) dialog.setTitle(title != null ? title : dir.getAbsolutePath());
        adapter.notifyDataSetChanged();
    }

    /** A tap on a row: up, into a folder, or a file (un)chosen. */
    public void choose(File f) {
        if (f.getName().equals("..")) {
            open(directory.getParentFile());
        } else if (f.isDirectory()) {
            open(f);
        } else {
            // remove returns false for a file that was not ticked, so one tap ticks it and the
            // next unticks it.
            if (!selected.remove(f)) selected.add(f);
            listener.onFileClicked(f);
            adapter.notifyDataSetChanged();
        }
    }

    public void show() {
        adapter = new ArrayAdapter<File>(context, android.R.layout.simple_list_item_1, entries) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                final File f = getItem(position);
                // The listener is set on every bind because a recycled row may now show a
                // different file.
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        choose(f);
                    }
                });
                // Ticked files get a check mark before their name; only the name is shown, not the
                // path.
                row.setText(selected.contains(f) ? "\u2713 " + f.getName() : f.getName());
                row.setCompoundDrawablesWithIntrinsicBounds(f.isDirectory() || f.getName().equals("..") ? folderIcon : fileIcon, 0, 0, 0);
                return row;
            }
        };
        ListView list = new ListView(context);
        list.setAdapter(adapter);
        dialog = new AlertDialog.Builder(context)
                .setView(list)
                .setPositiveButton(okLabel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // A copy is handed out, so later ticks do not change the list the listener
                        // got.
                        if (mode == 1)
                            listener.onFilesSelected(okLabel, new ArrayList<>(selected));
                        else
                            listener.onFilesSelected(directory.getAbsolutePath(), matchingFiles());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        // open runs only once the adapter and dialog exist, because it refreshes the one and
        // retitles the other.
        open(directory);
        dialog.show();
    }
}
