/*
 * Lets the template preview continue its flow once an ad finishes, by calling continueAfterAd. The
 * start of the ad is ignored.
 */
package app.ui;

import app.dialogs.AdCallback;
import galsalor.letterheadmkr.letterpostmaker.activity.LetterHeadTemplatePreviewBeforeEditActivity;

public class InterstitialAdListener implements AdCallback {
    public final LetterHeadTemplatePreviewBeforeEditActivity activity;

    public InterstitialAdListener(LetterHeadTemplatePreviewBeforeEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdStarted() {
    }

    @Override
    public void onAdFinished() {
        // This callback is the only place in this class that resumes the activity, so the flow
        // waits until the ad reports it has finished.
        activity.continueAfterAd();
    }
}
