package app.ads;

import android.app.Activity;

import app.dialogs.AdCallback;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Both end callbacks load the next interstitial; a failed show clears the cache first. The
 * callback, if any, hears when the ad starts and when it is over.
 */
public class ShowAdListener extends FullScreenContentCallback {
    public final Activity activity;
    public final AdCallback callback;

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        AdManager.interstitialAd.set(null);
        AdManager.loadInterstitial(activity);
        if (callback != null) callback.onAdFinished();
    }

    public ShowAdListener(Activity context, AdCallback callback) {
        activity = context;
        this.callback = callback;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        if (callback != null) callback.onAdStarted();
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        AdManager.loadInterstitial(activity);
        if (callback != null) callback.onAdFinished();
    }
}
