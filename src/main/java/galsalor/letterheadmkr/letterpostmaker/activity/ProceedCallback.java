/*
 * Answers the premium ad dialog for the preview activity: choosing to watch the ad calls the
 * activity's static proceed, while close does nothing.
 */
package galsalor.letterheadmkr.letterpostmaker.activity;

import app.dialogs.PremiumAdDialog;

public class ProceedCallback implements PremiumAdDialog.PremiumAdListener {
    public final LetterHeadTemplatePreviewBeforeEditActivity.ProceedClickListener holder;


    public ProceedCallback(LetterHeadTemplatePreviewBeforeEditActivity.ProceedClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void close() {

    }

    @Override
    public void onWatchAd() {
        LetterHeadTemplatePreviewBeforeEditActivity.proceed(holder.activity);
    }
}
