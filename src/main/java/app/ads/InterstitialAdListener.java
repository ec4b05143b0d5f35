package app.ads;

import app.data.DispatchingTask;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Both callbacks load the next interstitial. On a failed show the cached ad is also cleared first, and the
 * indicator is refreshed with true or false.
 */
public class InterstitialAdListener extends FullScreenContentCallback {
    public final DispatchingTask loadingIndicator;
    public final Context context;

    public InterstitialAdListener(DispatchingTask loadingIndicator, Context context) {
        this.loadingIndicator = loadingIndicator;
        this.context = context;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        if (loadingIndicator != null) loadingIndicator.refresh(true);
        AdManager.loadInterstitial(context);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        if (loadingIndicator != null) loadingIndicator.refresh(false);
        AdManager.interstitialAd.set(null);
        AdManager.loadInterstitial(context);
    }
}
