/*
 * Adapts a Runnable to ConfirmListener. Cancel only runs it, while confirm first calls doActionFor
 * with 1 and an unspecified type, then runs it.
 */
package app.letterhead.listeners;

import app.undo.EditHistory;
import galsalor.letterheadmaker.letterheaddesigner.LetterHeadMainActivity;

public class RunnableCallback implements ConfirmListener {
    public final LetterHeadMainActivity activity;
    public final Runnable runnable;

    public RunnableCallback(LetterHeadMainActivity activity, Runnable runnable) {
        this.activity = activity;
        this.runnable = runnable;
    }

    @Override
    public void onCancel() {
        runnable.run();
    }

        @Override
        public void onConfirm() {
            // doActionFor completes before the runnable starts.
            activity.doActionFor(1, EditHistory.ElementType.unspecified);
            runnable.run();
        }
}
