package com.isseiaoki.simplecropview.callback;

import android.net.Uri;

/**
 * Stand-in for SimpleCropView's callback.SaveCallback (com.isseiaoki:simplecropview, served by no
 * registry).
 */
public interface SaveCallback extends Callback {
    void onSuccess(Uri uri);
}
