package app.reward;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import ads.RewardAdListener;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Installed when showRewardedAd had to load first. Every outcome clears rewardedAd and
 * loadingDialog; only dismissal calls onRewardClosed.
 */
public class RewardDialogAdCallback extends FullScreenContentCallback {
    public final Activity activity;
    public final RewardAdListener completeListener;

    public RewardDialogAdCallback(Activity activity, RewardAdListener completeListener) {
        this.activity = activity;
        this.completeListener = completeListener;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Called when ad is dismissed.
        completeListener.onRewardClosed();
        Log.d("Rewardapp", "Ad was dismissed.");
        RewardAdManager.dismissDialog(RewardAdManager.loadingDialog);
        RewardAdManager.rewardedAd = null;

    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // Called when ad fails to show.
        Log.d("Rewardapp", "Ad failed to show.");
        RewardAdManager.dismissDialog(RewardAdManager.loadingDialog);
        RewardAdManager.rewardedAd = null;
        Toast.makeText(activity, "Failed to load Ad. Try After Sometime.", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // Called when ad is shown.
        Log.d("Rewardapp", "Ad was shown.");
        RewardAdManager.dismissDialog(RewardAdManager.loadingDialog);
        // Clearing here on shown means a later showRewardedAd loads a fresh ad rather than reusing
        // this one.
        RewardAdManager.rewardedAd = null;
    }
}
