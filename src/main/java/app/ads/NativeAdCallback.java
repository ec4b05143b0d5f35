package app.ads;

import com.google.android.gms.ads.nativead.NativeAd;

/** Receives a loaded native ad with the holder that relays its clicks. */
public interface NativeAdCallback {
    void onAdLoaded(NativeAd nativeAd, AdCallbackChain holder);
}
