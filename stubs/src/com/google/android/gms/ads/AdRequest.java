package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' ad request: the stand-in's loads ask for nothing more. */
public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
