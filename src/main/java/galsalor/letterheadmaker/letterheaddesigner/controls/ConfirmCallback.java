/*
 * Connects the confirm dialog to a reset: confirming calls the listener's runAfterConfirm, and
 * cancelling does nothing.
 */
package galsalor.letterheadmaker.letterheaddesigner.controls;

import app.letterhead.listeners.ConfirmListener;

public class ConfirmCallback implements ConfirmListener
{
    public final ResetClickListener reset;

    @Override
    public void onCancel() {
    }

    @Override
    public void onConfirm() {
        this.reset.runAfterConfirm();
    }

    public ConfirmCallback(final ResetClickListener reset) {
        this.reset = reset;
    }
}
