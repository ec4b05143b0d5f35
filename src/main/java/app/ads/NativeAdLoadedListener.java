/*
 * Receives the native ad the SDK delivers for a load started by AdManager and decides where it
 * goes. If the owner passed to the load is null or already destroyed, the ad is queued in
 * AdManager.pendingAds with its arrival time and click chain for a later caller; otherwise the
 * in-flight flag is cleared and the ad goes straight to the callback.
 */
package app.ads;

import android.util.Pair;

import androidx.lifecycle.LifecycleOwner;

import com.google.android.gms.ads.nativead.NativeAd;

public final class NativeAdLoadedListener implements NativeAd.OnNativeAdLoadedListener {
    
    public final AdCallbackChain adHolder;
    
    public final NativeAdCallback callback;
    public final LifecycleOwner lifecycleOwner;
    public final boolean noOwner;
    public final int loadMode;
    public NativeAdLoadedListener(boolean noOwner, LifecycleOwner lifecycleOwner, AdCallbackChain adHolder, NativeAdCallback callback, int loadMode) {
        this.loadMode = loadMode;
        this.noOwner = noOwner;
        this.lifecycleOwner = lifecycleOwner;
        this.adHolder = adHolder;
        this.callback = callback;
    }

    @Override
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        long currentTimeMillis = System.currentTimeMillis();
        // Refill calls made with null arguments always land here, and so does a caller whose owner
        // was destroyed during the load.
        if (LifecycleUtils.isDestroyed(lifecycleOwner)) {
            // The flag is 1 only when the clock reads negative; such an ad is destroyed
            // instead of queued.
            int clockNegative = currentTimeMillis < 0 ? 1 : 0;
            switch (loadMode) {
                case 1:
                    if (clockNegative == 0) {
                        // This arrival time is what AdManager checks against its one-hour expiry.
                        AdManager.pendingAds.add(new Pair<>(nativeAd, new Pair<>(Long.valueOf(currentTimeMillis), adHolder)));
                        return;
                    }
                    nativeAd.destroy();
                    return;
                default:
                    if (clockNegative == 0) {
                        AdManager.pendingAds.add(new Pair<>(nativeAd, new Pair<>(Long.valueOf(currentTimeMillis), adHolder)));
                        return;
                    }
                    nativeAd.destroy();
                    return;
            }
        }
        // Only this delivery path clears the in-flight flag; the queueing branches above return
        // with it still set.
        AdManager.nativeLoading.set(false);
        if (this.loadMode == 1) {
            // Both load modes deliver the same way.
            callback.onAdLoaded(nativeAd, adHolder);
        } else {
            callback.onAdLoaded(nativeAd, adHolder);
        }
    }
}
