/*
 * Keeps one rewarded ad, one ad request and a full-screen loading dialog in static fields, shared
 * with RewardAdCallback and RewardDialogAdCallback. loadRewardedAd fetches an ad ahead of time and
 * stores it. showRewardedAd puts up the dialog, then either shows the stored ad at once or loads
 * one and shows it from the load callback. Every load failure and every show outcome, in this
 * class and in both callback classes, dismisses the dialog and sets rewardedAd to null. After
 * that, the next show call has to load again.
 */
package app.reward;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import galsalor.letterheadmaker.letterheaddesigner.R;

import ads.RewardAdListener;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class RewardAdManager {

    /**
     * Dialog from the latest showRewardedAd call that got past its guard; the callback classes
     * dismiss it as well.
     */
    public static Dialog loadingDialog;
    /**
     * Ad ready to show, or null. It is set on load and cleared on any load failure or show
     * outcome.
     */
    public static RewardedAd rewardedAd;
    /**
     * Rebuilt by each loadRewardedAd call; showRewardedAd builds one only while it is still null.
     */
    public static AdManagerAdRequest adRequest;


    /**
     * Preloads an ad without showing it. A later showRewardedAd call finds rewardedAd set and
     * takes its stored-ad branch, which replaces the RewardAdCallback installed here with its own
     * callback.
     */
    public static void loadRewardedAd(final Activity activity, int adUnitIdRes, final RewardAdListener completeListener) {

        AdManagerAdRequest.Builder builder = new AdManagerAdRequest.Builder();
        adRequest = builder.build();

        RewardedAd.load(activity, activity.getString(adUnitIdRes),
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error.
                        Log.d("Rewardapp", loadAdError.getMessage());
                        // dismissDialog does nothing when no dialog exists or it is already
                        // hidden.
                        dismissDialog(loadingDialog);
                        rewardedAd = null;
                    }

                    @Override
                    public void onAdLoaded(RewardedAd ad) {
                        rewardedAd = ad;
                        Log.d("Rewardapp", "Ad was loaded.");
                        rewardedAd.setFullScreenContentCallback(new RewardAdCallback(activity, completeListener));
                    }
                });
    }

    /**
     * rewardListener receives the earned reward, while completeListener is told only of dismissal.
     * adUnitIdRes is used only when no ad is stored.
     */
    public static void showRewardedAd(final Activity activity, int adUnitIdRes, OnUserEarnedRewardListener rewardListener, final RewardAdListener completeListener) {

        // A dialog still showing means an earlier call is waiting for its ad: that call shows it
        // and closes its dialog, so a second tap adds no dialog that nothing would close.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            return;
        }
        loadingDialog = new Dialog(activity, android.R.style.Theme_Black);
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        View view = layoutInflater.inflate(R.layout.layout_remove_border, null);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.getWindow().setBackgroundDrawableResource(R.color.transparent1);
        loadingDialog.setContentView(view);
        // Back cannot close the dialog; only dismissDialog in the load or show callbacks does.
        loadingDialog.setCancelable(false);
        loadingDialog.show();

        // Covers a first show with no earlier loadRewardedAd call.
        if (adRequest == null) {
            AdManagerAdRequest.Builder builder = new AdManagerAdRequest.Builder();
            adRequest = builder.build();
        }

        // No stored ad: load one, then show it straight from onAdLoaded.
        if (rewardedAd == null) {
            RewardedAd.load(activity, activity.getString(adUnitIdRes),
                    adRequest, new RewardedAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // Handle the error.
                            Log.d("Rewardapp", loadAdError.getMessage() + loadAdError.getDomain());
                            dismissDialog(loadingDialog);
                            rewardedAd = null;
                            Toast.makeText(activity, "Failed to load Ad. Try After Sometime.", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onAdLoaded(RewardedAd ad) {
                            rewardedAd = ad;
                            Log.d("Rewardapp", "Ad was loaded.");
                            // The dialog is dismissed before show is called, so it does not stay
                            // open once the ad is up.
                            dismissDialog(loadingDialog);
                            // RewardDialogAdCallback clears rewardedAd once the ad shows, fails or
                            // is dismissed, so the next call loads again.
                            rewardedAd.setFullScreenContentCallback(new RewardDialogAdCallback(activity, completeListener));
                            rewardedAd.show(activity, rewardListener);
                        }
                    });

        } else {
            // With an ad already stored there is nothing to wait for, so the dialog closes at
            // once.
            dismissDialog(loadingDialog);
            // Replaces whatever callback loadRewardedAd installed. This one handles each outcome
            // the same way RewardAdCallback does.
            rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when ad fails to show.
                    Log.d("Rewardapp", "Ad failed to show.");
                    dismissDialog(loadingDialog);
                    rewardedAd = null;
                    Toast.makeText(activity, "Failed to load Ad. Try After Sometime.", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    completeListener.onRewardClosed();
                    // Called when ad is dismissed.
                    Log.d("Rewardapp", "Ad was dismissed.");
                    dismissDialog(loadingDialog);
                    rewardedAd = null;

                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when ad is shown.
                    Log.d("Rewardapp", "Ad was shown.");
                    dismissDialog(loadingDialog);
                    rewardedAd = null;
                }
            });

            rewardedAd.show(activity, rewardListener);
        }
    }

    /**
     * Static helper also used by RewardAdCallback and RewardDialogAdCallback. Its parameter
     * shadows the field of the same name, so it acts only on the dialog passed in.
     */
    public static void dismissDialog(Dialog loadingDialog) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
