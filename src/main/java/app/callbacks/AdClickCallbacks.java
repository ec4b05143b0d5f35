package app.callbacks;

import app.ads.AdClickCallback;

/** What a click on a shown native ad does beyond the ad service's own handling: nothing. */
public class AdClickCallbacks {
    public static final AdClickCallback ON_AD_CLICKED = () -> { };
}
