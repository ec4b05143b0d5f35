package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' listener of a banner or native load. */
public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdClicked() {
    }
}
