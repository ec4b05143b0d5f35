package com.isseiaoki.simplecropview.callback;

import android.graphics.Bitmap;

/**
 * Stand-in for SimpleCropView's callback.CropCallback (com.isseiaoki:simplecropview, served by no
 * registry).
 */
public interface CropCallback extends Callback {
    void onSuccess(Bitmap cropped);
}
