/*
 * Attached to each creation image in MyCreationAdapter. On top of DebouncedClickListener, it holds
 * that adapter and the row position captured at bind time.
 */
package app.letterhead.ui;

import app.dialogs.DebouncedClickListener;

public class MyCreationPreviewTask extends DebouncedClickListener {
    public final MyCreationAdapter adapter;
    public final int position;

    public MyCreationPreviewTask(MyCreationAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
