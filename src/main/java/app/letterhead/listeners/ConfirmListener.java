package app.letterhead.listeners;

/**
 * The answer to ViewUtils.showConfirmDialog: onConfirm for the positive button, onCancel for the
 * negative one.
 */
public interface ConfirmListener {
    void onCancel();

    void onConfirm();
}
