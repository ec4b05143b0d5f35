/*
 * UI-thread job from TemplateFragment.showThumbs that puts one decoded thumbnail on its item and
 * adds the item to the container. It wires a ThumbClickListener, which later uses the position as
 * an index into the relisted thumbnails.
 */
package app.letterhead.export;

import android.graphics.Bitmap;

import app.letterhead.controls.PresetItemView;
import db.TaskRunner;

public class ThumbLoadCallback implements TaskRunner.Job {
    public final PresetItemView item;
    public final Bitmap bitmap;
    public final int position;
    public final TemplateFragment fragment;

    @Override
    public void run() {
        item.setImage(bitmap, new ThumbClickListener(this));
        fragment.thumbContainer.addView(item, fragment.thumbLayoutParams);
    }

    public ThumbLoadCallback(TemplateFragment fragment, PresetItemView item, Bitmap bitmap, int position) {
        this.fragment = fragment;
        this.item = item;
        this.bitmap = bitmap;
        this.position = position;
    }
}
