package app.reward;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import v4.FullScreenCallback;
import v4.ShowError;

/**
 * Installed when showRewardedAd had to load first. Every outcome clears rewardedAd and
 * loadingDialog; only dismissal calls onComplete.
 */
public class RewardDialogAdCallback extends FullScreenCallback {
    public final Activity activity;
    public final RewardCompleteListener completeListener;

    public RewardDialogAdCallback(Activity activity, RewardCompleteListener completeListener) {
        this.activity = activity;
        this.completeListener = completeListener;
    }

    @Override
    public void onDismissed() {
        // Called when ad is dismissed.
        completeListener.onComplete();
        Log.d("Rewardapp", "Ad was dismissed.");
        RewardAdManager.dismissDialog(RewardAdManager.loadingDialog);
        RewardAdManager.rewardedAd = null;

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
        // Clearing here on shown means a later showRewardedAd loads a fresh ad rather than reusing
        // this one.
        RewardAdManager.rewardedAd = null;
    }
}
