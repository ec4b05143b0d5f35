package app.dialogs;

/**
 * Told when an interstitial starts and when it is over, or at once when none is shown, so that the
 * flow waiting on it goes on (AdManager.showInterstitial).
 */
public interface AdCallback {
    void onAdStarted();

    void onAdFinished();
}
