package app.dialogs;

/** Told how a connection prompt ended: connected after a retry, or cancelled. */
public interface ConnectionCallback {
    void onConnected();

    void onCancel();
}
