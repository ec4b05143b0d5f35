/*
 * Runs the splash countdown and opens the category main screen when it ends. If the application is
 * a BaseApplication, the app-open ad manager may show an ad first and the main screen opens from
 * its completion callback. Any other application type logs an error and opens the main screen at
 * once, so both paths reach it. Ticks make no visible change.
 */
package app.ui;

import android.app.Application;
import android.content.Intent;
import android.os.CountDownTimer;
import android.util.Log;

import com.google.nativetemplates.utils.BaseApplication;

import galsalor.letterheadmkr.letterpostmaker.activity.LetterHeadCategoryMainActivity;
import galsalor.letterheadmkr.letterpostmaker.activity.LetterHeadSplashScreenActivity;

/**
 * Countdown for the splash screen; millisInFuture and countDownInterval go to CountDownTimer as
 * the total time and tick interval in milliseconds.
 */
public class SplashTimer extends CountDownTimer {
    public final LetterHeadSplashScreenActivity activity;

    public SplashTimer(LetterHeadSplashScreenActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        Application application = activity.getApplication();

        // Only a BaseApplication takes the ad path, and any other Application type falls through
        // to the direct start below.
        if (application instanceof BaseApplication) {
            // Opens the main screen once the application's callback fires
            BaseApplication.OnShowAdCompleteListener callback = new BaseApplication.OnShowAdCompleteListener() {
                @Override
                public void onShowAdComplete() {
                    // The splash activity is not finished in this class, so it stays beneath the
                    // main screen in the back stack.
                    activity.startActivity(new Intent(activity, LetterHeadCategoryMainActivity.class));
                }
            };

            // The callback is the only route to the main screen on this path, so the screen opens
            // only once the ad manager calls onShowAdComplete.
            BaseApplication.appOpenAdManager.showAdIfAvailable(activity, callback);
        } else {
            Log.e("SplashActivity", "Failed to cast application to BaseApplication.");
            activity.startActivity(new Intent(activity, LetterHeadCategoryMainActivity.class));
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        long l = millisUntilFinished / 1000;
    }
}
