package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' media of a native ad; the app only hands it on. */
public interface MediaContent {
}
