package galsalor.letterheadmkr.letterpostmaker.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import java.io.File;

import galsalor.letterheadmaker.letterheaddesigner.LetterHeadMainActivity;

/** Edit: opens the editor on the design's project, which it saved beside the image. */
public class EditClickListener implements View.OnClickListener {
    public final LetterHeadPreviewActivity activity;

    public EditClickListener(LetterHeadPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        File project = new File(activity.projectFolder(), "data.qc");
        // The editor exports the image even when writing its project failed.
        if (!project.exists()) {
            Toast.makeText(activity, "This letterhead has no saved project", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(activity, LetterHeadMainActivity.class);
        intent.putExtra("json_path", project.getAbsolutePath());
        activity.startActivity(intent);
        activity.finish();
    }
}
