/*
 * Answers the premium ad dialog for the template preview. Closing does nothing, while choosing to
 * watch starts a rewarded ad for the preview activity, reached through the wrapped
 * TemplatePreviewListener.
 */
package app.ui;

import app.dialogs.PremiumAdDialog;
import app.reward.RewardAdManager;
import galsalor.letterheadmaker.letterheaddesigner.R;
import galsalor.letterheadmkr.letterpostmaker.activity.LetterHeadTemplatePreviewBeforeEditActivity;
import galsalor.letterheadmkr.letterpostmaker.activity.TemplatePreviewListener;

public class RewardAdListener implements PremiumAdDialog.PremiumAdListener {
    public final TemplatePreviewListener listener;

    public RewardAdListener(TemplatePreviewListener listener) {
        this.listener = listener;
    }

    @Override
    public void close() {
    }

    @Override
    public void onWatchAd() {
        LetterHeadTemplatePreviewBeforeEditActivity activity = listener.activity;
        // The activity's two reward listeners are passed on, so the activity, not this class,
        // handles the ad's outcome. The ad unit comes from the reward_ad_id string resource.
        RewardAdManager.showRewardedAd(activity, R.string.reward_ad_id, activity.rewardEarnedListener, activity.rewardCompleteListener);
    }
}
