/*
 * Runs when the user confirms the template at the captured position. Positions 0 and 1 are
 * prepared at once with the activity's pendingTemplate. Any other position first opens
 * PremiumAdDialog; choosing to watch stores the index and sets currentMode to 2 before the
 * rewarded ad is shown, so the shared reward listener can tell this case apart from mode 1.
 */
package app.letterhead.listeners;

import app.dialogs.PremiumAdDialog;
import app.reward.RewardAdManager;
import galsalor.letterheadmaker.letterheaddesigner.LetterHeadMainActivity;
import galsalor.letterheadmaker.letterheaddesigner.R;

public class TemplateConfirmListener implements ConfirmListener {
    public final LetterHeadMainActivity activity;
    public final int position;

    public TemplateConfirmListener(LetterHeadMainActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onCancel() {
        // No action needed on cancel
    }

    @Override
    public void onConfirm() {
        activity.cancelled = false;
        if (position == 0 || position == 1) {
            LetterHeadMainActivity.prepareTemplate(activity, position, activity.pendingTemplate);
        } else {
            PremiumAdDialog.show(activity, new PremiumAdDialog.PremiumAdListener() {
                @Override
                public void onWatchAd() {
                    activity.pendingTemplateIndex = position;
                    activity.currentMode = 2;
                    RewardAdManager.showRewardedAd(activity, R.string.reward_ad_id, activity.rewardEarnedListener, activity.rewardListener);
                }

                @Override
                public void close() {

                }
            });
        }
    }
}
