/*
 * Handles the answer to a confirm prompt for the export delegate. Both answers end by running the
 * stored runnable, but a confirm first asks the activity to perform action 1 with an unspecified
 * element type.
 */
package galsalor.letterheadmaker.letterheaddesigner;

import app.letterhead.listeners.ConfirmListener;
import app.undo.EditHistory;

public class ActionCallbackImpl implements ConfirmListener {
    public final LetterHeadMainActivity.ExportDelegate host;
    public final Runnable runnable;

    public ActionCallbackImpl(LetterHeadMainActivity.ExportDelegate delegate, Runnable runnable) {
        this.host = delegate;
        this.runnable = runnable;
    }

    @Override
    public void onCancel() {
        runnable.run();
    }

    @Override
    public void onConfirm() {
        host.activity.doActionFor(1, EditHistory.ElementType.unspecified);
        runnable.run();
    }
}
