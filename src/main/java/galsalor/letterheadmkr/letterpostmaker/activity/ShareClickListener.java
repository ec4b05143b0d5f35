/*
 * Sends the previewed image to another app. The file at the activity's path is turned into a
 * content Uri by the FileProvider and offered through a chooser, with read access granted.
 */
package galsalor.letterheadmkr.letterpostmaker.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import java.io.File;

/** Share: hands the image to another app through the app's FileProvider. */
public class ShareClickListener implements View.OnClickListener {
    public final LetterHeadPreviewActivity activity;

    public ShareClickListener(LetterHeadPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The authority must match the provider declared for this package. A file outside its
        // configured paths makes getUriForFile throw.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(activity.path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the receiving app read the content Uri, which it otherwise could not open.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, "Share letterhead"));
    }
}
