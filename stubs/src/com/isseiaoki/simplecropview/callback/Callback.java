package com.isseiaoki.simplecropview.callback;

/**
 * Stand-in for SimpleCropView's callback.Callback (com.isseiaoki:simplecropview, served by no
 * registry): how a load, crop or save reports its failure.
 */
public interface Callback {
    void onError(Throwable e);
}
