package app.reward;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import v4.FullScreenCallback;
import v4.ShowError;

/**
 * Installed by loadRewardedAd. Every outcome clears the shared rewardedAd and loadingDialog; only
 * dismissal calls onComplete.
 */
public class RewardAdCallback extends FullScreenCallback {
    public final Activity activity;
    public final RewardCompleteListener completeListener;

    public RewardAdCallback(Activity activity, RewardCompleteListener completeListener) {
        this.activity = activity;
        this.completeListener = completeListener;
    }

    @Override
    public void onDismissed() {
        // Called when ad is dismissed.
        completeListener.onComplete();
        Log.d("Rewardapp", "Ad was dismissed.");
        RewardAdManager.rewardedAd = null;
        RewardAdManager.dismissDialog(RewardAdManager.loadingDialog);

    }

    @Override
    public void onShowFailed(ShowError adError) {
        // Called when ad fails to show.
        Log.d("Rewardapp", "Ad failed to show.");
        RewardAdManager.dismissDialog(RewardAdManager.loadingDialog);
        RewardAdManager.rewardedAd = null;
        Toast.makeText(activity, "Failed to load Ad. Try After Sometime.", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onShown() {
        // Called when ad is shown.
        Log.d("Rewardapp", "Ad was shown.");
        RewardAdManager.dismissDialog(RewardAdManager.loadingDialog);
        // Because it is cleared on shown rather than on dismiss, a later showRewardedAd always
        // loads again.
        RewardAdManager.rewardedAd = null;
    }
}
