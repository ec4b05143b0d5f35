/*
 * Creates a banner ad view inside a container and sizes it from the container's width in dp and
 * the screen height in dp. It then requests an ad and hides the whole container when the ad closes
 * or fails to load. Sizing picks a height band from the width, caps it at a share of the screen
 * height, and floors it at 50 dp. A null container skips everything after the AdView is created.
 */
package app.reward;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public class BannerAdLoader {

    /**
     * Precondition: context must be an Activity, since it is cast to one for display metrics.
     * adUnitIdRes is a string resource holding the ad unit id.
     */
    public static void load(Context context, ViewGroup adViewContainer, int adUnitIdRes) {
        AdView adView = new AdView(context);
        adView.setAdUnitId(context.getString(adUnitIdRes));
        if (adViewContainer != null) {
            // Clears any banner from an earlier call, so repeated loads into one container keep a
            // single AdView.
            adViewContainer.removeAllViews();
            AdSize adSize;
            adViewContainer.addView(adView);
            Activity activity = (Activity) context;
            DisplayMetrics displayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            float density = displayMetrics.density;
            // The container's width is read in pixels. Before layout it reads 0, so the full
            // display width is used instead.
            float adWidthPixels = adViewContainer.getWidth();
            if (adWidthPixels == 0) {
                adWidthPixels = displayMetrics.widthPixels;
            }
            // Converts to dp; for example, 1080 px at density 3 gives 360.
            int adWidth = (int) (adWidthPixels / density);
            Context appContext;
            if (context.getApplicationContext() != null) {
                appContext = context.getApplicationContext();
            } else {
                appContext = context;
            }
            Resources resources = appContext.getResources();
            int screenHeightDp;
            if (resources != null) {
                DisplayMetrics appDisplayMetrics = resources.getDisplayMetrics();
                if (appDisplayMetrics != null && resources.getConfiguration() != null) {
                    // Screen height in dp, rounded; for example, 2400 px at density 3 gives 800.
                    screenHeightDp = Math.round(((float) appDisplayMetrics.heightPixels) / appDisplayMetrics.density);
                } else {
                    screenHeightDp = -1;
                }
            } else {
                screenHeightDp = -1;
            }
            // -1 means resources or metrics were missing, and the size falls back to
            // AdSize.INVALID.
            if (screenHeightDp == -1) {
                adSize = AdSize.INVALID;
            } else {
                // Banner height scaled from the width in dp, capped at 15% of the screen height.
                int anchoredHeight = Math.min(90, Math.round(0.15f * ((float) screenHeightDp)));
                int bandHeight;
                // Width bands pick the height. Above 655 dp scales 728x90, 633 to 655 fixes 81,
                // 527 to 632 scales 468x60, 433 to 526 fixes 68, and 432 or less scales 320x50.
                // For example, 360 dp gives round(56.25) = 56.
                if (adWidth > 655) {
                    bandHeight = Math.round((((float) adWidth) / 728.0f) * 90.0f);
                } else if (adWidth > 632) {
                    bandHeight = 81;
                } else if (adWidth > 526) {
                    bandHeight = Math.round((((float) adWidth) / 468.0f) * 60.0f);
                } else if (adWidth > 432) {
                    bandHeight = 68;
                } else {
                    bandHeight = Math.round((((float) adWidth) / 320.0f) * 50.0f);
                }
                bandHeight = Math.min(bandHeight, anchoredHeight);


                // Floors the height at 50 dp. With an 800 dp screen the cap is min(90, 120) = 90,
                // so a width of 360 dp yields a 360x56 size.
                int adHeight = Math.max(50, bandHeight);

                adSize = new AdSize(adWidth, adHeight);
            }
            adSize.adaptive = true;
            adView.setAdSize(adSize);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            // Either closing or failing to load sets the container to GONE, so the banner takes no
            // space in the layout.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    if (adViewContainer != null)
                        adViewContainer.setVisibility(View.GONE);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError error) {
                    if (adViewContainer != null)
                        adViewContainer.setVisibility(View.GONE);
                }
            });
        }
    }
}
