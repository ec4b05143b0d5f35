package app.data;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.gms.ads.nativead.NativeAd;

/** Destroys a shown native ad once the screen that shows it is destroyed. */
public class NativeAdReleaser implements LifecycleEventObserver {
    public final NativeAd nativeAd;

    public NativeAdReleaser(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) nativeAd.destroy();
    }
}
