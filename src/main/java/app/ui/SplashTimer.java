package app.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.CountDownTimer;
import android.util.Log;

import com.google.nativetemplates.utils.BaseApplication;

import galsalor.letterheadmkr.letterpostmaker.activity.LetterHeadCategoryMainActivity;
import galsalor.letterheadmkr.letterpostmaker.activity.LetterHeadSplashScreenActivity;

/**
 * Countdown for the splash screen; j and j2 go to CountDownTimer as the total time and tick
 * interval in milliseconds.
 */
public class SplashTimer extends CountDownTimer {
    public final LetterHeadSplashScreenActivity activity;

    public SplashTimer(LetterHeadSplashScreenActivity activity, long j, long j2) {
        super(j, j2);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        Application application = activity.getApplication();

        // Only a BaseApplication can defer opening the main screen to its callback.
        if (application instanceof BaseApplication) {
            // Opens the main screen once the application's callback fires
            BaseApplication.OnShowAdCompleteListener callback = new BaseApplication.OnShowAdCompleteListener() {
                @Override
                public void onShowAdComplete() {
                    Activity act = activity;
                    act.startActivity(new Intent(act, LetterHeadCategoryMainActivity.class));
                }
            };

            BaseApplication.appOpenAdManager.showAdIfAvailable(activity, callback);
        } else {
            // Without BaseApplication the main screen opens at once, with no callback wait.
            Log.e("SplashActivity", "Failed to cast application to BaseApplication.");
            Activity act = activity;
            // The splash activity is not finished here, so it stays on the back stack.
            act.startActivity(new Intent(act, LetterHeadCategoryMainActivity.class));
        }
    }

    @Override
    public void onTick(long j) {
        long l = j / 1000;
    }
}
