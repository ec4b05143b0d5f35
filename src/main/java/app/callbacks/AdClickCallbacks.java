package app.callbacks;

import app.ads.AdCallback;

/** What a click on a shown native ad does beyond the ad service's own handling: nothing. */
public class AdClickCallbacks {
    public static final AdCallback ON_AD_CLICKED = () -> { };
}
