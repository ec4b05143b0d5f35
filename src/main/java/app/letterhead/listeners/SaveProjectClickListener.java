/*
 * Handles a dialog button for a typed project name. It checks the name, then either saves at once
 * or, when a file of that name already exists in the Project Save folder, asks first and leaves
 * the save to OverwriteConfirmListener.
 */
package app.letterhead.listeners;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.AutoCompleteTextView;
import android.widget.Toast;

import galsalor.letterheadmaker.letterheaddesigner.LetterHeadMainActivity;
import galsalor.letterheadmaker.letterheaddesigner.R;
import galsalor.letterheadmkr.letterpostmaker.LetterHeadStorageUtils;

import java.io.File;

public class SaveProjectClickListener implements DialogInterface.OnClickListener {
    public final LetterHeadMainActivity activity;
    public final AutoCompleteTextView nameInput;

    public SaveProjectClickListener(LetterHeadMainActivity activity, AutoCompleteTextView nameInput) {
        this.activity = activity;
        this.nameInput = nameInput;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String projectName = nameInput.getText().toString();
        // An empty name and the name autosave are both refused with a toast, and nothing is saved.
        if (projectName.isEmpty() || projectName.equals("autosave")) {
            Toast.makeText(activity, activity.getString(R.string.invalid_name), Toast.LENGTH_SHORT).show();
        } else {
            // The path is the folder from storeToPackage plus a slash and the raw name, so an
            // existing entry with that name there triggers the confirmation.
            File projectFile = new File(LetterHeadStorageUtils.storeToPackage(activity, "Project Save")+"/" + projectName);
            if (projectFile.exists()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(R.string.confirm_operation);
                builder.setMessage(R.string.project_exists);
                builder.setNegativeButton(android.R.string.cancel, null);
                builder.setPositiveButton(android.R.string.ok, new OverwriteConfirmListener(activity, projectName));
                AlertDialog alertDialog = builder.create();
                // The on-show listener is attached before show(), so it is in place to tint the
                // buttons when they first appear.
                alertDialog.setOnShowListener(new AccentButtonsOnShowListener(activity, alertDialog));
                alertDialog.show();
            } else {
                activity.saveProject(projectName);
            }
        }
    }
}
