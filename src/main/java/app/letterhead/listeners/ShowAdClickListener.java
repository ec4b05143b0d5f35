/*
 * On a click, tries to show the cached interstitial ad before the action wrapped in a
 * DispatchingTask goes ahead. The cached ad is taken out with getAndSet(null), so each loaded ad
 * is used at most once. A missing, expired or failing ad leads to a direct refresh(false) call and
 * a new interstitial load.
 */
package app.letterhead.listeners;

import android.util.Log;
import android.util.Pair;
import android.view.View;

import app.ads.AdManager;
import app.ads.InterstitialAdListener;
import app.data.DispatchingTask;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import galsalor.letterheadmaker.letterheaddesigner.LetterHeadMainActivity;

public class ShowAdClickListener implements View.OnClickListener {
    public final LetterHeadMainActivity activity;

    public ShowAdClickListener(LetterHeadMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        DispatchingTask dispatchingTask = new DispatchingTask(this);
        Pair adData;
        Log.e("adShowCount", "adShowCount=>0");

        // The counter is taken modulo 1, which is always 0, so every click reaches the ad branch.
        if (AdManager.showCount.incrementAndGet() % 1L == 0L) {
            // Users who have removed ads are never shown an interstitial here; their action goes
            // on at once.
            if (!activity.getSharedPreferences("Certificate Templates & Maker", 0).getBoolean("isRemoveAd", false)) {
                try {
                    adData = AdManager.interstitialAd.getAndSet(null);
                    if (adData == null) {
                        throw new Exception("Ad is not loaded");
                    }
                    // isAdExpired is given the load time stored as the pair's second element.
                    if (AdManager.isAdExpired((Long) adData.second, 4)) {
                        AdManager.loadInterstitial(activity);
                        dispatchingTask.refresh(false);
                    } else {
                        InterstitialAd interstitialAd = (InterstitialAd) adData.first;
                        if (interstitialAd == null) {
                            throw new Exception("Ad is not loaded");
                        }
                        // The task is handed to InterstitialAdListener and not run here, so from
                        // this point running it is that callback's job.
                        interstitialAd.setFullScreenContentCallback(new InterstitialAdListener(dispatchingTask, activity));
                        interstitialAd.show(activity);
                    }
                } catch (Exception e) {
                    // Any exception in the ad path ends here, including the explicit "Ad is not
                    // loaded" ones; the task goes ahead and another ad is requested.
                    dispatchingTask.refresh(false);
                    AdManager.loadInterstitial(activity);
                }
            } else {
                dispatchingTask.refresh(false);
            }
        } else {
            dispatchingTask.refresh(false);
        }
    }

}
