package app.letterhead.listeners;

import android.view.View;

import app.reward.RewardAdManager;
import galsalor.letterheadmaker.letterheaddesigner.LetterHeadMainActivity;
import galsalor.letterheadmaker.letterheaddesigner.R;

public class RewardAdClickListener implements View.OnClickListener {
    public final LetterHeadMainActivity activity;

    public RewardAdClickListener(LetterHeadMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Mode 1 must be set before the ad is shown. rewardListener is shared with
        // TemplateConfirmListener, which sets mode 2 instead.
        activity.currentMode = 1;
        RewardAdManager.showRewardedAd(activity, R.string.reward_ad_id, activity.rewardEarnedListener, activity.rewardListener);
    }
}
