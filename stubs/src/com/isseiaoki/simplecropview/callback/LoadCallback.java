package com.isseiaoki.simplecropview.callback;

/**
 * Stand-in for SimpleCropView's callback.LoadCallback (com.isseiaoki:simplecropview, served by no
 * registry).
 */
public interface LoadCallback extends Callback {
    void onSuccess();
}
