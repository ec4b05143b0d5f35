package app.reward;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import ads.RewardAdListener;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Installed by loadRewardedAd. Every outcome clears the shared rewardedAd and loadingDialog; only
 * dismissal calls onRewardClosed.
 */
public class RewardAdCallback extends FullScreenContentCallback {
    public final Activity activity;
    public final RewardAdListener completeListener;

    public RewardAdCallback(Activity activity, RewardAdListener completeListener) {
        this.activity = activity;
        this.completeListener = completeListener;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Called when ad is dismissed.
        completeListener.onRewardClosed();
        Log.d("Rewardapp", "Ad was dismissed.");
        RewardAdManager.rewardedAd = null;
        RewardAdManager.dismissDialog(RewardAdManager.loadingDialog);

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
        // Because it is cleared on shown rather than on dismiss, a later showRewardedAd always
        // loads again.
        RewardAdManager.rewardedAd = null;
    }
}
