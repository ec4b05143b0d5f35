package app.ads;

import app.data.DispatchingTask;
import app.ui.AdHostContext;

import v4.j_2;

/**
 * Both callbacks load the next interstitial. On b() the cached ad is also cleared first, and the
 * indicator is refreshed with true or false.
 */
public class InterstitialAdListener extends j_2 {
    public final DispatchingTask loadingIndicator;
    public final AdHostContext context;

    public InterstitialAdListener(DispatchingTask loadingIndicator, AdHostContext context) {
        this.loadingIndicator = loadingIndicator;
        this.context = context;
    }

    @Override
    public void a() {
        if (loadingIndicator != null) loadingIndicator.refresh(true);
        AdManager.loadInterstitial(context);
    }

    @Override
    public void b(v4.a_2 adError) {
        if (loadingIndicator != null) loadingIndicator.refresh(false);
        AdManager.interstitialAd.set(null);
        AdManager.loadInterstitial(context);
    }
}
