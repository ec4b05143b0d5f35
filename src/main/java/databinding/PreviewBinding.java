/*
 * Inflates the saved-letterhead preview layout and looks up its image and buttons once, in the
 * constructor, so callers get every view as a final field. The root is inflated without a parent,
 * so the caller decides where it is attached.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import galsalor.letterheadmaker.letterheaddesigner.R;

/** The views of layout letterhead_activity_preview that the preview of a saved letterhead binds. */
public final class PreviewBinding {
    public final View root;
    public final ImageView image;
    public final View deleteButton;
    public final View initialLayout;
    public final View actionLayout;
    public final View editButton;
    public final View shareButton;
    public final View saveButton;

    public PreviewBinding(LayoutInflater inflater) {
        // With a null parent, the root's own layout_ attributes are not applied until it is
        // attached somewhere.
        root = inflater.inflate(R.layout.letterhead_activity_preview, null);
        image = root.findViewById(R.id.iv_preview);
        deleteButton = root.findViewById(R.id.btn_delete);
        initialLayout = root.findViewById(R.id.initial_layout);
        actionLayout = root.findViewById(R.id.action_layout);
        editButton = root.findViewById(R.id.btn_edit);
        shareButton = root.findViewById(R.id.btn_share);
        saveButton = root.findViewById(R.id.btn_save);
    }
}
