/*
 * Runnable that passes a stored error to a crop callback's onError when it runs.
 */
package daltatia;

import com.isseiaoki.simplecropview.CropImageView;

import com.isseiaoki.simplecropview.callback.Callback;

public class CropErrorTask implements Runnable {
    public final Callback callback;
    public final Throwable error;

    public CropErrorTask(CropImageView view, Callback callback, Throwable error) {
        this.callback = callback;
        this.error = error;
    }

    @Override public void run() {
        callback.onError(error);
    }
}
