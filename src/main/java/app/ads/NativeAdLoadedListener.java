package app.ads;

import android.util.Pair;

import java.util.Queue;

/**
 * Receives a loaded native ad. If the owner is gone or was never given, the ad is queued with its
 * load time for a later caller. Otherwise it goes straight to the callback.
 */
public final class NativeAdLoadedListener implements j5.b_2.c_2 {
    
    public final AdCallbackChain adHolder;
    
    public final NativeAdCallback callback;
    public final e1.h_2 lifecycleOwner;
    public final boolean noOwner;
    public final int loadMode;
    public NativeAdLoadedListener(boolean noOwner, e1.h_2 lifecycleOwner, AdCallbackChain adHolder, NativeAdCallback callback, int loadMode) {
        this.loadMode = loadMode;
        this.noOwner = noOwner;
        this.lifecycleOwner = lifecycleOwner;
        this.adHolder = adHolder;
        this.callback = callback;
    }

    @Override
    public final void z(j5.b_2 nativeAd) {
        long currentTimeMillis = System.currentTimeMillis();
        // A null owner also counts as destroyed, so ads loaded without an owner always take the
        // queue path.
        if (LifecycleUtils.isDestroyed(lifecycleOwner)) {
            // The flag is 1 only when the clock reads negative; such an ad is passed to c()
            // instead of queued.
            int i = currentTimeMillis < 0 ? 1 : 0;
            switch (loadMode) {
                case 1:
                    if (i == 0) {
                        Queue queue = AdManager.pendingAds;
                        queue.add(new Pair<>(nativeAd, new Pair<>(Long.valueOf(currentTimeMillis), adHolder)));
                        return;
                    }
                    nativeAd.c();
                    return;
                default:
                    if (i == 0) {
                        Queue queue = AdManager.pendingAds;
                        queue.add(new Pair<>(nativeAd, new Pair<>(Long.valueOf(currentTimeMillis), adHolder)));
                        return;
                    }
                    nativeAd.c();
                    return;
            }
        }
        AdManager.nativeLoading.set(false);
        if (this.loadMode == 1) {
            // The callback must be a NativeAdReceiver or this cast throws. Both load modes deliver
            // the same way.
            NativeAdReceiver adReceiver = (NativeAdReceiver) callback;
            adReceiver.a(nativeAd, adHolder);
        } else {
            NativeAdReceiver adReceiver = (NativeAdReceiver) callback;
            adReceiver.a(nativeAd, adHolder);
        }
    }
}
