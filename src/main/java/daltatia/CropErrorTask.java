package daltatia;

import com.isseiaoki.simplecropview.CropImageView;

import callbacks.ErrorCallback;

public class CropErrorTask implements Runnable {
    public final ErrorCallback callback;
    public final Throwable error;

    public CropErrorTask(CropImageView view, ErrorCallback callback, Throwable error) {
        this.callback = callback;
        this.error = error;
    }

    /**
     * Passes the stored error to the callback unchanged, on whichever thread runs this task.
     */
    @Override public void run() {
        callback.onError(error);
    }
}
