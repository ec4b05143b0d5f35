/*
 * Holds the four views of one My Work grid cell, handed in already found, so code holding the
 * binding reaches the check box, its frame and the thumbnail without looking them up again.
 */
package app.letterhead.databinding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.material.checkbox.MaterialCheckBox;

/** The views of one cell of the My Work grid (layout letterhead_item_mycreation_layout). */
public final class ItemMyCreationBinding {
    public final LinearLayout root;
    public final MaterialCheckBox checkBox;
    public final FrameLayout checkFrame;
    public final ImageView image;

    public ItemMyCreationBinding(LinearLayout root, MaterialCheckBox checkBox, FrameLayout checkFrame, ImageView image) {
        this.root = root;
        this.checkBox = checkBox;
        this.checkFrame = checkFrame;
        this.image = image;
    }
}
