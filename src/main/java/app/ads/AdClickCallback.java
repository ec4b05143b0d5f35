package app.ads;

/** A relay step for a native ad's click. */
public interface AdClickCallback {
    void onAdClicked();
}
