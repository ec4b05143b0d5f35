package app.ads;

import android.app.Activity;

import v4.j_2;

/**
 * Both callbacks load the next interstitial; b() clears the cache first.
 */
public class ShowAdListener extends j_2 {
    public final Activity activity;

    @Override
    public void b(v4.a_2 adError) {
        AdManager.interstitialAd.set(null);
        AdManager.loadInterstitial(activity);
    }

    public ShowAdListener(Activity context) {
        activity = context;
    }

    @Override
    public void a() {
        AdManager.loadInterstitial(activity);
    }
}
