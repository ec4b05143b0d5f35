package app.reward;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import galsalor.letterheadmaker.letterheaddesigner.R;

import m5.RewardAd;
import m5.RewardLoadCallback;

import v4.FullScreenCallback;
import v4.LoadError;
import v4.RewardListener;
import v4.ShowError;

import w4.RewardRequest;

/**
 * One rewarded ad, request and loading dialog are held in static fields that every callback reads
 * and clears.
 */
public class RewardAdManager {

    public static Dialog loadingDialog;
    public static RewardAd rewardedAd;
    public static RewardRequest adRequest;


    /**
     * Preloads without showing. On success, a later showRewardedAd can show the stored ad without
     * waiting.
     */
    public static void loadRewardedAd(final Activity activity, int ad_id, final RewardCompleteListener completeListener) {

        RewardRequest.Builder builder = new RewardRequest.Builder();
        adRequest = new RewardRequest(builder);

        RewardAd.load(activity, activity.getString(ad_id),
                adRequest, new RewardLoadCallback() {
                    @Override
                    public void onLoadFailed(LoadError loadAdError) {
                        // Handle the error.
                        Log.d("Rewardapp", (String) loadAdError.message);
                        // Failure leaves rewardedAd null, so showRewardedAd will request a new ad.
                        dismissDialog(loadingDialog);
                        rewardedAd = null;
                    }

                    @Override
                    public void onLoaded(Object r) {
                        rewardedAd = (RewardAd) r;
                        Log.d("Rewardapp", "Ad was loaded.");
                        rewardedAd.setFullScreenCallback(new RewardAdCallback(activity, completeListener));
                    }
                });
    }

    public static void showRewardedAd(final Activity activity, int ad_id, RewardListener adManagerAdRequest, final RewardCompleteListener completeListener) {

        // A full-screen, non-cancelable dialog covers the wait. Every load, show and dismiss path
        // below closes it.
        loadingDialog = new Dialog(activity, android.R.style.Theme_Black);
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        View view = layoutInflater.inflate(R.layout.layout_remove_border, null);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.getWindow().setBackgroundDrawableResource(R.color.transparent1);
        loadingDialog.setContentView(view);
        loadingDialog.setCancelable(false);
        loadingDialog.show();

        // adRequest is null until the first load; afterwards the same request object is reused.
        if (adRequest == null) {
            RewardRequest.Builder builder = new RewardRequest.Builder();
            adRequest = new RewardRequest(builder);
        }

        // No stored ad: load one, then show it straight from onLoaded.
        if (rewardedAd == null) {
            RewardAd.load(activity, activity.getString(ad_id),
                    adRequest, new RewardLoadCallback() {
                        @Override
                        public void onLoadFailed(LoadError loadAdError) {
                            // Handle the error.
                            Log.d("Rewardapp", (String) loadAdError.message + loadAdError.details);
                            dismissDialog(loadingDialog);
                            rewardedAd = null;
                            Toast.makeText(activity, "Failed to load Ad. Try After Sometime.", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onLoaded(Object r) {
                            rewardedAd = (RewardAd) r;
                            Log.d("Rewardapp", "Ad was loaded.");
                            dismissDialog(loadingDialog);
                            // This callback replaces any earlier one, so this show reports through
                            // RewardDialogAdCallback.
                            rewardedAd.setFullScreenCallback(new RewardDialogAdCallback(activity, completeListener));
                            rewardedAd.show(activity, adManagerAdRequest);
                        }
                    });

        } else {
            // Stored ad: the dialog closes first, and this inline callback replaces the one set in
            // loadRewardedAd.
            dismissDialog(loadingDialog);
            rewardedAd.setFullScreenCallback(new FullScreenCallback() {

                @Override
                public void onShowFailed(ShowError adError) {
                    // Called when ad fails to show.
                    Log.d("Rewardapp", "Ad failed to show.");
                    dismissDialog(loadingDialog);
                    rewardedAd = null;
                    Toast.makeText(activity, "Failed to load Ad. Try After Sometime.", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onDismissed() {
                    completeListener.onComplete();
                    // Called when ad is dismissed.
                    Log.d("Rewardapp", "Ad was dismissed.");
                    dismissDialog(loadingDialog);
                    rewardedAd = null;

                }

                @Override
                public void onShown() {
                    // Called when ad is shown.
                    Log.d("Rewardapp", "Ad was shown.");
                    dismissDialog(loadingDialog);
                    rewardedAd = null;
                }
            });

            rewardedAd.show(activity, adManagerAdRequest);
        }
    }

    /**
     * Accepts null or an already hidden dialog; only a showing dialog is dismissed.
     */
    public static void dismissDialog(Dialog loadingDialog) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
